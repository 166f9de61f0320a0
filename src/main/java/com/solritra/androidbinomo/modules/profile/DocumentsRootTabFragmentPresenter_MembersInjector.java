/*
 * Gives a DocumentsRootTabFragmentPresenter its ProfileManager by writing one field from a
 * provider held since construction; create is a static shortcut for the constructor.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DocumentsRootTabFragmentPresenter_MembersInjector implements MembersInjector<DocumentsRootTabFragmentPresenter> {
  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * The assert checks only when Java assertions are enabled; otherwise a null provider shows up
   * later as a NullPointerException inside injectMembers.
   */
  public DocumentsRootTabFragmentPresenter_MembersInjector(Provider<ProfileManager> profileManagerProvider) {
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public void injectMembers(DocumentsRootTabFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileManager = profileManagerProvider.get();
  }

  public static MembersInjector<DocumentsRootTabFragmentPresenter> create(Provider<ProfileManager> profileManagerProvider) {
      return new DocumentsRootTabFragmentPresenter_MembersInjector(profileManagerProvider);
  }
}
