/*
 * Adapts a further AppModule SharedPreferences provider to Dagger's Factory interface, forwarding
 * get to the module every time and keeping nothing but the module reference.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.providePopupPreferences.
 */
public final class PaymentPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private PaymentPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.providePopupPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new PaymentPreferencesFactory(module);
  }
}
