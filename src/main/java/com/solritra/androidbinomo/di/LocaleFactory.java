/*
 * Supplies an IdProvider from AppModule; this package has two IdProvider factories, told apart
 * only by the module method their get calls.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.helpers.IdProvider;

import dagger.internal.Factory;

/**
 * AppModule.provideAppsFlyerDeviceId.
 */
public final class LocaleFactory implements Factory<IdProvider> {
  private final AppModule module;

  private LocaleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IdProvider get() {
    return module.provideAppsFlyerDeviceId();
  }

  public static Factory<IdProvider> create(AppModule module) {
    return new LocaleFactory(module);
  }
}
