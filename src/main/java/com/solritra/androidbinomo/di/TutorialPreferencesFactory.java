/*
 * Supplies one of AppModule's SharedPreferences stores to Dagger; as with its sibling factories,
 * create wraps the module and get returns whatever the module's method yields.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideTutorialPreferences.
 */
public final class TutorialPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private TutorialPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideTutorialPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new TutorialPreferencesFactory(module);
  }
}
