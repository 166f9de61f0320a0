/*
 * Gives Dagger a SharedPreferences from AppModule on each get call; the package's
 * SharedPreferences factories differ only in which module method they call, so that call alone
 * picks the store.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideMultiplierPickerPreferences.
 */
public final class BalancePreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private BalancePreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideMultiplierPickerPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new BalancePreferencesFactory(module);
  }
}
