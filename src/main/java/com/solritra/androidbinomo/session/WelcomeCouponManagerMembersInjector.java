/*
 * Implements Dagger's `MembersInjector` for `WelcomeCouponManager` and fills its package-private
 * `prefs` field from the provider. The static `create` method wraps the constructor.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

public final class WelcomeCouponManagerMembersInjector implements dagger.MembersInjector<WelcomeCouponManager> {
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  public WelcomeCouponManagerMembersInjector(javax.inject.Provider<SharedPreferences> prefsProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(WelcomeCouponManager instance) {
    // A null target is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = prefsProvider.get();
  }

  public static dagger.MembersInjector<WelcomeCouponManager> create(
      javax.inject.Provider<SharedPreferences> prefsProvider) {
    return new WelcomeCouponManagerMembersInjector(prefsProvider);
  }
}
