/*
 * Provides the other IdProvider binding: get asks AppModule each time, and the factory holds only
 * that module, which is passed once to create.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.helpers.IdProvider;

import dagger.internal.Factory;

/**
 * AppModule.provideDeviceIdProvider.
 */
public final class TokenFactory implements Factory<IdProvider> {
  private final AppModule module;

  private TokenFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IdProvider get() {
    return module.provideDeviceIdProvider();
  }

  public static Factory<IdProvider> create(AppModule module) {
    return new TokenFactory(module);
  }
}
