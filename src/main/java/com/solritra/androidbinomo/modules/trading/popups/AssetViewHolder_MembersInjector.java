/*
 * Dagger member injector that assigns AssetViewHolder's imageLoader from a Provider of ImageCache,
 * the field that bind relies on.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.session.ImageCache;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AssetViewHolder_MembersInjector implements MembersInjector<AssetViewHolder> {
  private static final boolean assertionsOff;

  static {
    // Because assertionsOff is always true, a null provider passes the constructor check and fails
    // only later at get.
    assertionsOff = true;
  }

  private final Provider<ImageCache> imageLoader;

  public AssetViewHolder_MembersInjector(Provider<ImageCache> imageLoader) {
    if (!assertionsOff && imageLoader == null) {
      throw new AssertionError();
    }
    this.imageLoader = imageLoader;
  }

  public static MembersInjector<AssetViewHolder> create(Provider<ImageCache> imageLoader) {
    return new AssetViewHolder_MembersInjector(imageLoader);
  }

  @Override
  public void injectMembers(AssetViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get per holder; whether holders share one cache depends on the provider's scope.
    instance.imageLoader = imageLoader.get();
  }
}
