/*
 * Dagger members injector for TutorialDealResultDialogFragmentPresenter. It keeps the two
 * providers passed to its constructor. Each injectMembers call pulls a fresh value from each
 * provider and writes it into the presenter's configLoader and tutorialManager fields. create is a
 * static factory for the same constructor. The presenter must already exist, because only its
 * fields are set here.
 */
package com.solritra.androidbinomo.modules.tutorial;

import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.TutorialManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialDealResultDialogFragmentPresenter_MembersInjector implements MembersInjector<TutorialDealResultDialogFragmentPresenter> {
  private final Provider<ConfigLoader> currencyProvider;
  private final Provider<TutorialManager> tutorialManagerProvider;

  public TutorialDealResultDialogFragmentPresenter_MembersInjector(Provider<ConfigLoader> currencyProvider,
      Provider<TutorialManager> tutorialManagerProvider) {  
    // These null checks run only when assertions are enabled; otherwise no check is made here
    // before the provider is stored.
    assert currencyProvider != null;
    this.currencyProvider = currencyProvider;
    assert tutorialManagerProvider != null;
    this.tutorialManagerProvider = tutorialManagerProvider;
  }

  public static MembersInjector<TutorialDealResultDialogFragmentPresenter> create(Provider<ConfigLoader> currencyProvider,
      Provider<TutorialManager> tutorialManagerProvider) {  
      return new TutorialDealResultDialogFragmentPresenter_MembersInjector(currencyProvider, tutorialManagerProvider);
  }

  @Override
  public void injectMembers(TutorialDealResultDialogFragmentPresenter instance) {  
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named configLoader receives a ConfigLoader instance, not a Provider.
    instance.configLoader = currencyProvider.get();
    instance.tutorialManager = tutorialManagerProvider.get();
  }
}
