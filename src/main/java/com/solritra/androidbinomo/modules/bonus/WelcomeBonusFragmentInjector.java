/*
 * Dagger members injector that fills a WelcomeBonusFragment's prefs and bonusController fields
 * from their providers. The fragment triggers it through the app component in onCreateView, before
 * ButterKnife binding. Each injection looks up the providers again, so whether the coupon manager
 * is the same instance other screens use depends on the provider's scoping.
 */
package com.solritra.androidbinomo.modules.bonus;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.session.WelcomeCouponManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WelcomeBonusFragmentInjector implements MembersInjector<WelcomeBonusFragment> {
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<WelcomeCouponManager> bonusControllerProvider;

  @Override
  public void injectMembers(WelcomeBonusFragment instance) {
    injectFields(instance);
  }

  public WelcomeBonusFragmentInjector(
      Provider<SharedPreferences> prefsProvider,
      Provider<WelcomeCouponManager> bonusControllerProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert bonusControllerProvider != null;
    this.bonusControllerProvider = bonusControllerProvider;
  }

  public static MembersInjector<WelcomeBonusFragment> create(
      Provider<SharedPreferences> prefsProvider,
      Provider<WelcomeCouponManager> bonusControllerProvider) {
    return new WelcomeBonusFragmentInjector(prefsProvider, bonusControllerProvider);
  }

  public void injectFields(WelcomeBonusFragment instance) {
    // Throws with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = prefsProvider.get();
    instance.bonusController = bonusControllerProvider.get();
  }
}
