/*
 * Builds a new LiveDealsManager on each get, passing it six dependencies read from providers that
 * are fixed when create runs. It takes the same five as DealsManagerFactory, with an Android
 * Context placed in front of them.
 */
package com.solritra.androidbinomo.deals;

import android.content.Context;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveDealsManagerFactory implements Factory<LiveDealsManager> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiService> apiProvider;
  private final Provider<PhoenixService> phoenixServiceProvider;
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<ConnectionManager> connectionManagerProvider;
  private final Provider<AccountManager> accountManagerProvider;

  private LiveDealsManagerFactory(Provider<Context> contextProvider, Provider<ApiService> apiProvider, Provider<PhoenixService> phoenixServiceProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<AccountManager> accountManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.phoenixServiceProvider = phoenixServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public LiveDealsManager get() {
    // Every call constructs a new LiveDealsManager. A caller that keeps one and a DealsManager2
    // built later through DealsManager2Factory hold different instances unless the provider itself
    // caches.
    return new LiveDealsManager(contextProvider.get(), apiProvider.get(), phoenixServiceProvider.get(), profileManagerProvider.get(),
        connectionManagerProvider.get(), accountManagerProvider.get());
  }

  /**
   * When adding a dependency, keep this parameter list, the constructor and get in the same order.
   */
  public static Factory<LiveDealsManager> create(Provider<Context> contextProvider, Provider<ApiService> apiProvider, Provider<PhoenixService> phoenixServiceProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<AccountManager> accountManagerProvider) {
    return new LiveDealsManagerFactory(contextProvider, apiProvider, phoenixServiceProvider, profileManagerProvider, connectionManagerProvider, accountManagerProvider);
  }
}
