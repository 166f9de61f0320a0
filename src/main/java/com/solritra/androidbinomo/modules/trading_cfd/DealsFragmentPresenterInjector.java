/*
 * Fills the nine @Inject fields of DealsFragmentPresenter, one Provider per field. create is a
 * static shortcut for the constructor. injectMembers delegates to injectPresenter, which calls
 * get() on every provider each time it runs, so whether two presenters share an object depends on
 * how each provider is scoped.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

import android.content.Context;

import dagger.MembersInjector;

import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.deals.DealsManager2;

import javax.inject.Provider;

public final class DealsFragmentPresenterInjector implements MembersInjector<DealsFragmentPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileManager> userManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ConfigLoader> currencyManagerProvider;

  private final Provider<DealStatsTracker> dealsRefresherProvider;

  private final Provider<TutorialManager> tradeSessionProvider;

  private final Provider<DealsManager2> dealsManagerProvider;

  private final Provider<ServerTimeSync> requestStatusProvider;

  private final Provider<AssetTabs> assetManagerProvider;

  public DealsFragmentPresenterInjector(
      Provider<Context> contextProvider,
      Provider<ProfileManager> userManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConfigLoader> currencyManagerProvider,
      Provider<DealStatsTracker> dealsRefresherProvider,
      Provider<TutorialManager> tradeSessionProvider,
      Provider<DealsManager2> dealsManagerProvider,
      Provider<ServerTimeSync> requestStatusProvider,
      Provider<AssetTabs> assetManagerProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later with a NullPointerException at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert currencyManagerProvider != null;
    this.currencyManagerProvider = currencyManagerProvider;
    assert dealsRefresherProvider != null;
    this.dealsRefresherProvider = dealsRefresherProvider;
    assert tradeSessionProvider != null;
    this.tradeSessionProvider = tradeSessionProvider;
    assert dealsManagerProvider != null;
    this.dealsManagerProvider = dealsManagerProvider;
    assert requestStatusProvider != null;
    this.requestStatusProvider = requestStatusProvider;
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, taking arguments in the same
   * order as the constructor.
   */
  public static MembersInjector<DealsFragmentPresenter> create(
      Provider<Context> contextProvider,
      Provider<ProfileManager> userManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConfigLoader> currencyManagerProvider,
      Provider<DealStatsTracker> dealsRefresherProvider,
      Provider<TutorialManager> tradeSessionProvider,
      Provider<DealsManager2> dealsManagerProvider,
      Provider<ServerTimeSync> requestStatusProvider,
      Provider<AssetTabs> assetManagerProvider) {  
      return new DealsFragmentPresenterInjector(
      contextProvider, userManagerProvider, accountManagerProvider, currencyManagerProvider, dealsRefresherProvider, tradeSessionProvider, dealsManagerProvider, requestStatusProvider, assetManagerProvider);
  }

  @Override
  public void injectMembers(DealsFragmentPresenter instance) {
    injectPresenter(instance);
  }

  /**
   * A null instance fails immediately with a NullPointerException. Each field then receives
   * whatever its provider returns at this call, assigned in the order the fields are declared.
   */
  public void injectPresenter(DealsFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.accountManager = accountManagerProvider.get();
    instance.currencyManager = currencyManagerProvider.get();
    instance.dealsRefresher = dealsRefresherProvider.get();
    instance.tradeSession = tradeSessionProvider.get();
    instance.dealsManager = dealsManagerProvider.get();
    instance.requestStatus = requestStatusProvider.get();
    instance.assetManager = assetManagerProvider.get();
  }
}
