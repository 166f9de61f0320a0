/*
 * Dagger members injector for ProfileFragmentPresenter that keeps three providers and, on each
 * injectMembers or injectPresenter call, writes one value from each into the presenter. The
 * mapping is authManagerProvider to profileManager, profileRepositoryProvider to countriesStore,
 * and authApiProvider to api. The static create method builds the same injector as the
 * constructor.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.CountriesLoader;
import com.solritra.androidbinomo.session.ProfileManager;

public final class ProfileFragmentPresenterInjector implements dagger.MembersInjector<ProfileFragmentPresenter> {
  private final javax.inject.Provider<ProfileManager> authManagerProvider;

  private final javax.inject.Provider<CountriesLoader> profileRepositoryProvider;

  private final javax.inject.Provider<ApiService> authApiProvider;

  public ProfileFragmentPresenterInjector(
      javax.inject.Provider<ProfileManager> authManagerProvider,
      javax.inject.Provider<CountriesLoader> profileRepositoryProvider,
      javax.inject.Provider<ApiService> authApiProvider) {  
    // These asserts are checked only when assertions are enabled in the JVM.
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;  
    assert profileRepositoryProvider != null;
    this.profileRepositoryProvider = profileRepositoryProvider;  
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  public static dagger.MembersInjector<ProfileFragmentPresenter> create(
      javax.inject.Provider<ProfileManager> authManagerProvider,
      javax.inject.Provider<CountriesLoader> profileRepositoryProvider,
      javax.inject.Provider<ApiService> authApiProvider) {  
      return new ProfileFragmentPresenterInjector(authManagerProvider, profileRepositoryProvider, authApiProvider);
  }

  @Override
  public void injectMembers(ProfileFragmentPresenter instance) {  
    injectPresenter(instance);
  }

  public void injectPresenter(ProfileFragmentPresenter instance) {  
    // The null check throws before any provider is asked, so a null instance never leaves
    // providers partly consumed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in the order profileManager, countriesStore, api; if a later provider
    // throws, the earlier fields stay assigned.
    instance.profileManager = authManagerProvider.get();  instance.countriesStore = profileRepositoryProvider.get();  instance.api = authApiProvider.get();
  }
}
