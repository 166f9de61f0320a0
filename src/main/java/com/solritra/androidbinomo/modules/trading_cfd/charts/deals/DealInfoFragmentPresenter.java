/*
 * Presenter for the deal info panel. It supplies the currency formatter and forwards
 * expected-income updates for the panel's deal to DealInfoFragment.updateProfit. It closes the
 * panel when a deals update for the current asset's ric contains that deal. Dependencies are
 * injected in onCreate, listeners are registered in onTakeView once the view can report the deal
 * uuid, and both listeners are removed in onDestroy.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.deals;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.AssetProvider;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;

import java.util.List;

public class DealInfoFragmentPresenter extends nucleus.presenter.Presenter<DealInfoFragment> {
    /**
     * Filled by injection at the start of onCreate; null before that.
     */
    ConfigLoader appState;
    DealsManager2 dealRepository;

    private DealInfoFragment fragment;
    private CurrencyFormatter formatter;
    private Asset asset;

    @Override
    protected void onCreate(Bundle savedState) {
        MainApplication.getInstance().getAppComponent().inject(this);
        updateFormatter(appState.getConfig().getCurrentCurrency());
    }

    @Override
    protected void onTakeView(DealInfoFragment view) {
        fragment = view;
        dealRepository.addExpectedIncomeDealListener(fragment.getDealUuid(), profitListener);
        // The cast requires the host activity to implement AssetProvider. With no activity, both
        // the asset lookup and the ric listener are skipped. If getAsset throws, asset keeps its
        // previous value, and while it is null no ric listener is added.
        AssetProvider assetProvider = (AssetProvider) fragment.getActivity();
        if (assetProvider != null) {
            try {
                asset = assetProvider.getAsset();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (asset != null) {
                dealRepository.addCfdDealListenerForRic(dealsListener, asset.ric);
            }
        }
    }

    private void updateFormatter(Currency currency) {
        // A new formatter is built only when none exists or the ISO code differs, so the same
        // currency keeps the existing instance.
        if (formatter == null || !formatter.getCurrency().iso.equals(currency.iso)) {
            formatter = new CurrencyFormatter(currency);
        }
    }

    public CurrencyFormatter getFormatter() {
        return formatter;
    }

    private DealsManager2.ExpectedIncomeDealListener profitListener = new DealsManager2.ExpectedIncomeDealListener() {
        @Override
        public void onExpectedIncomeDealChanged(String uuid, long profit) {
            // Updates that arrive while no view is attached are dropped.
            DealInfoFragment fragment = getView();
            if (fragment != null) {
                fragment.updateProfit(profit);
            }
        }

    };

    private DealsManager2.DealListener<DealCfd> dealsListener = new DealsManager2.DealListener<DealCfd>() {
        @Override
        public void onDealUpdated(DealCfd deal) {

        }

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealCfd> list) {
            if (getView() != null) {
                for (DealCfd item : list) {
                    if (item.uuid.equals(fragment.getDealUuid())) {
                        fragment.closeFragment();
                        return;
                    }
                }
            }
        }

        @Override
        public void onDealsCleared() {

        }

        @Override
        public void onError(Throwable error) {

        }

        @Override
        public void onDealsCountChanged(int dealsCount) {

        }

        @Override
        public void onApiError(List errors) {

        }
    };

    @Override
    protected void onDestroy() {
        // Both listeners are removed so the repository no longer calls into this presenter after
        // it is destroyed.
        dealRepository.removeExpectedIncomeDealListener(profitListener);
        dealRepository.removeCfdDealListener(dealsListener);
        super.onDestroy();
    }

    protected void closeDeal(DealCfd deal) {
        dealRepository.closeCfdDeal(deal);
    }
}
