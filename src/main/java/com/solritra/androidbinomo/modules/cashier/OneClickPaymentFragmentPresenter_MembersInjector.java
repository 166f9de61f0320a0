/*
 * Fills a presenter's api, purseLoader and baseUrl fields from three providers each time
 * injectMembers runs. The providers are stored once at construction or through create, and every
 * injection calls get() on each of them. The presenter therefore receives whatever each provider
 * returns at that moment.
 */
package com.solritra.androidbinomo.modules.cashier;

import dagger.MembersInjector;

import com.solritra.androidbinomo.data.feed.ApiService;

import javax.inject.Provider;

public final class OneClickPaymentFragmentPresenter_MembersInjector
    implements MembersInjector<OneClickPaymentFragmentPresenter> {
  private final Provider<ApiService> apiProvider;

  private final Provider<PurseManager> purseManagerProvider;

  private final Provider<String> baseUrlProvider;

  public OneClickPaymentFragmentPresenter_MembersInjector(
      Provider<ApiService> apiProvider, Provider<PurseManager> purseManagerProvider, Provider<String> baseUrlProvider) {
    // These assertions run only when assertions are enabled, and the baseUrl provider has no such
    // check.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert purseManagerProvider != null;
    this.purseManagerProvider = purseManagerProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  public static MembersInjector<OneClickPaymentFragmentPresenter> create(
      Provider<ApiService> apiProvider, Provider<PurseManager> purseManagerProvider, Provider<String> baseUrlProvider) {
    return new OneClickPaymentFragmentPresenter_MembersInjector(apiProvider, purseManagerProvider, baseUrlProvider);
  }

  @Override
  public void injectMembers(OneClickPaymentFragmentPresenter instance) {
    injectFields(instance);
  }

  public void injectFields(OneClickPaymentFragmentPresenter instance) {
    // A null instance throws before any provider is asked for a value, so no provider is touched
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.purseLoader = purseManagerProvider.get();
    instance.baseUrl = baseUrlProvider.get();
  }
}
