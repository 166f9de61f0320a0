/*
 * Supplies an OkHttpClient by calling AppModule with no arguments; unlike the builder factory in
 * this package it takes no Cache provider, leaving the cache choice to the module.
 */
package com.solritra.androidbinomo.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

/**
 * AppModule.provideOkHttpClient.
 */
public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private HttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return module.provideOkHttpClient();
  }

  public static Factory<OkHttpClient> create(AppModule module) {
    return new HttpClientFactory(module);
  }
}
