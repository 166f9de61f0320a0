/*
 * Wraps AppModule so Dagger can obtain another of its SharedPreferences stores; get runs the
 * module method every time, and the private constructor routes all construction through create.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideBetPickerPreferences.
 */
public final class DealPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private DealPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideBetPickerPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new DealPreferencesFactory(module);
  }
}
