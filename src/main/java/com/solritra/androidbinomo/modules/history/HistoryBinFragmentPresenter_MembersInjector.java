/*
 * Fills the injected fields of a HistoryBinFragmentPresenter from six providers given once at
 * construction. create is the factory entry point, and injectMembers is then called on an existing
 * presenter. Each injectMembers call asks every provider for a value, so whether a presenter gets
 * a shared or a fresh object depends on the provider. Each provider fills one field:
 * dataSourceProvider fills dealsSource, contextProvider fills context, sessionProvider fills
 * currencyManager, userProvider fills sessionManager, settingsProvider fills accountService and
 * currencyProvider fills dealsLoader.
 */
package com.solritra.androidbinomo.modules.history;

import android.content.Context;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HistoryBinFragmentPresenter_MembersInjector implements MembersInjector<HistoryBinFragmentPresenter> {
  private final Provider<ApiService> dataSourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigLoader> sessionProvider;

  private final Provider<ProfileManager> userProvider;

  private final Provider<AccountManager> settingsProvider;

  private final Provider<DealsManager2> currencyProvider;

  public HistoryBinFragmentPresenter_MembersInjector(Provider<ApiService> dataSourceProvider, Provider<Context> contextProvider, Provider<ConfigLoader> sessionProvider, Provider<ProfileManager> userProvider, Provider<AccountManager> settingsProvider, Provider<DealsManager2> currencyProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails only when injectMembers calls get on it.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert currencyProvider != null;
    this.currencyProvider = currencyProvider;
  }

  public static MembersInjector<HistoryBinFragmentPresenter> create(Provider<ApiService> dataSourceProvider, Provider<Context> contextProvider, Provider<ConfigLoader> sessionProvider, Provider<ProfileManager> userProvider, Provider<AccountManager> settingsProvider, Provider<DealsManager2> currencyProvider) {  
      return new HistoryBinFragmentPresenter_MembersInjector(dataSourceProvider, contextProvider, sessionProvider, userProvider, settingsProvider, currencyProvider);
  }

  @Override
  public void injectMembers(HistoryBinFragmentPresenter instance) {  
    // A null presenter is rejected up front with a NullPointerException, before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs at injection time, so every provider must be able to produce its value when
    // injectMembers is called. Fields are written in the order listed.
    instance.dealsSource = dataSourceProvider.get();
    instance.context = contextProvider.get();
    instance.currencyManager = sessionProvider.get();
    instance.sessionManager = userProvider.get();
    instance.accountService = settingsProvider.get();
    instance.dealsLoader = currencyProvider.get();
  }

}
