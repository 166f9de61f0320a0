/*
 * Dagger members injector for DealStatsTracker: it holds one provider per package-private
 * dependency field and, when asked, assigns a value from each provider to the matching field on an
 * existing tracker. The factory calls it right after construction, which is why the tracker's
 * constructor must not use these fields.
 */
package com.solritra.androidbinomo.session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DealStatsTrackerMembersInjector implements MembersInjector<DealStatsTracker> {
  private final Provider<DealBuffer> dealsRepoProvider;

  private final Provider<AccountManager> balanceSourceProvider;

  private final Provider<ProfileManager> profileRepoProvider;

  private final Provider<ConfigLoader> settingsProvider;

  private final Provider<TutorialManager> appStateProvider;

  /**
   * Delegates to injectFields, which does the work and can also be called directly.
   */
  @Override
  public void injectMembers(DealStatsTracker instance) {
    injectFields(instance);
  }

  public DealStatsTrackerMembersInjector(
      Provider<DealBuffer> dealsRepoProvider,
      Provider<AccountManager> balanceSourceProvider,
      Provider<ProfileManager> profileRepoProvider,
      Provider<ConfigLoader> settingsProvider,
      Provider<TutorialManager> appStateProvider) {
    // Asserts only take effect with Java assertions enabled, so a null provider otherwise surfaces
    // later when injectFields calls get().
    assert dealsRepoProvider != null;
    this.dealsRepoProvider = dealsRepoProvider;
    assert balanceSourceProvider != null;
    this.balanceSourceProvider = balanceSourceProvider;
    assert profileRepoProvider != null;
    this.profileRepoProvider = profileRepoProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<DealStatsTracker> create(
      Provider<DealBuffer> dealsRepoProvider,
      Provider<AccountManager> balanceSourceProvider,
      Provider<ProfileManager> profileRepoProvider,
      Provider<ConfigLoader> settingsProvider,
      Provider<TutorialManager> appStateProvider) {
    return new DealStatsTrackerMembersInjector(
        dealsRepoProvider,
        balanceSourceProvider,
        profileRepoProvider,
        settingsProvider,
        appStateProvider);
  }

  /**
   * The fields are package-private so this class, in the same package, can set them directly. A
   * null instance is rejected up front instead of failing partway through the assignments; each
   * provider is queried once per call.
   */
  public void injectFields(DealStatsTracker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dealsRepo = dealsRepoProvider.get();
    instance.balanceSource = balanceSourceProvider.get();
    instance.profileRepo = profileRepoProvider.get();
    instance.settings = settingsProvider.get();
    instance.appState = appStateProvider.get();
  }
}
