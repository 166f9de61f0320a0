/*
 * Fills the injected fields of AchievementManager from seven Providers. create or the constructor
 * stores one provider per dependency. injectFields, reached directly or through injectMembers,
 * calls get on each provider and assigns the result. ProfileManager is the exception: its provider
 * is wrapped in DoubleCheck.lazy, so it is resolved on first use and then reused.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AchievementManager_MembersInjector implements MembersInjector {
  /**
   * Set to true in the static block, so every null check in the constructor is skipped and a null
   * provider only fails when injectFields calls it.
   */
  private static final boolean assertionsOff;
  static {
    assertionsOff = true;
  }
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<ServerTimeSync> appSettingsProvider;
  private final Provider<ProfileManager> userSessionProvider;
  private final Provider<AccountManager> dealStorageProvider;
  private final Provider<ConfigLoader> configLoaderProvider;
  private final Provider<DealsManager2> dealsRepositoryProvider;
  private final Provider<PaymentNotifier> paymentNotifierProvider;


  @Override
  public void injectMembers(Object instance) {
   // Casts without a check, so an argument of another type throws ClassCastException.
   injectFields((AchievementManager) instance);
  }

  public AchievementManager_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<ServerTimeSync> appSettingsProvider, Provider<ProfileManager> userSessionProvider,
      Provider<AccountManager> dealStorageProvider, Provider<ConfigLoader> configLoaderProvider,
      Provider<DealsManager2> dealsRepositoryProvider,
      Provider<PaymentNotifier> paymentNotifierProvider) {
    if (!assertionsOff && preferencesProvider == null) {
      throw new AssertionError();
    }
    this.preferencesProvider = preferencesProvider;
    if (!assertionsOff && appSettingsProvider == null) {
      throw new AssertionError();
    }
    this.appSettingsProvider = appSettingsProvider;
    if (!assertionsOff && userSessionProvider == null) {
      throw new AssertionError();
    }
    this.userSessionProvider = userSessionProvider;
    if (!assertionsOff && dealStorageProvider == null) {
      throw new AssertionError();
    }
    this.dealStorageProvider = dealStorageProvider;
    if (!assertionsOff && configLoaderProvider == null) {
      throw new AssertionError();
    }
    this.configLoaderProvider = configLoaderProvider;
    if (!assertionsOff && dealsRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.dealsRepositoryProvider = dealsRepositoryProvider;
    if (!assertionsOff && paymentNotifierProvider == null) {
      throw new AssertionError();
    }
    this.paymentNotifierProvider = paymentNotifierProvider;
  }

  public static MembersInjector<AchievementManager> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<ServerTimeSync> appSettingsProvider, Provider<ProfileManager> userSessionProvider,
      Provider<AccountManager> dealStorageProvider, Provider<ConfigLoader> configLoaderProvider,
      Provider<DealsManager2> dealsRepositoryProvider,
      Provider<PaymentNotifier> paymentNotifierProvider) {
    return new AchievementManager_MembersInjector(preferencesProvider, appSettingsProvider, userSessionProvider, dealStorageProvider, configLoaderProvider, dealsRepositoryProvider, paymentNotifierProvider);
  }

  /**
   * A null instance throws before any provider is called; each call resolves the providers again,
   * so whether instances are shared depends on their scoping.
   */
  public void injectFields(AchievementManager instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.appSettings = appSettingsProvider.get();
    // DoubleCheck.lazy resolves the provider on the first get and returns the same object
    // afterwards, so injection itself does not look up ProfileManager.
    instance.userProvider = DoubleCheck.lazy(userSessionProvider);
    instance.dealStorage = dealStorageProvider.get();
    instance.configLoader = configLoaderProvider.get();
    instance.dealsRepository = dealsRepositoryProvider.get();
    instance.paymentNotifier = paymentNotifierProvider.get();
  }
}
