/*
 * Dagger members injector that sets the tutorialManager field of a
 * TutorialHintDialogFragmentPresenter from the provider kept since construction, calling get()
 * anew on each injectMembers call.
 */
package com.solritra.androidbinomo.modules.tutorial;

import com.solritra.androidbinomo.session.TutorialManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialHintDialogFragmentPresenter_MembersInjector implements MembersInjector<TutorialHintDialogFragmentPresenter> {
  private final Provider<TutorialManager> tutorialManagerProvider;

  public TutorialHintDialogFragmentPresenter_MembersInjector(Provider<TutorialManager> tutorialManagerProvider) {  
    assert tutorialManagerProvider != null;
    this.tutorialManagerProvider = tutorialManagerProvider;
  }

  public static MembersInjector<TutorialHintDialogFragmentPresenter> create(Provider<TutorialManager> tutorialManagerProvider) {  
      return new TutorialHintDialogFragmentPresenter_MembersInjector(tutorialManagerProvider);
  }

  @Override
  public void injectMembers(TutorialHintDialogFragmentPresenter instance) {  
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tutorialManager = tutorialManagerProvider.get();
  }
}
