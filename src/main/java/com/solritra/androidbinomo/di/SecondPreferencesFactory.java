/*
 * Adds one more SharedPreferences binding taken from AppModule; get calls the module afresh on
 * each request, and create is the only way to obtain the factory.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideCommonPreferences.
 */
public final class SecondPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private SecondPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideCommonPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new SecondPreferencesFactory(module);
  }
}
