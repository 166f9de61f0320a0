/*
 * Dagger factory that builds a TutorialManager from a DealsManager2 provider and a
 * SharedPreferences provider. Both are stored once and queried on every create() call.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialManagerFactory implements Factory<TutorialManager> {
  private static final boolean assertionsOff;
  private final Provider<DealsManager2> tutorialProvider;
  private final Provider<SharedPreferences> prefsProvider;

  static {
    assertionsOff = true;
  }

  public TutorialManagerFactory(Provider<DealsManager2> tutorialProvider, Provider<SharedPreferences> prefsProvider) {
    if (!assertionsOff && tutorialProvider == null) {
      throw new AssertionError();
    }
    this.tutorialProvider = tutorialProvider;
    if (!assertionsOff && prefsProvider == null) {
      throw new AssertionError();
    }
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TutorialManager get() {
    return create();
  }

  public TutorialManager create() {
    // A new manager on each call. An unfinished tutorial registers another deal listener with the
    // DealsManager2 the provider returns.
    return new TutorialManager(tutorialProvider.get(), prefsProvider.get());
  }

  public static Factory<TutorialManager> provider(final Provider<DealsManager2> tutorialProvider, final Provider<SharedPreferences> prefsProvider) {
    return new TutorialManagerFactory(tutorialProvider, prefsProvider);
  }
}
