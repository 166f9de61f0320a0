/*
 * Fills a DealsFragmentPresenter's twelve dependency fields from twelve javax.inject Providers.
 * The constructor or the static create factory stores the providers, and each injectMembers call
 * then asks every provider for a value and assigns it to one presenter field. Providers are
 * matched to fields only by the assignments in injectMembers, not by name: for example
 * expirationProvider supplies the OptionManager that lands in accountManager. The presenter's
 * fields must therefore be non-private and of types that accept these values.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.content.Context;

import dagger.MembersInjector;

import com.solritra.androidbinomo.deals.DealsManager2;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.MajorityOpinionHub;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for DealsFragmentPresenter; it holds no state besides the providers, so
 * one instance can inject any number of presenters.
 */
public final class DealsFragmentPresenter_MembersInjector
        implements MembersInjector<DealsFragmentPresenter> {
  /**
   * Each provider is final and set once in the constructor; its value is fetched lazily, only when
   * injectMembers runs.
   */
  private final Provider<Context> contextProvider;
  private final Provider<ProfileManager> repositoryProvider;
  private final Provider<OptionManager> expirationProvider;
  private final Provider<AccountManager> brokerProvider;
  private final Provider<ConfigLoader> currencyProvider;
  private final Provider<DealStatsTracker> dealApiProvider;
  private final Provider<TutorialManager> connectionManagerProvider;
  private final Provider<DealsManager2> dealServiceProvider;
  private final Provider<ServerTimeSync> serverClockProvider;
  private final Provider<MajorityOpinionHub> majorityOpinionServiceProvider;
  private final Provider<AssetTabs> assetServiceProvider;
  private final Provider<BalanceTracker> analyticsProvider;

  /**
   * Each assert guards against a null provider only when the JVM runs with assertions enabled;
   * otherwise a null is stored and fails later with a NullPointerException inside injectMembers.
   */
  public DealsFragmentPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ProfileManager> repositoryProvider,
      Provider<OptionManager> expirationProvider,
      Provider<AccountManager> brokerProvider,
      Provider<ConfigLoader> currencyProvider,
      Provider<DealStatsTracker> dealApiProvider,
      Provider<TutorialManager> connectionManagerProvider,
      Provider<DealsManager2> dealServiceProvider,
      Provider<ServerTimeSync> serverClockProvider,
      Provider<MajorityOpinionHub> majorityOpinionServiceProvider,
      Provider<AssetTabs> assetServiceProvider,
      Provider<BalanceTracker> analyticsProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert expirationProvider != null;
    this.expirationProvider = expirationProvider;
    assert brokerProvider != null;
    this.brokerProvider = brokerProvider;
    assert currencyProvider != null;
    this.currencyProvider = currencyProvider;
    assert dealApiProvider != null;
    this.dealApiProvider = dealApiProvider;
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert dealServiceProvider != null;
    this.dealServiceProvider = dealServiceProvider;
    assert serverClockProvider != null;
    this.serverClockProvider = serverClockProvider;
    assert majorityOpinionServiceProvider != null;
    this.majorityOpinionServiceProvider = majorityOpinionServiceProvider;
    assert assetServiceProvider != null;
    this.assetServiceProvider = assetServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory that passes the same twelve providers, in the same order, to the constructor;
   * swapping two arguments of the same type would compile and silently wire the wrong value.
   */
  public static MembersInjector<DealsFragmentPresenter> create(
      Provider<Context> contextProvider,
      Provider<ProfileManager> repositoryProvider,
      Provider<OptionManager> expirationProvider,
      Provider<AccountManager> brokerProvider,
      Provider<ConfigLoader> currencyProvider,
      Provider<DealStatsTracker> dealApiProvider,
      Provider<TutorialManager> connectionManagerProvider,
      Provider<DealsManager2> dealServiceProvider,
      Provider<ServerTimeSync> serverClockProvider,
      Provider<MajorityOpinionHub> majorityOpinionServiceProvider,
      Provider<AssetTabs> assetServiceProvider,
      Provider<BalanceTracker> analyticsProvider) {
    return new DealsFragmentPresenter_MembersInjector(
        contextProvider,
        repositoryProvider,
        expirationProvider,
        brokerProvider,
        currencyProvider,
        dealApiProvider,
        connectionManagerProvider,
        dealServiceProvider,
        serverClockProvider,
        majorityOpinionServiceProvider,
        assetServiceProvider,
        analyticsProvider);
  }

  /**
   * Overwrites all twelve fields on every call, so injecting the same presenter twice replaces
   * earlier values with whatever the providers return then.
   */
  @Override
  public void injectMembers(DealsFragmentPresenter instance) {
    // Fails fast with a clear message instead of a NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection; whether the presenter receives a shared or a fresh
    // object depends on how that provider is bound.
    instance.context = contextProvider.get();
    instance.preferenceStore = repositoryProvider.get();
    instance.accountManager = expirationProvider.get();
    instance.accountSettings = brokerProvider.get();
    instance.currencyStore = currencyProvider.get();
    instance.dealApi = dealApiProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
    instance.dealService = dealServiceProvider.get();
    instance.serverClock = serverClockProvider.get();
    instance.majorityOpinionService = majorityOpinionServiceProvider.get();
    instance.assetService = assetServiceProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
