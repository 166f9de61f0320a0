/*
 * Exposes another AppModule SharedPreferences store to Dagger; every get forwards to the module,
 * so whether the same store object comes back each time is up to the module.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideUpdatePreferences.
 */
public final class VersionPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private VersionPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideUpdatePreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new VersionPreferencesFactory(module);
  }
}
