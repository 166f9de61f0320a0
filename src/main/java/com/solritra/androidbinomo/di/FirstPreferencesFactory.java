/*
 * Turns one of AppModule's SharedPreferences providers into a Dagger Factory; no state beyond the
 * module reference is kept, so every get simply returns what the module hands back.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideAuthPreferences.
 */
public final class FirstPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private FirstPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideAuthPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new FirstPreferencesFactory(module);
  }
}
