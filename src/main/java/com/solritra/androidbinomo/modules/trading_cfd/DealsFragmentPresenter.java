/*
 * Presenter for the CFD deal-entry screen. After injection in onCreate it subscribes to tutorial
 * events, asset tab events and a local "logout" broadcast, and onDestroy removes the same three.
 * onTakeView pushes the current currency to the view, stores it for later callbacks, and reports
 * this screen to the tutorial while the tutorial is unfinished. The fragment calls createDeal,
 * hasEnoughFunds and needsEmailVerification. Tutorial steps and tab changes are forwarded to the
 * stored view as picker and tutorial updates.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.solritra.androidbinomo.config.asset.AssetRepository.AssetRepositoryState;
import nucleus.presenter.Presenter;
import com.ixvevio.core.utility.Dispatcher;

import javax.inject.Inject;

public class DealsFragmentPresenter extends Presenter<DealsFragment> implements TutorialManager.TutorialListener {

	@Inject Context context;
	@Inject ProfileManager userManager;
	@Inject AccountManager accountManager;
	@Inject ConfigLoader currencyManager;
	@Inject DealStatsTracker dealsRefresher;
	@Inject TutorialManager tradeSession;
	@Inject DealsManager2 dealsManager;
	@Inject ServerTimeSync requestStatus;
	@Inject AssetTabs assetManager;

	/**
	 * Resets the bet picker on logout, reading the view through getView() rather than the stored
	 * field, and does nothing while no view is attached.
	 */
	private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("logout".equals(intent.getAction())) {
				DealsFragment v = getView();
				if (v != null) {
					v.resetBetPicker();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Must run before the registrations below, because tradeSession, assetManager and context
		// stay null until injection fills them.
		MainApplication.getInstance().getAppComponent().inject(this);

		// Everything registered here is unregistered in onDestroy(). Keep the two lists matching.
		this.tradeSession.addListener(this);
		assetManager.addListener(assetListener);
		LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver, new IntentFilter("logout"));
	}

	/**
	 * Assigned in onTakeView and read by the tutorial callbacks and the tab listener; each of them
	 * checks for null before use.
	 */
	private DealsFragment view;

	@Override
	protected void onTakeView(DealsFragment view) {
		view.setCurrency(currencyManager.getConfig().getCurrentCurrency());
		this.view = view;

		if (!tradeSession.isDone()) {
			tradeSession.onScreenShown(DealsFragment.class.getSimpleName());
		}
	}

	@Override
	protected void onDestroy() {
		this.tradeSession.removeListener(this);
		assetManager.removeListener(assetListener);
		LocalBroadcastManager.getInstance(context).unregisterReceiver(logoutReceiver);
	}

	/**
	 * A deal is placed only when the asset repository is neither in ASSET_ERROR nor LOADING; in
	 * those states the call does nothing. The daily streak is updated before placing, and the deal
	 * type follows isDemo().
	 */
	void createDeal(DealBase.Trend trend, String ric, Long betValue, Integer multiplier) {
		if (assetManager.getState() != AssetRepositoryState.ASSET_ERROR
				&& assetManager.getState() != AssetRepositoryState.LOADING) {
			dealsRefresher.updateDailyStreak();

			dealsManager.placeCfdDeal(betValue, multiplier, ric, trend,
					accountManager.isDemo() ? DealBase.DealType.demo : DealBase.DealType.real);
		}
	}

	@Override
	public void onStepTwo(boolean empty) {
		if (view != null) {
			view.showTutorial();
		}
	}

	@Override
	public void onStepThree(boolean success) {
		if (view != null) {
			view.hideTutorial();
		}
	}

	@Override
	public void onDone() {
		if (view != null) {
			view.hideTutorial();
			view.disableBetPicker();
		}
	}

	@Override
	public void onLastStep(long affectedCount) {}

	/**
	 * Demo accounts always pass. Otherwise betValue is divided by 100 in integer arithmetic before
	 * the multiplier is applied: betValue 1050 with multiplier 5 gives 10 * 5 = 50, which is
	 * compared with the balance. A null betValue or multiplier throws NullPointerException on
	 * unboxing.
	 */
	boolean hasEnoughFunds(Long betValue, Integer multiplier) {
		if (accountManager.getAccountType().equals(BuildFlavor.demo)) {
			return true;
		} else {
			return ((betValue / 100) * multiplier) <= accountManager.getCurrentBalance();
		}
	}

	/**
	 * True only for a loaded profile on a real account with a positive balance whose email is not
	 * yet verified. A null profile short-circuits before the email_verified read.
	 */
	boolean needsEmailVerification() {
		return userManager.getProfile() != null
				&& accountManager.isReal()
				&& accountManager.getCurrentBalance() > 0
				&& !userManager.getProfile().email_verified;
	}

	/**
	 * Only CFD assets carry multipliers, so every other asset type is ignored. A tab selection
	 * updates the picker directly, while changes and restores are posted.
	 */
	private AssetTabs.TabsListener assetListener = new AssetTabs.TabsListener() {
		@Override public void onInit() {}
		@Override public void onTabSelected(int index, Asset asset) {
			if (asset instanceof AssetCfd) {
				if (view != null) {
					view.updateMultipliers(((AssetCfd) asset).multipliers);
				}
			}
		}
		// Changes and restores come from the socket's thread; the pickers change on the UI thread.
		@Override public void onTabChanged(int index, Asset asset) {
			if (asset instanceof AssetCfd) {
				if (view != null) {
					Dispatcher.postOnUiThread(() -> view.updateMultipliers(((AssetCfd) asset).multipliers));
				}
			}
		}
		@Override public void onAssetUpdated(Asset asset) {}
		// A restored CFD tab passes null as the multipliers list to the view.
		@Override public void onTabRestored(int index, Asset asset) {
			if (asset instanceof AssetCfd) {
				if (view != null) {
					Dispatcher.postOnUiThread(() -> view.updateMultipliers(null));
				}
			}
		}
	};
}
