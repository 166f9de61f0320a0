/*
 * Injects a ProfileManager into EmailRootTabFragmentPresenter, whose receiving field is named
 * profileRepository; the provider is kept from construction and asked on each injectMembers call.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EmailRootTabFragmentPresenter_MembersInjector implements MembersInjector<EmailRootTabFragmentPresenter> {
  private final Provider<ProfileManager> profileManagerProvider;

  public EmailRootTabFragmentPresenter_MembersInjector(Provider<ProfileManager> profileManagerProvider) {
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Throws NullPointerException on a null presenter. Otherwise it overwrites profileRepository, so
   * a second call replaces the first value with whatever the provider returns next.
   */
  @Override
  public void injectMembers(EmailRootTabFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileRepository = profileManagerProvider.get();
  }

  public static MembersInjector<EmailRootTabFragmentPresenter> create(Provider<ProfileManager> profileManagerProvider) {
      return new EmailRootTabFragmentPresenter_MembersInjector(profileManagerProvider);
  }
}
