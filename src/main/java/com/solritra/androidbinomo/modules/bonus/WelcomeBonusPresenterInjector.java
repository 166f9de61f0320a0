/*
 * Dagger members injector that fills WelcomeBonusFragmentPresenter's serverClock and
 * profileManager fields from their providers. The presenter calls it from onCreate. Both fields
 * must be set before onTakeView registers the profile listener and before the countdown task reads
 * the clock.
 */
package com.solritra.androidbinomo.modules.bonus;

import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WelcomeBonusPresenterInjector implements MembersInjector<WelcomeBonusFragmentPresenter> {
  private final Provider<ServerTimeSync> clockProvider;
  private final Provider<ProfileManager> profileManagerProvider;

  @Override
  public void injectMembers(WelcomeBonusFragmentPresenter instance) {
    injectFields(instance);
  }

  public WelcomeBonusPresenterInjector(
      Provider<ServerTimeSync> clockProvider, Provider<ProfileManager> profileManagerProvider) {
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  public static MembersInjector<WelcomeBonusFragmentPresenter> create(
      Provider<ServerTimeSync> clockProvider, Provider<ProfileManager> profileManagerProvider) {
    return new WelcomeBonusPresenterInjector(clockProvider, profileManagerProvider);
  }

  public void injectFields(WelcomeBonusFragmentPresenter instance) {
    // A null instance fails with an explicit message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serverClock = clockProvider.get();
    instance.profileManager = profileManagerProvider.get();
  }
}
