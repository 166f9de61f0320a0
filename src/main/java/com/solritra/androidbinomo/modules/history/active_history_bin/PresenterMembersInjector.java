/*
 * Fills the presenter's three dependency fields from their Providers when injectMembers is called,
 * and create is a static factory for the injector. Each injection calls get on every provider, so
 * whether presenters share instances depends on how those providers are scoped.
 */
package com.solritra.androidbinomo.modules.history.active_history_bin;

import dagger.MembersInjector;

import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<ActiveDealsHistoryBinPresenter> {
  private final Provider<DealsManager2> dealsRepositoryProvider;

  private final Provider<ConfigLoader> currencyStorageProvider;

  private final Provider<AccountManager> apiParamsProviderProvider;

  public PresenterMembersInjector(Provider<DealsManager2> dealsRepositoryProvider, Provider<ConfigLoader> currencyStorageProvider, Provider<AccountManager> apiParamsProviderProvider) {  
    // These asserts check for null providers only when Java assertions are enabled; otherwise a
    // null provider shows up later as a NullPointerException in injectMembers.
    assert dealsRepositoryProvider != null;
    this.dealsRepositoryProvider = dealsRepositoryProvider;
    assert currencyStorageProvider != null;
    this.currencyStorageProvider = currencyStorageProvider;
    assert apiParamsProviderProvider != null;
    this.apiParamsProviderProvider = apiParamsProviderProvider;
  }

  public static MembersInjector<ActiveDealsHistoryBinPresenter> create(Provider<DealsManager2> dealsRepositoryProvider, Provider<ConfigLoader> currencyStorageProvider, Provider<AccountManager> apiParamsProviderProvider) {  
      return new PresenterMembersInjector(dealsRepositoryProvider, currencyStorageProvider, apiParamsProviderProvider);
  }

  @Override
  public void injectMembers(ActiveDealsHistoryBinPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the fields are package-private and this class is in the same
    // package.
    instance.dealsRepository = dealsRepositoryProvider.get();
    instance.currencyStorage = currencyStorageProvider.get();
    instance.apiParamsProvider = apiParamsProviderProvider.get();
  }
}
