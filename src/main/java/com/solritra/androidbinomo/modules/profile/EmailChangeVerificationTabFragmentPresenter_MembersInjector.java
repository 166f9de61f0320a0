/*
 * Writes apiService and profileManager into an EmailChangeVerificationTabFragmentPresenter from
 * two providers kept as final fields. The presenter must pass through injectMembers before it uses
 * either field, and create builds the injector from the same two providers.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EmailChangeVerificationTabFragmentPresenter_MembersInjector implements MembersInjector<EmailChangeVerificationTabFragmentPresenter> {
  private final Provider<ApiService> apiProvider;
  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * Providers are stored, not called, here, so no dependency is created until injectMembers runs.
   */
  public EmailChangeVerificationTabFragmentPresenter_MembersInjector(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Rejects a null presenter first, then fills apiService before profileManager. Each call takes
   * fresh values from the providers and overwrites whatever the fields held.
   */
  @Override
  public void injectMembers(EmailChangeVerificationTabFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiProvider.get();
    instance.profileManager = profileManagerProvider.get();
  }

  public static MembersInjector<EmailChangeVerificationTabFragmentPresenter> create(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
      return new EmailChangeVerificationTabFragmentPresenter_MembersInjector(apiProvider, profileManagerProvider);
  }
}
