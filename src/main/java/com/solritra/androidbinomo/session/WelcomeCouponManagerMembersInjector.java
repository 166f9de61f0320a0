package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

/**
 * Sets the package-private prefs field from its provider. A null instance throws
 * NullPointerException, and a null provider is only caught by an enabled assert.
 */
public final class WelcomeCouponManagerMembersInjector implements b.b_2<WelcomeCouponManager> {
  private final javax.a.a_2<SharedPreferences> prefsProvider;

  public WelcomeCouponManagerMembersInjector(javax.a.a_2<SharedPreferences> prefsProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(WelcomeCouponManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = prefsProvider.get();
  }

  public static b.b_2<WelcomeCouponManager> create(
      javax.a.a_2<SharedPreferences> prefsProvider) {
    return new WelcomeCouponManagerMembersInjector(prefsProvider);
  }
}
