/*
 * Dagger Factory for AchievementManager: each get builds a new instance with the no-argument
 * constructor and then runs the stored MembersInjector on it, which assigns its injected fields
 * after the constructor has run.
 */
package com.solritra.androidbinomo.session;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AchievementManager_Factory implements Factory {
  private static final boolean assertionsOff;
  static {
    assertionsOff = true;
  }
  private final MembersInjector<AchievementManager> provider;


  @Override
  public Object get() {
    return createInstance();
  }

  public AchievementManager_Factory(MembersInjector<AchievementManager> provider) {
    // assertionsOff is set to true above, so this check is skipped and a null injector is stored
    // as given.
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public AchievementManager createInstance() {
    return MembersInjectors.injectMembers(provider, new AchievementManager());
  }

  public static Factory<AchievementManager> create(MembersInjector<AchievementManager> provider) {
    return new AchievementManager_Factory(provider);
  }
}
