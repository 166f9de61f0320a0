/*
 * Injects a SharedPreferences instance into the preferences field of a CashierActivity for Dagger.
 * The provider is checked only by assert, so with assertions off a null provider is stored and
 * fails later at get(). Each injectMembers call fetches a value from the provider afresh.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.content.SharedPreferences;

public final class CashierActivity_MembersInjector implements dagger.MembersInjector<CashierActivity> {
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public CashierActivity_MembersInjector(javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static dagger.MembersInjector<CashierActivity> create(javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CashierActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CashierActivity instance) {
    // A null activity is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = sharedPreferencesProvider.get();
  }
}
