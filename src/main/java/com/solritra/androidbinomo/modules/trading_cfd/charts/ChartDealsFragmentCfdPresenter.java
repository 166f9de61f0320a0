/*
 * Presenter that feeds ChartDealsFragmentCfd. onTakeView refreshes the currency formatter, takes
 * the first asset tab, registers three DealsManager2 listeners for that asset's ric and requests a
 * refresh of active deals. onDropView removes the listeners. The listeners turn deal and income
 * events into showDealsAmount and showExpectedIncome calls. The stored asset is shared with
 * closeAllDeals and countActiveDeals, which both read asset.ric.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.AssetProvider;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;
import nucleus.presenter.Presenter;

import java.util.List;

import javax.inject.Inject;

public class ChartDealsFragmentCfdPresenter extends Presenter<ChartDealsFragmentCfd> {

	@Inject DealsManager2 dealsManager;
	@Inject ConfigLoader currencyManager;
	@Inject AssetTabs assetManager;
	@Inject AccountManager accountManager;

	private CurrencyFormatter currencyFormatter;
	private Asset asset;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		MainApplication.getInstance().getAppComponent().inject(this);
	}

	@Override
	protected void onTakeView(ChartDealsFragmentCfd view) {
		updateCurrency(currencyManager.getConfig().getCurrentCurrency());

		// The cast throws ClassCastException if the host activity is not an AssetProvider; a null
		// activity passes through and skips registration.
		if (expectedIncomeListener != null && (AssetProvider) view.getActivity() != null) {
			// Only the first tab's asset is tracked; with no tab, asset stays null and nothing is
			// registered.
			asset = assetManager.getTab(0);
			if (asset != null) {
				dealsManager.addExpectedIncomeListener(asset.ric, expectedIncomeListener);

				dealsManager.addCfdDealsListenerForRic(dealsCountListener, asset.ric);
				dealsManager.addCfdDealListenerForRic(dealsListener, asset.ric);

				// The listeners are registered before the refresh, so the refreshed deals reach
				// them.
				dealsManager.refreshCfdDeals(null, DealBase.StatusForApiRequest.active, accountManager.getAccountType(), null);
			}
		}
	}

	private DealsManager2.ExpectedIncomeListener expectedIncomeListener = new DealsManager2.ExpectedIncomeListener() {
		// Only a rise in expected income updates the view; falls are ignored.
		@Override public void onExpectedIncomeRise(final String ric, final long nextDealExpectedIncome) {
			if (getView() != null) {
				getView().showExpectedIncome(nextDealExpectedIncome);
			}
		}

		@Override public void onExpectedIncomeFall(final String ric, final long nextDealExpectedIncome) {}
	};

	private DealsManager2.DealListener<DealCfd> dealsListener = new DealsManager2.DealListener<DealCfd>() {
		@Override public void onDealsCountChanged(int countDeals) {}
		@Override public void onError(Throwable error) {}
		@Override public void onDealsCleared() {}
		@Override public void onApiError(List<Error> errors) {}

		// Recounts from the manager's stored list for the tracked ric instead of using the deal
		// passed in.
		@Override
		public void onDealUpdated(DealCfd deal) {
			if (getView() != null) {
				getView().showDealsAmount(countActiveDeals());
			}
		}

		@Override
		public void onRicDealsUpdated(String ric, List<? extends DealCfd> deals) {
			if (getView() != null) {
				getView().showDealsAmount(countActiveDeals());
			}
		}
	};

	private DealsManager2.CfdDealsListener dealsCountListener = new DealsManager2.CfdDealsListener() {
		@Override
		public void onCfdDealsUpdated(List<? extends DealCfd> deals) {
			if (getView() != null) {
				getView().showDealsAmount(deals.size());
			}
		}

		@Override
		public void onCfdDealsCleared() {

		}
	};

	/**
	 * A formatter is reused while the currency ISO code stays the same; a different code, or the
	 * first call, builds a new one.
	 */
	void updateCurrency(Currency currentCurrency) {
		if (currencyFormatter == null || !currencyFormatter.getCurrency().iso.equals(currentCurrency.iso)) {
			currencyFormatter = new CurrencyFormatter(currentCurrency);
		}
	}

	public CurrencyFormatter getCurrencyFormatter() {
		return currencyFormatter;
	}

	@Override
	protected void onDropView() {
		// The income listener was registered only when an asset was found, so it is removed only
		// then. The other two removals always run, and super.onDropView() comes last.
		if (asset != null) {
			dealsManager.removeExpectedIncomeListener(asset.ric, expectedIncomeListener);
		}

		dealsManager.removeCfdDealsListener(dealsCountListener);
		dealsManager.removeCfdDealListener(dealsListener);
		super.onDropView();
	}

	/**
	 * Reads asset.ric, so it throws NullPointerException if onTakeView found no asset.
	 */
	protected void closeAllDeals() {
		dealsManager.closeAllCfdDeals(asset.ric, accountManager.getAccountType());
	}

	/**
	 * A null list from the manager counts as zero deals.
	 */
	private int countActiveDeals() {
		List<DealCfd> deals = dealsManager.getCfdDealsForRic(asset.ric);
		if (deals != null) {
			return deals.size();
		} else {
			return 0;
		}
	}
}
