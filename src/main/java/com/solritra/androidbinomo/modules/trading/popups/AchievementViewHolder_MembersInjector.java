/*
 * Dagger member injector that sets AchievementViewHolder's achievementsRepository field from a
 * Provider each time injectMembers runs.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.session.AchievementManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AchievementViewHolder_MembersInjector
    implements MembersInjector<AchievementViewHolder> {
  private static final boolean assertionsOff;

  static {
    // With assertionsOff fixed to true, the constructor's null check never throws, so a null
    // provider only shows up when injectMembers calls get.
    assertionsOff = true;
  }

  private final Provider<AchievementManager> achievementsRepository;

  public AchievementViewHolder_MembersInjector(
      Provider<AchievementManager> achievementsRepository) {
    if (!assertionsOff && achievementsRepository == null) {
      throw new AssertionError();
    }
    this.achievementsRepository = achievementsRepository;
  }

  public static MembersInjector<AchievementViewHolder> create(
      Provider<AchievementManager> achievementsRepository) {
    return new AchievementViewHolder_MembersInjector(achievementsRepository);
  }

  @Override
  public void injectMembers(AchievementViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per injection, so whether holders share one AchievementManager depends on
    // the provider's scope.
    instance.achievementsRepository = achievementsRepository.get();
  }
}
