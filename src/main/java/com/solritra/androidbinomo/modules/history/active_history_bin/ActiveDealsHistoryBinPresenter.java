/*
 * Feeds the active-deals fragment from DealsManager2. On taking the view it registers listeners
 * for single deals, deal lists and expected income, then asks for a refresh of active binary deals
 * for the current account type. A full list replaces the fragment's rows, an updated deal is
 * added, ric updates remove deals, and income updates reach the matching row by deal id. Listeners
 * read the view through getView and do nothing once it is gone, and onDestroy unregisters them.
 */
package com.solritra.androidbinomo.modules.history.active_history_bin;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.AssetProvider;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;
import nucleus.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class ActiveDealsHistoryBinPresenter extends Presenter<ActiveDealsHistoryBin> {

    DealsManager2 dealsRepository;

    ConfigLoader currencyStorage;

    AccountManager apiParamsProvider;

    private ActiveDealsHistoryBin view;
    private CurrencyFormatter formatter;
    private Asset asset;

    @Override
    protected void onCreate(Bundle savedState) {
        // Fills the dependency fields through the app component, so onTakeView relies on onCreate
        // having run first.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(ActiveDealsHistoryBin view) {
        this.view = view;
        // Runs before the listeners are registered, so formatter exists when the first list
        // arrives.
        updateCurrency(currencyStorage.getConfig().getCurrentCurrency());
        // The hosting activity must implement AssetProvider or this cast throws; listeners are
        // registered only when it returns a non-null asset, and an IllegalAccessException is
        // printed and leaves asset unchanged.
        AssetProvider assetProvider = (AssetProvider) view.getActivity();
        if (assetProvider != null) {
            try {
                asset = assetProvider.getAsset();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (asset != null) {
                // Both listeners are registered under the same fixed key.
                dealsRepository.addBinDealListenerForRic(dealsListener, "nonric");
                dealsRepository.addBinDealsListenerForRic(dealsStatusListener, "nonric");
                dealsRepository.refreshBinDeals(DealBase.StatusForApiRequest.active, apiParamsProvider.getAccountType(), null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        dealsRepository.removeBinDealListener(dealsListener);
        dealsRepository.removeBinDealsListener(dealsStatusListener);
        dealsRepository.removeExpectedIncomeDealListener(winListener);
        super.onDestroy();
    }

    private void updateCurrency(Currency currency) {
        // A new formatter is built only when none exists or the currency's ISO code differs, so
        // repeated calls with the same currency keep the existing instance.
        if (formatter == null || !formatter.getCurrency().iso.equals(currency.iso)) {
            formatter = new CurrencyFormatter(currency);
        }
    }

    private final DealsManager2.DealListener dealsListener = new DealsManager2.DealListener<DealBin>() {
        @Override
        public void onDealUpdated(DealBin deal) {
            ActiveDealsHistoryBin view = getView();
            if (view != null) {
                // The deal id, as a string, keys the income registration so winListener can parse
                // it back into the id that updateDealWin matches.
                dealsRepository.addExpectedIncomeDealListener(String.valueOf(deal.id), winListener);
                view.addDeal(deal);
            }
        }

        @Override
        public void onDealsCleared() {
        }

        @Override
        public void onDealsCountChanged(int count) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onApiError(List<com.solritra.androidbinomo.data.types.Error> errors) {
        }

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealBin> deal) {
            ActiveDealsHistoryBin view = getView();
            if (view != null) {
                // The deals delivered for a ric are removed from the list, matched by id in the
                // adapter.
                view.removeDeals(deal);
            }
        }
    };

    private DealsManager2.BinDealsListener dealsStatusListener = new DealsManager2.BinDealsListener() {
        @Override
        public void onBinDealsCleared() {
            ActiveDealsHistoryBin view = getView();
            if (view != null) {
                view.setDeals(new ArrayList<>(), formatter);
            }
        }

        @Override
        public void onBinDealsUpdated(List<DealBin> dealBins) {
            for (DealBin deal : dealBins) {
                // Income listeners are registered for every deal even when no view is attached.
                dealsRepository.addExpectedIncomeDealListener(String.valueOf(deal.id), winListener);
            }
            // This uses the result of getView(), not the field set in onTakeView(view).
            ActiveDealsHistoryBin view = getView();
            if (view != null) {
                view.setDeals(dealBins, formatter);
                view.showDealsAmount(dealBins.size());
            }
        }
    };

    /**
     * The first argument is the string deal id registered above, and Long.parseLong relies on it
     * being numeric.
     */
    private DealsManager2.ExpectedIncomeDealListener winListener = (ric, win) -> {
        ActiveDealsHistoryBin view = getView();
        if(view != null){
            view.updateDealWin(Long.parseLong(ric), win);
        }
    };

    /**
     * Read by the fragment when a deal arrives before any list, and null until onTakeView has run.
     */
    public CurrencyFormatter getFormatter() {
        return formatter;
    }
}
