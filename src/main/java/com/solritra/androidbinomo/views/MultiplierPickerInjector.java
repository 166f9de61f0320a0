/*
 * Dagger members injector for MultiplierPicker. It keeps the three providers passed to create, and
 * on each injectMembers call it takes one value from each and assigns it directly to the picker's
 * preferences, helper and storage fields. It takes the same three provider types as
 * BetPickerInjector but writes them to differently named fields.
 */
package com.solritra.androidbinomo.views;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.session.ConfigLoader;

import javax.inject.Provider;

public final class MultiplierPickerInjector implements MembersInjector<MultiplierPicker> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<BalanceTracker> helperProvider;
  private final Provider<ConfigLoader> storeProvider;

  public MultiplierPickerInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<BalanceTracker> helperProvider,
      Provider<ConfigLoader> storeProvider) {
    // Each assert is skipped unless assertions are enabled at runtime, so a null provider may only
    // surface as a NullPointerException inside injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(MultiplierPicker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.helper = helperProvider.get();
    instance.storage = storeProvider.get();
  }

  public static MembersInjector<MultiplierPicker> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<BalanceTracker> helperProvider,
      Provider<ConfigLoader> storeProvider) {
    return new MultiplierPickerInjector(preferencesProvider, helperProvider, storeProvider);
  }
}
