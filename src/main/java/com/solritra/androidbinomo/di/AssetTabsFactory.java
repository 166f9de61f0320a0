/*
 * Exposes AppModule's AssetTabs binding to Dagger as a Factory: create wraps the module, and every
 * get call goes straight to the module, with no caching in this class.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.session.AssetTabs;

import dagger.internal.Factory;

/**
 * AppModule.provideRequestFactory.
 */
public final class AssetTabsFactory implements Factory<AssetTabs> {
  private final AppModule module;

  private AssetTabsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AssetTabs get() {
    return module.provideRequestFactory();
  }

  public static Factory<AssetTabs> create(AppModule module) {
    return new AssetTabsFactory(module);
  }
}
