/*
 * Makes one of AppModule's SharedPreferences stores injectable: create binds the module once, and
 * each get forwards to it, leaving any sharing of instances to the module.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideChartPreferences.
 */
public final class ChartPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private ChartPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideChartPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new ChartPreferencesFactory(module);
  }
}
