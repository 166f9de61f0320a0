package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.CountriesLoader;
import com.solritra.androidbinomo.session.ProfileManager;

/**
 * Fills the ProfileManager, CountriesLoader and ApiService fields of a ProfileFragmentPresenter.
 * Each provider's get() is called once per injected instance.
 */
public final class ProfileFragmentPresenterInjector implements b.b_2<ProfileFragmentPresenter> {
  private final javax.a.a_2<ProfileManager> authManagerProvider;

  private final javax.a.a_2<CountriesLoader> profileRepositoryProvider;

  private final javax.a.a_2<ApiService> authApiProvider;

  public ProfileFragmentPresenterInjector(
      javax.a.a_2<ProfileManager> authManagerProvider,
      javax.a.a_2<CountriesLoader> profileRepositoryProvider,
      javax.a.a_2<ApiService> authApiProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later, at injection time.
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;  
    assert profileRepositoryProvider != null;
    this.profileRepositoryProvider = profileRepositoryProvider;  
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  public static b.b_2<ProfileFragmentPresenter> create(
      javax.a.a_2<ProfileManager> authManagerProvider,
      javax.a.a_2<CountriesLoader> profileRepositoryProvider,
      javax.a.a_2<ApiService> authApiProvider) {  
      return new ProfileFragmentPresenterInjector(authManagerProvider, profileRepositoryProvider, authApiProvider);
  }

  @Override
  public void injectMembers(ProfileFragmentPresenter instance) {  
    injectPresenter(instance);
  }

  public void injectPresenter(ProfileFragmentPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider goes to the field of its own type, whatever the provider's name says.
    instance.profileManager = authManagerProvider.get();  instance.countriesStore = profileRepositoryProvider.get();  instance.api = authApiProvider.get();
  }
}
