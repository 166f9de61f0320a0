/*
 * Dagger members injector for DealInfoFragmentPresenter, holding one provider for each injected
 * field. injectMembers asks both providers again on every call and assigns appState and
 * dealRepository. A null instance raises NullPointerException. The null checks on the providers
 * are asserts, so they take effect only when assertions are enabled.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.deals;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;

public final class DealInfoFragmentPresenter_MembersInjector
    implements MembersInjector<DealInfoFragmentPresenter> {
  private final Provider<ConfigLoader> appStateProvider;

  private final Provider<DealsManager2> dealRepositoryProvider;

  public DealInfoFragmentPresenter_MembersInjector(
      Provider<ConfigLoader> appStateProvider,
      Provider<DealsManager2> dealRepositoryProvider) {
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert dealRepositoryProvider != null;
    this.dealRepositoryProvider = dealRepositoryProvider;
  }

  @Override
  public void injectMembers(DealInfoFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appState = appStateProvider.get();
    instance.dealRepository = dealRepositoryProvider.get();
  }

  public static MembersInjector<DealInfoFragmentPresenter> create(
      Provider<ConfigLoader> appStateProvider,
      Provider<DealsManager2> dealRepositoryProvider) {
    return new DealInfoFragmentPresenter_MembersInjector(
        appStateProvider, dealRepositoryProvider);
  }
}
