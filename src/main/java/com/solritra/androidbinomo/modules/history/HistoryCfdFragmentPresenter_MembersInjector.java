/*
 * Fills the injected fields of a HistoryCfdFragmentPresenter from six providers given once at
 * construction. create builds the injector, and injectMembers is then called on an existing
 * presenter. Every call asks each provider again, so whether objects are shared between presenters
 * depends on the providers. Each provider fills one field: dataSourceProvider fills dealsSource,
 * contextProvider fills context, sessionProvider fills currencyManager, userProvider fills
 * sessionManager, settingsProvider fills accountService and currencyProvider fills dealsLoader.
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

public final class HistoryCfdFragmentPresenter_MembersInjector implements MembersInjector<HistoryCfdFragmentPresenter> {
  private final Provider<ApiService> dataSourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigLoader> sessionProvider;

  private final Provider<ProfileManager> userProvider;

  private final Provider<AccountManager> settingsProvider;

  private final Provider<DealsManager2> currencyProvider;

  public HistoryCfdFragmentPresenter_MembersInjector(Provider<ApiService> dataSourceProvider, Provider<Context> contextProvider, Provider<ConfigLoader> sessionProvider, Provider<ProfileManager> userProvider, Provider<AccountManager> settingsProvider, Provider<DealsManager2> currencyProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider is kept and fails at the
    // first injectMembers call.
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

  public static MembersInjector<HistoryCfdFragmentPresenter> create(Provider<ApiService> dataSourceProvider, Provider<Context> contextProvider, Provider<ConfigLoader> sessionProvider, Provider<ProfileManager> userProvider, Provider<AccountManager> settingsProvider, Provider<DealsManager2> currencyProvider) {  
      return new HistoryCfdFragmentPresenter_MembersInjector(dataSourceProvider, contextProvider, sessionProvider, userProvider, settingsProvider, currencyProvider);
  }

  @Override
  public void injectMembers(HistoryCfdFragmentPresenter instance) {  
    // A null presenter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched now, at injection time, and assigned in the order shown, so every
    // provider must be ready when injectMembers runs.
    instance.dealsSource = dataSourceProvider.get();
    instance.context = contextProvider.get();
    instance.currencyManager = sessionProvider.get();
    instance.sessionManager = userProvider.get();
    instance.accountService = settingsProvider.get();
    instance.dealsLoader = currencyProvider.get();
  }

}
