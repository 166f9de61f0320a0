package com.solritra.androidbinomo.modules.cashier;

import android.content.SharedPreferences;

public final class CashierActivity_MembersInjector implements b.b_2<CashierActivity> {
  private final javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

  public CashierActivity_MembersInjector(javax.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static b.b_2<CashierActivity> create(javax.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    return new CashierActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CashierActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = sharedPreferencesProvider.get();
  }
}
