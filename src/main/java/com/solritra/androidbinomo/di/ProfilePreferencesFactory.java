/*
 * Lets Dagger fetch another SharedPreferences store from AppModule; as in the other preference
 * factories, only the module method called in get sets which store comes back.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideChatPreferences.
 */
public final class ProfilePreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private ProfilePreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideChatPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new ProfilePreferencesFactory(module);
  }
}
