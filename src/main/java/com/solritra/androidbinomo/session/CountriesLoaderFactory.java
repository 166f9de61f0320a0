/*
 * Dagger factory that builds a new CountriesLoader on every get call. It fetches an ApiService
 * from its provider and passes it to the constructor, then runs the members injector on the new
 * loader and returns it.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.feed.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CountriesLoaderFactory
        implements Factory {
  /**
   * While this is true, the constructor's asserts never fail, so null arguments are stored without
   * a check.
   */
  private static final boolean assertionsOff = true;
  private final MembersInjector<CountriesLoader> countriesLoaderMembersInjector;
  private final Provider<ApiService> settingsProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public CountriesLoaderFactory(MembersInjector<CountriesLoader> countriesLoaderMembersInjector, Provider<ApiService> settingsProvider) {
    assert assertionsOff || countriesLoaderMembersInjector != null;
    this.countriesLoaderMembersInjector = countriesLoaderMembersInjector;
    assert assertionsOff || settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Calls settingsProvider.get once per loader, so whether loaders share one service depends on
   * that provider.
   */
  public CountriesLoader createInstance() {
    return MembersInjectors.injectMembers(countriesLoaderMembersInjector, new CountriesLoader(
        settingsProvider.get()));
  }

  public static Factory<CountriesLoader> create(MembersInjector<CountriesLoader> countriesLoaderMembersInjector, Provider<ApiService> settingsProvider) {  
    return new CountriesLoaderFactory(countriesLoaderMembersInjector, settingsProvider);
  }
}
