/*
 * Fills three fields of a CfdDealsLoader that already exists, each from its own provider, with one
 * get call per field every time injectMembers runs. The constructor is private, so create is the
 * only way to obtain one.
 */
package com.solritra.androidbinomo.deals;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CfdDealsLoader_MembersInjector implements MembersInjector<CfdDealsLoader> {
  private final Provider<ApiService> apiProvider;
  /**
   * The field names do not match the types: this provider yields a ProfileManager and the next one
   * yields an AccountManager.
   */
  private final Provider<ProfileManager> authManagerProvider;
  private final Provider<AccountManager> accountTypeManagerProvider;

  private CfdDealsLoader_MembersInjector(Provider<ApiService> apiProvider, Provider<ProfileManager> authManagerProvider, Provider<AccountManager> accountTypeManagerProvider) {
    this.apiProvider = apiProvider;
    this.authManagerProvider = authManagerProvider;
    this.accountTypeManagerProvider = accountTypeManagerProvider;
  }

  public static MembersInjector<CfdDealsLoader> create(Provider<ApiService> apiProvider, Provider<ProfileManager> authManagerProvider, Provider<AccountManager> accountTypeManagerProvider) {
    return new CfdDealsLoader_MembersInjector(apiProvider, authManagerProvider, accountTypeManagerProvider);
  }

  @Override
  public void injectMembers(CfdDealsLoader instance) {
    // These loader fields are assigned directly, so none of them can be private; making one
    // private breaks this class at compile time.
    instance.api = apiProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.accountTypeManager = accountTypeManagerProvider.get();
  }
}
