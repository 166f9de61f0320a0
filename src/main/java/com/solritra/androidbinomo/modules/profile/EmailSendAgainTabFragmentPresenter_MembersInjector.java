/*
 * Fills an EmailSendAgainTabFragmentPresenter's apiService and profileRepository from providers
 * held since construction. The ProfileManager provider feeds a field named profileRepository.
 * injectMembers has to run before the presenter reads either field.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EmailSendAgainTabFragmentPresenter_MembersInjector implements MembersInjector<EmailSendAgainTabFragmentPresenter> {
  private final Provider<ApiService> apiProvider;
  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * Both providers are required. The asserts enforce this only when assertions are on, and they do
   * not call the providers.
   */
  public EmailSendAgainTabFragmentPresenter_MembersInjector(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Null input throws before any assignment. apiService is written first and profileRepository
   * second, each from one get() call on its provider.
   */
  @Override
  public void injectMembers(EmailSendAgainTabFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiProvider.get();
    instance.profileRepository = profileManagerProvider.get();
  }

  public static MembersInjector<EmailSendAgainTabFragmentPresenter> create(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
      return new EmailSendAgainTabFragmentPresenter_MembersInjector(apiProvider, profileManagerProvider);
  }
}
