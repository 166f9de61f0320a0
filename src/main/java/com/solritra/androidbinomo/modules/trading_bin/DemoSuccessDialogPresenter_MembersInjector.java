/*
 * Dagger members injector for DemoSuccessDialogPresenter: it stores two providers and, on
 * injectMembers, writes the DealStatsTracker into navigator and the ConfigLoader into
 * configProvider.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import dagger.MembersInjector;

import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;

import javax.inject.Provider;

public final class DemoSuccessDialogPresenter_MembersInjector
        implements MembersInjector<DemoSuccessDialogPresenter> {
  private final Provider<DealStatsTracker> appProvider;
  private final Provider<ConfigLoader> currencyProvider;

  /**
   * Asserts reject null providers only when assertions are enabled.
   */
  public DemoSuccessDialogPresenter_MembersInjector(
      Provider<DealStatsTracker> appProvider, Provider<ConfigLoader> currencyProvider) {
    assert appProvider != null;
    this.appProvider = appProvider;
    assert currencyProvider != null;
    this.currencyProvider = currencyProvider;
  }

  public static MembersInjector<DemoSuccessDialogPresenter> create(
      Provider<DealStatsTracker> appProvider, Provider<ConfigLoader> currencyProvider) {
    return new DemoSuccessDialogPresenter_MembersInjector(appProvider, currencyProvider);
  }

  @Override
  public void injectMembers(DemoSuccessDialogPresenter instance) {
    // Rejects a null target up front; otherwise both fields are overwritten on every call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigator = appProvider.get();
    instance.configProvider = currencyProvider.get();
  }
}
