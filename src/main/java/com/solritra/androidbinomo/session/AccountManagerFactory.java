package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountManagerFactory implements Factory<AccountManager> {
  private final Provider<Context> contextProvider;
  private final Provider<PhoenixService> phoenixServiceProvider;
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  private AccountManagerFactory(Provider<Context> contextProvider, Provider<PhoenixService> phoenixServiceProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.phoenixServiceProvider = phoenixServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AccountManager get() {
    return new AccountManager(contextProvider.get(), phoenixServiceProvider.get(), profileManagerProvider.get(), preferencesProvider.get());
  }

  public static Factory<AccountManager> create(Provider<Context> contextProvider, Provider<PhoenixService> phoenixServiceProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<SharedPreferences> preferencesProvider) {
    return new AccountManagerFactory(contextProvider, phoenixServiceProvider, profileManagerProvider, preferencesProvider);
  }
}
