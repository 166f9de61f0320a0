/*
 * Yields the other OkHttp Cache binding: each get goes to AppModule, so this class decides nothing
 * about cache size or location, and create is its only constructor route.
 */
package com.solritra.androidbinomo.di;

import okhttp3.Cache;

import dagger.internal.Factory;

/**
 * AppModule.provideRestCache.
 */
public final class OkHttpClientFactory implements Factory<Cache> {
  private final AppModule module;

  private OkHttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    return module.provideRestCache();
  }

  public static Factory<Cache> create(AppModule module) {
    return new OkHttpClientFactory(module);
  }
}
