/*
 * Implements Dagger's `Factory` for `ImageCache` and builds a new cache on each `get` from the
 * context and `ApiService` providers. The `ImageCache` constructor is package-private, which this
 * same-package factory can call.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;

import dagger.internal.Factory;

import com.solritra.androidbinomo.data.feed.ApiService;

public final class ImageCacheFactory implements Factory<ImageCache> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<ApiService> serviceProvider;

  public ImageCacheFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ApiService> serviceProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ImageCache get() {
    // No instance is kept, so repeated `get` calls give caches with separate maps and listeners.
    return new ImageCache(contextProvider.get(), serviceProvider.get());
  }

  public static Factory<ImageCache> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ApiService> serviceProvider) {
    return new ImageCacheFactory(contextProvider, serviceProvider);
  }
}
