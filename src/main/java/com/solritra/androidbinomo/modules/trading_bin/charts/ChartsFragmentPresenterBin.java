/*
 * Presenter for the binary-option chart screen. It links the chart fragment with the selected
 * expiry slot, the user's deals for the current asset, majority-opinion updates and reconnection
 * events. resetEarliestTick registers the listeners under the new asset's ric, and onAssetCleared,
 * resetCharts and onDetach remove them. onAttach builds the deal marker manager and pushes the
 * current slot and opinion to the view. Deal lists are filtered to the current asset and drawn as
 * markers, and chartUpdateListener then calls onInit to scroll to the newest marker or the expiry.
 * Several deal callbacks move to the UI thread before touching the view.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentPresenterBase;
import com.solritra.androidbinomo.modules.trading_bin.charts.deal.DealMarkerManager;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.MajorityOpinionHub;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.ixvevio.core.utility.Dispatcher;

import java.util.Date;
import java.util.List;

public class ChartsFragmentPresenterBin extends ChartsFragmentPresenterBase<ChartsFragment> {
    ConfigLoader currencySettings;

    OptionManager expirationTracker;

    ConnectionManager dealTicker;
    MajorityOpinionHub majorityOpinions;
    /**
     * Any change in the newest marker date re-runs onInit; updateDeals also calls it directly
     * after rebuilding markers.
     */
    private final DealMarkerManager.DateListener chartUpdateListener = (manager, date) -> this.onInit();
    /**
     * Clears are ignored; updated lists are drawn only while an asset is set.
     */
    private DealsManager2.BinDealsListener dealsListener = new DealsManager2.BinDealsListener() {
        @Override
        public void onBinDealsCleared() {

        }

        @Override
        public void onBinDealsUpdated(List<DealBin> list) {
            if (hasAsset()) {
                ChartsFragmentPresenterBin.this.updateDeals(list);
            }
        }
    };
    private ConnectionManager.ConnectionListener tickerListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onDisconnected() {

        }

        @Override
        public void onProgress(int progress) {

        }

        // After a reconnect, stored deals and chart markers are cleared, then active bin deals are
        // requested again only if an auth token is present.
        @Override
        public void onReconnected() {
            userSettings.clearDeals();
            refreshCharts();
            if (getNetwork().hasAuthToken()) {
                userSettings.refreshBinDeals(DealBase.StatusForApiRequest.active, getAccountWatcher().getAccountType(), null);
            }
        }

        @Override
        public void onReset() {

        }
    };
    /**
     * Here subscribe zooms the chart out and requestQuotesWindow zooms it in.
     */
    private final DealsManager2.DealListener activeDealsListener = new DealsManager2.DealListener<DealBin>() {

        @Override
        public void onDealsCleared() {
            requestQuotesWindow();
        }

        @Override
        public void onApiError(final List<Error> errors) {
            // The chart zooms out first, then each API error is shown. A null error list, or no
            // fragment, shows nothing. Replies come on the socket's thread.
            Dispatcher.postOnUiThread(() -> {
                subscribe();
                ChartsFragment fragment = getView();
                if (fragment != null && errors != null) {
                    for (Error error : errors) {
                        fragment.showError(error);
                    }
                }
            });
        }

        @Override
        public void onError(Throwable throwable) {
            // A failed request also zooms out, on the UI thread.
            Dispatcher.postOnUiThread(() -> subscribe());
        }

        @Override
        public void onDealsCountChanged(int count) {
            AppLog.log(Log.DEBUG, ChartsFragmentPresenterBin.class, "active deals: " + count);
            // Zooms out when no active deals remain; unlike the other callbacks, this runs on the
            // caller's thread.
            if (count == 0) {
                AppLog.log(Log.DEBUG, ChartsFragmentPresenterBin.class, "hiding annotation");
                subscribe();
            }
        }


        @Override
        public void onDealUpdated(final DealBin dealBin) {
            // The marker is added for a deal on any asset, but the zoom-out happens only when the
            // deal's ric matches the current asset, ignoring case.
            Dispatcher.postOnUiThread(() -> {
                dealMarkers.addDeal(dealBin);
                if (asset != null && ChartsFragmentPresenterBin.this.asset.ric.equalsIgnoreCase(dealBin.asset_ric)) {
                    subscribe();
                }
            });
        }

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealBin> deals) {
            // Removes the markers of the listed deals on the UI thread.
            Dispatcher.postOnUiThread(() -> {
                for (DealBin d : deals) {
                    dealMarkers.removeDeal(d);
                }
            });


        }
    };
    private DealMarkerManager dealMarkers;
    AchievementManager dealsStore;


    /**
     * On a new slot, the chart is re-scrolled and the fragment gets the slot, only while an asset
     * is set.
     */
    private final OptionManager.ExpirySlotListener expirySlotListener = slot -> {
        if (hasAsset()) {
            onInit();
            ChartsFragment fragment = getView();
            if (fragment != null) {
                fragment.updateExpiration(slot);
            }
        }
    };
    /**
     * Only opinions whose asset matches the current ric, ignoring case, reach the fragment.
     */
    private final MajorityOpinionHub.MajorityOpinionListener opinionListener = data -> {
        if (hasAsset() && data.asset.equalsIgnoreCase(asset.ric)) {
            ChartsFragment fragment = getView();
            if (fragment != null) {
                fragment.updateMajorityOpinion(data);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onAttach(ChartsFragment view) {
        super.onAttach(view);

        // Created once and kept across re-attachments, bound to the chart view of the first
        // attached fragment.
        if (dealMarkers == null) {
            dealMarkers = new DealMarkerManager(view.getChartsView(), quoteService);
        }

        setCurrency(currencySettings.getConfig().getCurrentCurrency());

        view.openDealsFragment();

        expirationTracker.addSelectedSlotListener(expirySlotListener);
        dealMarkers.setDateListener(chartUpdateListener);

        // A cached opinion is shown at once; without one the charts are refreshed instead.
        if (asset != null) {
            MajorityOpinionWebServiceData opinion = majorityOpinions.getOpinion(asset.ric);
            if (opinion != null) {
                view.updateMajorityOpinion(opinion);
            } else {
                view.refreshCharts();
            }
        }
        view.updateExpiration(expirationTracker.getSelectedSlot());
        onInit();
        // With no stored bin deals, the chart starts zoomed out.
        if (userSettings.getBinDeals().isEmpty()) {
            view.zoomOut();
        }
    }

    @Override
    protected void resetCharts() {
        // Runs before super.resetCharts, so the listener is removed under the ric of the asset
        // still set.
        if (asset != null) {
            majorityOpinions.removeListener(asset.ric, opinionListener);
        }
        super.resetCharts();
    }

    @Override
    protected void onDetach() {
        // Listeners are removed here, but dealMarkers is kept for the next attach.
        userSettings.removeBinDealListener(activeDealsListener);

        expirationTracker.removeSelectedSlotListener(expirySlotListener);
        if (asset != null) {
            majorityOpinions.removeListener(asset.ric, opinionListener);
        }
        userSettings.removeBinDealsListener(dealsListener);

        dealTicker.removeListener(tickerListener);

        super.onDetach();
    }

    @Override
    protected boolean isSupported(Asset asset) {
        // A null asset is unsupported. Any other asset is cast to AssetBin and checked against its
        // schedule for the current time, account mode and the selected slot's option type.
        if (asset == null) {
            return false;
        }
        Date serverTime = new Date(getTimeSource().serverMillisOrLocal());
        return ((AssetBin) asset).isEnabledBySchedule(serverTime, getAccountWatcher().isDemo(), expirationTracker.getSelectedSlot().optionType);
    }

    @Override
    protected void refreshUi() {
        ChartsFragment fragment = getView();
        if (fragment == null) {
            return;
        }
        // Three outcomes: a supported asset redraws the chart and its deal markers, an unsupported
        // one shows an asset error, and no asset hides the loading view.
        if (asset != null) {
            if (isSupported(asset)) {
                fragment.refreshChart();
                // Markers are cleared first, so only deals stored for the current account and ric
                // are drawn.
                if (dealMarkers != null) {
                    dealMarkers.clear();
                }
                List<DealBin> deals = userSettings.getBinDealsForAccount(getAccountWatcher().getAccountType(), asset.ric);
                if (deals != null) {
                    updateDeals(deals);
                }
            } else {
                fragment.showAssetError();
            }
        } else {
            fragment.showLoading(View.GONE);
        }
    }

    /**
     * Receives the asset being left. Its expiry subscription, opinion listener and marker binding
     * are dropped, and the deal listeners are removed even when it is null.
     */
    @Override
    protected void onAssetCleared(Asset asset) {
        if (asset != null) {
            expirationTracker.unsubscribe((AssetBin) asset);

            majorityOpinions.removeListener(asset.ric, opinionListener);
        }
        userSettings.removeBinDealsListener(dealsListener);
        userSettings.removeBinDealListener(activeDealsListener);
        if (dealMarkers != null) {
            dealMarkers.clear();
            if (asset != null) {
                dealMarkers.releaseAsset((AssetBin) asset);
            }
        }
    }

    /**
     * newAsset must be a non-null AssetBin, since its ric is read and it is cast. Markers are
     * cleared before the listeners keyed by the new ric are added. Fresh active deals are then
     * requested when an auth token is present.
     */
    @Override
    protected void resetEarliestTick(final Asset newAsset) {
        super.resetEarliestTick(newAsset);
        refreshCharts();

        MajorityOpinionWebServiceData opinion = majorityOpinions.getOpinion(newAsset.ric);
        ChartsFragment fragment = getView();
        if (fragment != null) {
            if (opinion != null) {
                fragment.updateMajorityOpinion(opinion);
            } else {
                fragment.refreshCharts();
            }
        }

        userSettings.addBinDealsListenerForRic(dealsListener, newAsset.ric);
        userSettings.addBinDealListenerForRic(activeDealsListener, newAsset.ric);
        dealTicker.addListener(tickerListener);
        majorityOpinions.addListener(newAsset.ric, opinionListener);

        expirationTracker.subscribe((AssetBin) newAsset);

        if (dealMarkers != null) {
            dealMarkers.setAsset((AssetBin) newAsset);
        }

        if (getNetwork().hasAuthToken()) {
            userSettings.refreshBinDeals(DealBase.StatusForApiRequest.active, getAccountWatcher().getAccountType(), null);
        }
    }

    /**
     * Null until the first onAttach.
     */
    DealMarkerManager getDealMarkers() {
        return dealMarkers;
    }

    private void requestQuotesWindow() {
        ChartsFragment fragment = getView();
        if (fragment != null) {
            fragment.zoomIn();
        }
    }

    private void subscribe() {
        ChartsFragment fragment = getView();
        if (fragment != null) {
            fragment.zoomOut();
        }
    }

    // Scrolls to the later of the newest deal marker and the selected expiry.
    @Override
    protected void onInit() {
        ChartsFragment fragment = getView();
        if (fragment != null) {
            Date latestDate = dealMarkers != null ? dealMarkers.getLatestDate() : null;
            // Needs a selected slot, since its expiry is read directly; with no markers or a tie,
            // the expiry is used.
            if (latestDate != null && (latestDate.getTime() > expirationTracker.getSelectedSlot().expiry.getTime())) {
                fragment.scrollToDate(latestDate);
            } else {
                fragment.scrollToDate(expirationTracker.getSelectedSlot().expiry);
            }
        }
    }

    @Override
    protected void refreshCharts() {
        // In this presenter, refreshing the charts only clears the deal markers.
        if (dealMarkers != null) {
            dealMarkers.clear();
        }
    }

    @Override
    protected void onCurrencyChanged() {
        // Applies the current currency formatter to the marker quote scale.
        dealMarkers.setQuoteScale(getCurrencyFormatter());
    }

    OptionManager.ExpirySlot clearIndicators() {
        // Only returns the selected slot; BinChart.refreshChart uses it to frame the purchase
        // window.
        return expirationTracker.getSelectedSlot();
    }

    @Override
    protected void onAccountChanged(BuildFlavor newAccount, String ric) {
        // Reads the current asset's ric, not the ric argument, and rebuilds markers from the new
        // account's deals.
        List<DealBin> deals = userSettings.getBinDealsForAccount(newAccount, asset.ric);
        if (deals != null) {
            updateDeals(deals);
        }
    }

    @Override
    public void onTickReceived(String ric, Tick tick, double initialBid, double initialOffer) {

    }

    public void resetTimeRange() {
        ChartsFragment fragment = getView();
        if (fragment != null) {
            fragment.removeActiveDealsHistory();
        }
    }

    /**
     * Clears markers, then adds only deals whose ric equals the current asset's ric,
     * case-sensitive unlike the opinion filter. For example, a list with two deals where one
     * matches leaves one marker. It then fires chartUpdateListener with the newest marker date,
     * which re-scrolls through onInit.
     */
    public void updateDeals(List<? extends DealBin> deals) {
        if (dealMarkers != null) {
            dealMarkers.clear();
            for (DealBin bin : deals) {
                if (bin.asset_ric.equals(asset.ric)) {
                    dealMarkers.addDeal(bin);
                }
            }
            chartUpdateListener.onLatestDateChanged(dealMarkers, dealMarkers.getLatestDate());
        }
    }
}
