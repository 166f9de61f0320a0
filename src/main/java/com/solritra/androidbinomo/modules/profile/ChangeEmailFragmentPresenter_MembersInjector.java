/*
 * Fills the two package-visible dependency fields of a ChangeEmailFragmentPresenter from providers
 * it holds from construction. create wraps the constructor, and injectMembers must run on a
 * non-null presenter before that presenter uses apiService or profileManager.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangeEmailFragmentPresenter_MembersInjector implements MembersInjector<ChangeEmailFragmentPresenter> {
  private final Provider<ApiService> apiProvider;
  private final Provider<ProfileManager> profileManagerProvider;

  public ChangeEmailFragmentPresenter_MembersInjector(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Each call asks both providers again, so whether presenters share instances depends on the
   * providers' scope. A null target fails with NullPointerException before any field is written.
   */
  @Override
  public void injectMembers(ChangeEmailFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiProvider.get();
    instance.profileManager = profileManagerProvider.get();
  }

  public static MembersInjector<ChangeEmailFragmentPresenter> create(Provider<ApiService> apiProvider, Provider<ProfileManager> profileManagerProvider) {
      return new ChangeEmailFragmentPresenter_MembersInjector(apiProvider, profileManagerProvider);
  }
}
