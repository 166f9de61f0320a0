/*
 * Yields an OkHttp Cache for injection, asking AppModule on every get; this package has two Cache
 * factories, differing only in the module method they call.
 */
package com.solritra.androidbinomo.di;

import okhttp3.Cache;

import dagger.internal.Factory;

/**
 * AppModule.provideCommonCache.
 */
public final class CallFactoryFactory implements Factory<Cache> {
  private final AppModule module;

  private CallFactoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    return module.provideCommonCache();
  }

  public static Factory<Cache> create(AppModule module) {
    return new CallFactoryFactory(module);
  }
}
