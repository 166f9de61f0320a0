/*
 * Builds a new PurseManager on every get(), using whatever ApiService its provider yields. create
 * wraps a provider in a new factory.
 */
package com.solritra.androidbinomo.modules.cashier;

import dagger.internal.Factory;

import com.solritra.androidbinomo.data.feed.ApiService;

import javax.inject.Provider;

public final class PurseManager_Factory implements Factory<PurseManager> {
  private final Provider<ApiService> apiProvider;

  public PurseManager_Factory(Provider<ApiService> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PurseManager get() {
    return new PurseManager(apiProvider.get());
  }

  public static Factory<PurseManager> create(Provider<ApiService> apiProvider) {
    return new PurseManager_Factory(apiProvider);
  }
}
