/*
 * Dagger factory that builds DealStatsTracker: it creates the tracker with SharedPreferences and
 * ApiService from its providers, then runs the members injector to fill the remaining fields. Each
 * get() call builds a new instance.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.solritra.androidbinomo.data.feed.ApiService;

import javax.inject.Provider;

public final class DealStatsTrackerFactory implements Factory<DealStatsTracker> {
  private final MembersInjector<DealStatsTracker> membersInjector;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ApiService> apiProvider;

  @Override
  public DealStatsTracker get() {
    return newInstance();
  }

  public DealStatsTrackerFactory(
      MembersInjector<DealStatsTracker> membersInjector,
      Provider<SharedPreferences> prefsProvider,
      Provider<ApiService> apiProvider) {
    // These checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  /**
   * The constructor reads only preferences, so injecting the other dependencies afterward is
   * enough before any other method is called.
   */
  public DealStatsTracker newInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new DealStatsTracker(prefsProvider.get(), apiProvider.get()));
  }

  public static Factory<DealStatsTracker> create(
      MembersInjector<DealStatsTracker> membersInjector,
      Provider<SharedPreferences> prefsProvider,
      Provider<ApiService> apiProvider) {
    return new DealStatsTrackerFactory(membersInjector, prefsProvider, apiProvider);
  }
}
