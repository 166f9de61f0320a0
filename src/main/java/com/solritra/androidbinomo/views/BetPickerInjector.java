/*
 * Dagger members injector that fills three fields of a BetPicker from the providers given to
 * create or the constructor. Each injectMembers call asks every provider once and writes the
 * results straight into the picker's preferences, balanceTracker and configLoader fields, so those
 * fields must be reachable from this package. Whether the same object comes back on each call
 * depends on each provider's scope.
 */
package com.solritra.androidbinomo.views;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.session.ConfigLoader;

import javax.inject.Provider;

public final class BetPickerInjector implements MembersInjector<BetPicker> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<BalanceTracker> helperProvider;
  private final Provider<ConfigLoader> storeProvider;

  public BetPickerInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<BalanceTracker> helperProvider,
      Provider<ConfigLoader> storeProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(BetPicker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so a provider that throws leaves the later fields unset.
    instance.preferences = preferencesProvider.get();
    instance.balanceTracker = helperProvider.get();
    instance.configLoader = storeProvider.get();
  }

  public static MembersInjector<BetPicker> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<BalanceTracker> helperProvider,
      Provider<ConfigLoader> storeProvider) {
    return new BetPickerInjector(preferencesProvider, helperProvider, storeProvider);
  }
}
