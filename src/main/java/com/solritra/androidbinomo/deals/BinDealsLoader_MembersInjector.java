/*
 * Fills BinDealsLoader's api, authManager and accountTypeManager fields from three providers;
 * BinDealsLoader_Factory uses such an injector on each loader it makes. The field names don't
 * match their types: authManager receives a ProfileManager and accountTypeManager receives an
 * AccountManager.
 */
package com.solritra.androidbinomo.deals;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BinDealsLoader_MembersInjector implements MembersInjector<BinDealsLoader> {
  private final Provider<ApiService> apiProvider;
  private final Provider<ProfileManager> authManagerProvider;
  private final Provider<AccountManager> accountTypeManagerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private BinDealsLoader_MembersInjector(Provider<ApiService> apiProvider, Provider<ProfileManager> authManagerProvider, Provider<AccountManager> accountTypeManagerProvider) {
    this.apiProvider = apiProvider;
    this.authManagerProvider = authManagerProvider;
    this.accountTypeManagerProvider = accountTypeManagerProvider;
  }

  public static MembersInjector<BinDealsLoader> create(Provider<ApiService> apiProvider, Provider<ProfileManager> authManagerProvider, Provider<AccountManager> accountTypeManagerProvider) {
    return new BinDealsLoader_MembersInjector(apiProvider, authManagerProvider, accountTypeManagerProvider);
  }

  @Override
  public void injectMembers(BinDealsLoader instance) {
    instance.api = apiProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.accountTypeManager = accountTypeManagerProvider.get();
  }
}
