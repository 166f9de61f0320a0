/*
 * Fills the tradingToolSettings field of a HistoryPagerAdapter with an AssetTabs value taken from
 * the supplied Provider each time injectMembers runs, and create is a static factory for the
 * injector.
 */
package com.solritra.androidbinomo.modules.history;

import dagger.MembersInjector;

import com.solritra.androidbinomo.session.AssetTabs;

import javax.inject.Provider;

public final class HistoryMembersInjector implements MembersInjector<HistoryPagerAdapter> {
  private final Provider<AssetTabs> tradingToolSettingsProvider;

  public HistoryMembersInjector(Provider<AssetTabs> tradingToolSettingsProvider) {  
    assert tradingToolSettingsProvider != null;
    this.tradingToolSettingsProvider = tradingToolSettingsProvider;
  }

  public static MembersInjector<HistoryPagerAdapter> create(Provider<AssetTabs> tradingToolSettingsProvider) {  
      return new HistoryMembersInjector(tradingToolSettingsProvider);
  }

  @Override
  public void injectMembers(HistoryPagerAdapter instance) {  
    // A null target is rejected before the provider is queried, so no AssetTabs is obtained for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tradingToolSettings = tradingToolSettingsProvider.get();
  }
}
