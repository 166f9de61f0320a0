/*
 * Feeds the active CFD deals fragment from DealsManager2. When a view is taken, it refreshes the
 * formatter; if the host activity supplies an asset, it registers two deal listeners under the
 * "nonric" key and requests the active CFD deals for the current account type. A full load
 * replaces the list, single updates add a deal, and ric updates remove deals. Each deal it sees
 * also gets the revenue listener, so live revenue reaches the rows. onDestroy unregisters all
 * three listeners.
 */
package com.solritra.androidbinomo.modules.history.active_history_cfd;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.AssetProvider;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;
import nucleus.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class ActiveDealsHistoryCfdPresenter extends Presenter<ActiveDealsHistoryCfd> {
    DealsManager2 dealsManager;
    AccountManager tradingSettings;
    ConfigLoader currencyStore;
    private CurrencyFormatter amountFormatter;
    private ActiveDealsHistoryCfd view;
    private Asset asset;

    /**
     * Handles single deals; the cleared, count and error callbacks do nothing.
     */
    private final DealsManager2.DealListener dealsListener = new DealsManager2.DealListener<DealCfd>() {
        @Override
        public void onDealUpdated(DealCfd deal) {
            ActiveDealsHistoryCfd view = getView();
            if (view != null) {
                // The revenue listener is attached before the row exists. The view applies revenue
                // only once a deal with a matching uuid is in the adapter.
                dealsManager.addExpectedIncomeDealListener(deal.uuid, revenueListener);
                view.addDeal(deal);
            }
        }

        @Override
        public void onDealsCleared() {

        }

        @Override
        public void onDealsCountChanged(int dealsCount) {
        }

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealCfd> deals) {
            ActiveDealsHistoryCfd view = getView();
            if (view != null) {
                // Deals reported for a ric are removed from the list by uuid.
                view.removeDeals(deals);
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onApiError(List<com.solritra.androidbinomo.data.types.Error> errors) {
        }
    };

    /**
     * Handles the whole list: setDeals uses the view saved in onTakeView, and the count update
     * uses getView.
     */
    private DealsManager2.CfdDealsListener dealsLoadListener = new DealsManager2.CfdDealsListener() {
        @Override
        public void onCfdDealsUpdated(List<? extends DealCfd> deals) {
            for (DealCfd deal : deals) {
                dealsManager.addExpectedIncomeDealListener(deal.uuid, revenueListener);
            }
            // setDeals builds the adapter before the count update is posted.
            view.setDeals(deals, amountFormatter);
            ActiveDealsHistoryCfd view = getView();
            if (view != null) {
                view.updateDealsAmount(deals.size());
            }
        }

        @Override
        public void onCfdDealsCleared() {
            // Clearing installs an empty adapter; the count label is not changed here.
            view.setDeals(new ArrayList<>(), amountFormatter);
        }
    };
    /**
     * Forwards each revenue value to the view by deal id, and drops it when no view is attached.
     */
    private DealsManager2.ExpectedIncomeDealListener revenueListener = (dealId, revenue) -> {
        ActiveDealsHistoryCfd view = getView();
        if (view != null) {
            view.updateRevenue(dealId, revenue);
        }
    };

    void sellDeal(DealCfd dealCfd) {
        dealsManager.closeCfdDeal(dealCfd);
    }

    public CurrencyFormatter getAmountFormatter() {
        return amountFormatter;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Fills dealsManager, tradingSettings and currencyStore, which every later callback uses,
        // so this must run first.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(ActiveDealsHistoryCfd view) {
        this.view = view;
        // Runs before the load request so that setDeals receives a formatter for the current
        // currency.
        updateCurrency(currencyStore.getConfig().getCurrentCurrency());
        // The host activity is cast to AssetProvider. No listener is registered and no request is
        // made unless it returns an asset.
        AssetProvider assetProvider = (AssetProvider) view.getActivity();
        if (assetProvider != null) {
            try {
                asset = assetProvider.getAsset();
            } catch (IllegalAccessException e) {
                // If getAsset throws, asset keeps its previous value, which is null on the first
                // take.
                e.printStackTrace();
            }
            if (asset != null) {
                dealsManager.addCfdDealListenerForRic(dealsListener, "nonric");
                dealsManager.addCfdDealsListenerForRic(dealsLoadListener, "nonric");
                dealsManager.refreshCfdDeals(null, DealBase.StatusForApiRequest.active, tradingSettings.getAccountType(), null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        dealsManager.removeCfdDealListener(dealsListener);
        dealsManager.removeCfdDealsListener(dealsLoadListener);
        // Removes every listener this presenter registered.
        dealsManager.removeExpectedIncomeDealListener(revenueListener);
        super.onDestroy();
    }


    // пересоздаёт форматтер, если валюта изменилась
    private void updateCurrency(Currency currency) {
        // Compares currencies by iso code, so a currency object with the same code keeps the old
        // formatter.
        if (amountFormatter == null || !amountFormatter.getCurrency().iso.equals(currency.iso)) {
            amountFormatter = new CurrencyFormatter(currency);
        }
    }

}
