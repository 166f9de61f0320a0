/*
 * Builds a new DealsManager on each get call from five dependencies, each fetched from its own
 * provider at that moment. The providers are fixed when create runs, and the factory holds no
 * other state.
 */
package com.solritra.androidbinomo.deals;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DealsManagerFactory implements Factory<DealsManager> {
  private final Provider<ApiService> apiProvider;
  private final Provider<PhoenixService> phoenixServiceProvider;
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<ConnectionManager> connectionManagerProvider;
  private final Provider<AccountManager> accountManagerProvider;

  private DealsManagerFactory(Provider<ApiService> apiProvider, Provider<PhoenixService> phoenixServiceProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider, Provider<AccountManager> accountManagerProvider) {
    this.apiProvider = apiProvider;
    this.phoenixServiceProvider = phoenixServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public DealsManager get() {
    // Every call asks each provider again. If these providers call AppModule's
    // provideWebSocketTransport and provideLocalStorage, each call gets a fresh PhoenixService and
    // ConnectionManager, so sharing between managers depends on how the providers are wired.
    return new DealsManager(apiProvider.get(), phoenixServiceProvider.get(), profileManagerProvider.get(), connectionManagerProvider.get(), accountManagerProvider.get());
  }

  /**
   * The constructor is private, so this is the only entry point. The argument order matches both
   * the field order and the DealsManager constructor.
   */
  public static Factory<DealsManager> create(Provider<ApiService> apiProvider, Provider<PhoenixService> phoenixServiceProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider, Provider<AccountManager> accountManagerProvider) {
    return new DealsManagerFactory(apiProvider, phoenixServiceProvider, profileManagerProvider, connectionManagerProvider, accountManagerProvider);
  }
}
