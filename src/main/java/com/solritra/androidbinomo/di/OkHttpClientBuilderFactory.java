/*
 * Builds an OkHttpClient for injection from two inputs, the module and a Cache provider, both
 * fixed by create. Each get first pulls a Cache from the provider at that moment, then passes it
 * to the module's client builder.
 */
package com.solritra.androidbinomo.di;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * AppModule.createHttpClient, with the cache.
 */
public final class OkHttpClientBuilderFactory implements Factory<OkHttpClient> {
  private final AppModule module;
  private final Provider<Cache> cacheProvider;

  private OkHttpClientBuilderFactory(AppModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return module.createHttpClient(cacheProvider.get());
  }

  public static Factory<OkHttpClient> create(AppModule module, Provider<Cache> cacheProvider) {
    return new OkHttpClientBuilderFactory(module, cacheProvider);
  }
}
