package com.solritra.androidbinomo.session;

import android.content.Context;

import b.a.c_2;

import com.solritra.androidbinomo.data.feed.ApiService;

/**
 * Makes a new ImageCache on every get() from the context and service providers. Both providers are
 * asserted non-null, but only when assertions are on.
 */
public final class ImageCacheFactory implements c_2<ImageCache> {
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<ApiService> serviceProvider;

  public ImageCacheFactory(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<ApiService> serviceProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ImageCache get() {
    return new ImageCache(contextProvider.get(), serviceProvider.get());
  }

  public static c_2<ImageCache> create(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<ApiService> serviceProvider) {
    return new ImageCacheFactory(contextProvider, serviceProvider);
  }
}
