/*
 * Sets apiService and profileManager on an EmailVerificationFragmentPresenter from providers
 * captured at construction. The presenter's fields stay unset until injectMembers runs on it, and
 * create is a static alias for the constructor.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EmailVerificationFragmentPresenter_MembersInjector implements MembersInjector<EmailVerificationFragmentPresenter> {
  private final Provider<ApiService> apiProvider;
  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * Stores the two providers without calling them. The null asserts take effect only when Java
   * assertions are enabled.
   */
  public EmailVerificationFragmentPresenter_MembersInjector(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Fails fast on a null presenter. Otherwise it assigns apiService and then profileManager, each
   * from a fresh get() on its provider.
   */
  @Override
  public void injectMembers(EmailVerificationFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiProvider.get();
    instance.profileManager = profileManagerProvider.get();
  }

  public static MembersInjector<EmailVerificationFragmentPresenter> create(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
      return new EmailVerificationFragmentPresenter_MembersInjector(apiProvider, profileManagerProvider);
  }
}
