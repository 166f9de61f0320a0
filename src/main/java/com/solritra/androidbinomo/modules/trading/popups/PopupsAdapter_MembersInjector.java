/*
 * Dagger member injector for PopupListAdapter: it keeps nine providers and, in injectMembers,
 * copies one instance from each into an adapter field. The provider parameter names differ from
 * the fields they fill, so the mapping is set by the assignments in injectMembers, not by name.
 * create and the constructor take the providers in the same order.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealBuffer;
import com.solritra.androidbinomo.session.PaymentNotifier;
import com.solritra.androidbinomo.session.SessionTimer;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.session.ZoomThrottle;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PopupsAdapter_MembersInjector implements MembersInjector<PopupListAdapter> {
  private static final boolean assertionsOff;

  static {
    // assertionsOff is fixed to true, so every null check in the constructor is skipped and a null
    // provider surfaces only as a NullPointerException when injectMembers calls get.
    assertionsOff = true;
  }

  /**
   * Supplies the DealBuffer that becomes dealsSource.
   */
  private final Provider<DealBuffer> configRepository;

  /**
   * Supplies the WelcomeCouponManager that becomes couponSource.
   */
  private final Provider<WelcomeCouponManager> userRepository;

  /**
   * Supplies the ConfigLoader that becomes accountProvider.
   */
  private final Provider<ConfigLoader> dealsRepository;

  /**
   * Supplies the PaymentNotifier that becomes paymentSource.
   */
  private final Provider<PaymentNotifier> assetsRepository;

  /**
   * Supplies the SessionTimer that becomes connectionMonitor.
   */
  private final Provider<SessionTimer> paymentRepository;

  /**
   * Supplies the AssetTabs that becomes assetMonitor.
   */
  private final Provider<AssetTabs> preferencesRepository;

  /**
   * Supplies the AchievementManager that becomes achievementSource.
   */
  private final Provider<AchievementManager> achievementsRepository;

  /**
   * Supplies the TutorialManager that becomes loginState.
   */
  private final Provider<TutorialManager> notificationsRepository;

  /**
   * Supplies the ZoomThrottle that becomes autoTimeframeSource.
   */
  private final Provider<ZoomThrottle> timeframeRepository;

  public PopupsAdapter_MembersInjector(
      Provider<DealBuffer> configRepository,
      Provider<WelcomeCouponManager> userRepository,
      Provider<ConfigLoader> dealsRepository,
      Provider<PaymentNotifier> assetsRepository,
      Provider<SessionTimer> paymentRepository,
      Provider<AssetTabs> preferencesRepository,
      Provider<AchievementManager> achievementsRepository,
      Provider<TutorialManager> notificationsRepository,
      Provider<ZoomThrottle> timeframeRepository) {
    if (!assertionsOff && configRepository == null) {
      throw new AssertionError();
    }
    this.configRepository = configRepository;
    if (!assertionsOff && userRepository == null) {
      throw new AssertionError();
    }
    this.userRepository = userRepository;
    if (!assertionsOff && dealsRepository == null) {
      throw new AssertionError();
    }
    this.dealsRepository = dealsRepository;
    if (!assertionsOff && assetsRepository == null) {
      throw new AssertionError();
    }
    this.assetsRepository = assetsRepository;
    if (!assertionsOff && paymentRepository == null) {
      throw new AssertionError();
    }
    this.paymentRepository = paymentRepository;
    if (!assertionsOff && preferencesRepository == null) {
      throw new AssertionError();
    }
    this.preferencesRepository = preferencesRepository;
    if (!assertionsOff && achievementsRepository == null) {
      throw new AssertionError();
    }
    this.achievementsRepository = achievementsRepository;
    if (!assertionsOff && notificationsRepository == null) {
      throw new AssertionError();
    }
    this.notificationsRepository = notificationsRepository;
    if (!assertionsOff && timeframeRepository == null) {
      throw new AssertionError();
    }
    this.timeframeRepository = timeframeRepository;
  }

  /**
   * Static factory that forwards the nine providers unchanged, in the same order, to the
   * constructor.
   */
  public static MembersInjector<PopupListAdapter> create(
      Provider<DealBuffer> configRepository,
      Provider<WelcomeCouponManager> userRepository,
      Provider<ConfigLoader> dealsRepository,
      Provider<PaymentNotifier> assetsRepository,
      Provider<SessionTimer> paymentRepository,
      Provider<AssetTabs> preferencesRepository,
      Provider<AchievementManager> achievementsRepository,
      Provider<TutorialManager> notificationsRepository,
      Provider<ZoomThrottle> timeframeRepository) {
    return new PopupsAdapter_MembersInjector(
        configRepository,
        userRepository,
        dealsRepository,
        assetsRepository,
        paymentRepository,
        preferencesRepository,
        achievementsRepository,
        notificationsRepository,
        timeframeRepository);
  }

  @Override
  public void injectMembers(PopupListAdapter instance) {
    // A null target is rejected before any provider is touched, so no field is half-filled in that
    // case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs once per injection; whether instances are shared between adapters depends on
    // the providers' scopes.
    instance.dealsSource = configRepository.get();
    instance.couponSource = userRepository.get();
    instance.accountProvider = dealsRepository.get();
    instance.paymentSource = assetsRepository.get();
    instance.connectionMonitor = paymentRepository.get();
    instance.assetMonitor = preferencesRepository.get();
    instance.achievementSource = achievementsRepository.get();
    instance.loginState = notificationsRepository.get();
    instance.autoTimeframeSource = timeframeRepository.get();
  }
}
