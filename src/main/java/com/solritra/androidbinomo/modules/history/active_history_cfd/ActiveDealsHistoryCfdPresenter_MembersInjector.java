/*
 * Dagger members injector that copies the presenter's three package-private dependencies from
 * providers given at construction. The presenter triggers it from onCreate through the app
 * component.
 */
package com.solritra.androidbinomo.modules.history.active_history_cfd;

import dagger.MembersInjector;

import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;

import javax.inject.Provider;

public final class ActiveDealsHistoryCfdPresenter_MembersInjector
    implements MembersInjector {
  private final Provider<DealsManager2> dealsManagerProvider;
  private final Provider<AccountManager> tradingSettingsProvider;
  private final Provider<ConfigLoader> currencyStoreProvider;

  /**
   * Untyped entry point: any instance of another type fails the cast with ClassCastException.
   */
  @Override
  public void injectMembers(Object instance) {
    injectPresenter((ActiveDealsHistoryCfdPresenter) instance);
  }

  public ActiveDealsHistoryCfdPresenter_MembersInjector(
      Provider<DealsManager2> dealsManagerProvider,
      Provider<AccountManager> tradingSettingsProvider,
      Provider<ConfigLoader> currencyStoreProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // in injectPresenter.
    assert dealsManagerProvider != null;
    this.dealsManagerProvider = dealsManagerProvider;
    assert tradingSettingsProvider != null;
    this.tradingSettingsProvider = tradingSettingsProvider;
    assert currencyStoreProvider != null;
    this.currencyStoreProvider = currencyStoreProvider;
  }

  public static MembersInjector<ActiveDealsHistoryCfdPresenter> create(
      Provider<DealsManager2> dealsManagerProvider,
      Provider<AccountManager> tradingSettingsProvider,
      Provider<ConfigLoader> currencyStoreProvider) {
    return new ActiveDealsHistoryCfdPresenter_MembersInjector(
        dealsManagerProvider, tradingSettingsProvider, currencyStoreProvider);
  }

  /**
   * Each provider is queried on every injection, so its scoping, not this class, decides whether
   * instances are shared.
   */
  public void injectPresenter(ActiveDealsHistoryCfdPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dealsManager = dealsManagerProvider.get();
    instance.tradingSettings = tradingSettingsProvider.get();
    instance.currencyStore = currencyStoreProvider.get();
  }
}
