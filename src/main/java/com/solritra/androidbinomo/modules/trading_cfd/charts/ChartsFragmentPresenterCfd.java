/*
 * Presenter for the CFD chart screen that keeps a DealChartOverlay of the current asset's deals up
 * to date with deal events, tick bounds and time-frame changes. When an asset is set,
 * resetEarliestTick registers the two deal listeners for its ric, subscribes the overlay and
 * requests active deals; onAssetCleared removes the registrations. Listener callbacks post their
 * work to the UI thread and check there that the overlay exists. refreshUi builds a new overlay on
 * each refresh, and the time-frame setters replace the chart history subscription under the shared
 * lock.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.os.Bundle;
import android.view.View;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentPresenterBase;
import com.solritra.androidbinomo.modules.trading_cfd.charts.deals.DealChartOverlay;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.ixvevio.core.utility.Dispatcher;

import java.util.Date;
import java.util.List;

public class ChartsFragmentPresenterCfd extends ChartsFragmentPresenterBase<ChartsFragment> {

    /**
     * Filled during onCreate by the app component's inject call and null before it.
     */
    AssetTabs assetsManager;
    ConfigLoader currencyManager;
    /**
     * Null until attachView or refreshUi creates it. refreshUi releases it and builds a new one on
     * every refresh that has an asset, so do not hold on to an old reference.
     */
    private DealChartOverlay dealsController;

    // main dealsListener
    private DealsManager2.CfdDealsListener dealsListener = new DealsManager2.CfdDealsListener() {

        @Override
        public void onCfdDealsUpdated(List<? extends DealCfd> deals) {
            // hasAsset is checked on the calling thread, but the overlay is checked on the UI
            // thread when the task runs, because by then it may have been replaced or may not
            // exist yet.
            if (hasAsset()) {
                Dispatcher.postOnUiThread(() -> {
                    if (dealsController != null) {
                        reloadDeals(deals);
                    }
                });
            }
        }

        @Override
        public void onCfdDealsCleared() {

        }
    };

    // listener for updating deals and a view for current zoom
    private final DealsManager2.DealListener<DealCfd> dealsCallbacks = new DealsManager2.DealListener<DealCfd>() {
        @Override
        public void onDealsCleared() {
            // Clearing the deals zooms the view in, posted to the UI thread.
            Dispatcher.postOnUiThread(() -> zoomInDeals());
        }

        @Override
        public void onDealsCountChanged(int timeoutSeconds) {

        }

        // The deal goes onto the overlay if set. The zoom-out only happens when its ric matches
        // the current asset, ignoring case. Deal events and replies come on the socket's thread.
        @Override
        public void onDealUpdated(DealCfd deal) {
            Dispatcher.postOnUiThread(() -> {
            if (dealsController != null) {
                dealsController.addDeal(deal);
            }
            if (asset != null && asset.ric.equalsIgnoreCase(deal.asset_ric)) {
                zoomOutDeals();
            }
            });
        }

        @Override
        public void onRicDealsUpdated(String requestId, List<? extends DealCfd> deal) {
            Dispatcher.postOnUiThread(() -> {
            if (dealsController == null) {
                return;
            }
            for (DealCfd d : deal) {
                dealsController.removeDeal(d.uuid);
            }
            });
        }

        @Override
        public void onApiError(List<Error> errors) {
            // Zooms out first, even when no view is attached or errors is null, and then shows
            // each error on the fragment.
            Dispatcher.postOnUiThread(() -> {
            zoomOutDeals();
            ChartsFragment fragment = getView();
            if (fragment == null || errors == null) {
                return;
            }
            for (Error e : errors) {
                fragment.showError(e);
            }
            });
        }

        @Override
        public void onError(Throwable throwable) {
            // Any other failure only zooms out.
            Dispatcher.postOnUiThread(() -> zoomOutDeals());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after the base onCreate, so injected fields such as currencyManager stay
        // null until this line.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    protected void reloadDeals(List<? extends DealCfd> deals) {
        // The caller must make sure the overlay exists. Old deals are cleared before the incoming
        // ones are added, so afterwards the overlay holds exactly this list.
        dealsController.clearDeals();
        for (DealBase deal : deals) {
            dealsController.addDeal((DealCfd) deal);
        }
    }

    @Override
    public void onTickReceived(String ric, Tick lastTick, double lowerBound, double upperBound) {
        // Only the bounds are used, ric and tick are ignored, and nothing happens without an
        // attached view.
        ChartsFragment fragment = getView();
        if (fragment != null) {
            fragment.updateChartRange(lowerBound, upperBound);
        }
    }

    @Override
    protected void refreshCharts() {
        // Removes every deal from the overlay, and does nothing before an overlay exists.
        if (dealsController != null) {
            dealsController.clearDeals();
        }
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAttach(ChartsFragment view) {
        super.onAttach(view);

        // The overlay is built here only once, for the current asset, which may be null; refreshUi
        // replaces it later. getView() is dereferenced, so it must return the view once
        // super.onAttach has returned.
        if (dealsController == null) {
            dealsController = new DealChartOverlay(getView().getChartsView(), quoteService, this.asset, this);
            setCurrency(currencyManager.getConfig().getCurrentCurrency());
        }

        view.showCfdDeals();

        // With no stored CFD deals, the chart starts zoomed out.
        if (userSettings.getCfdDeals().isEmpty()) {
            view.zoomOut();
        }
    }

    /**
     * updates ui depending on current asset
     */
    @Override
    protected void refreshUi() {
        ChartsFragment fragment = getView();
        if (fragment != null) {

            // if asset has been selected
            if (asset != null) {
                // The old overlay is released and a fresh one is built for the current asset on
                // each refresh, and the currency is reapplied to it.
                if (dealsController != null) {
                    dealsController.clearDeals();
                    // The quote listener is removed under the current asset's ric before the new
                    // overlay is built.
                    quoteService.removeQuoteListener(asset.ric, dealsController);
                }
                dealsController = new DealChartOverlay(fragment.getChartsView(), quoteService, asset, this);
                setCurrency(currencyManager.getConfig().getCurrentCurrency());
                // supported
                if (isSupported(asset)) {
                    // refresh chart
                    fragment.refreshChart();
                    if (dealsController != null) {
                        dealsController.clearDeals();
                    }
                }
                // not supported asset
                else {
                    fragment.showAssetError();
                }
            }
            // no asset selected
            else {
                // hide loading
                fragment.showLoading(View.GONE);
            }
        }
    }

    @Override
    protected void onAssetCleared(Asset oldAsset) {
        // Both deal listeners are unregistered before the overlay is cleared. When an overlay
        // exists, oldAsset must be an AssetCfd or the cast throws ClassCastException.
        userSettings.removeCfdDealsListener(dealsListener);
        userSettings.removeCfdDealListener(dealsCallbacks);
        if (dealsController != null) {
            dealsController.clearDeals();

            dealsController.unsubscribeAsset((AssetCfd) oldAsset);
        }
    }

    @Override
    protected void resetEarliestTick(Asset asset) {
        // The order is: base reset, clear the overlay, register listeners for the new ric,
        // subscribe the overlay, fetch active deals. The fetch is skipped without an auth token,
        // and when an overlay exists the asset must be an AssetCfd.
        super.resetEarliestTick(asset);
        refreshCharts();

        userSettings.addCfdDealsListenerForRic(dealsListener, asset.ric);
        userSettings.addCfdDealListenerForRic(dealsCallbacks, asset.ric);
        if (dealsController != null) {
            dealsController.subscribeAsset((AssetCfd) asset);
        }

        // reload active deals
        if (getNetwork().hasAuthToken()) {
            userSettings.refreshCfdDeals(null, DealBase.StatusForApiRequest.active, getAccountWatcher().getAccountType(),  null);
        }

    }

    /**
     * zoom in for deal field
     */
    private void zoomInDeals() {
        ChartsFragment fragment = getView();
        if (fragment != null) {
            fragment.zoomIn();
        }
    }

    /**
     * zoom out for deal field
     */
    private void zoomOutDeals() {
        ChartsFragment fragment = getView();
        if (fragment != null) {
            fragment.zoomOut();
        }
    }

    @Override
    public void setTimeFrame(TimeFrame f) {
        super.setTimeFrame(f);

        // resubscribing
        if (asset != null) {
            // Under lock, both the listener keyed by the timeFrame field (read after the base
            // call) and the frame-less listener are removed. historyCallback is then added once:
            // frame-less for ONE_SECOND, per frame otherwise.
            synchronized (lock) {
                quoteService.removeChartListener(getAssetRic(), timeFrame, historyCallback);
                quoteService.removeChartListener(getAssetRic(), historyCallback);

                if (f.equals(TimeFrame.ONE_SECOND)) {
                    quoteService.addChartListener(asset.ric, historyCallback);
                } else {
                    quoteService.addChartListener(getAssetRic(), f, historyCallback);
                }
            }
        }
    }
    @Override
    public void changeTimeFrame(TimeFrame f) {
        // Same resubscription as setTimeFrame, run after the base changeTimeFrame.
        super.changeTimeFrame(f);
        if (asset != null) {
            synchronized (lock) {
                quoteService.removeChartListener(getAssetRic(), timeFrame, historyCallback);
                quoteService.removeChartListener(getAssetRic(), historyCallback);

                if (f.equals(TimeFrame.ONE_SECOND)) {
                    quoteService.addChartListener(asset.ric, historyCallback);
                } else {
                    quoteService.addChartListener(getAssetRic(), f, historyCallback);
                }
            }
        }
    }

    @Override
    protected void onCurrencyChanged() {
        // Needs an existing overlay; called before one is built, this throws NullPointerException.
        dealsController.setFormatter(currencyFormatter);
    }

    @Override
    protected void onAccountChanged(BuildFlavor newAccount, String assetRic) {
        // Only the deals-list listener moves to assetRic, while dealsCallbacks keeps its existing
        // registration; active deals are then reloaded for newAccount.
        userSettings.removeCfdDealsListener(dealsListener);
        userSettings.addCfdDealsListenerForRic(dealsListener, assetRic);

        userSettings.refreshCfdDeals(null, DealBase.StatusForApiRequest.active, newAccount, null);
    }
    @Override
    protected boolean isSupported(Asset asset) {
        if (asset == null) {
            return false;
        }
        // A null asset is unsupported; otherwise the asset's schedule decides, using the time from
        // getTimeSource() and the account watcher's demo flag.
        return asset.isEnabledBySchedule(new Date(getTimeSource().serverMillisOrLocal()),  getAccountWatcher().isDemo());
    }

    public void hideActiveDeals() {
        // This view call and the two below are skipped when no view is attached.
        if (getView() != null) {
            getView().hideActiveDeals();
        }
    }

    public void showDeal(DealCfd deal) {
        if (getView() != null) {
            getView().closeDeal(deal);
        }
    }

    public void hideDeal(DealCfd deal) {
        if (getView() != null) {
            getView().showDealInfo(deal);
        }
    }

    public void setRic(String ric) {
        // Needs an existing overlay, and passes the ric straight to its finishDeal.
        dealsController.finishDeal(ric);
    }
}
