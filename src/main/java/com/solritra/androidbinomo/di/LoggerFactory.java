/*
 * Gives Dagger the AssetRepository built by AppModule, calling the module on every get without
 * storing the result; the factory itself holds just the module.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.config.asset.AssetRepository;

import dagger.internal.Factory;

/**
 * AppModule.provideCashierState.
 */
public final class LoggerFactory implements Factory<AssetRepository> {
  private final AppModule module;

  private LoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AssetRepository get() {
    return module.provideCashierState();
  }

  public static Factory<AssetRepository> create(AppModule module) {
    return new LoggerFactory(module);
  }
}
