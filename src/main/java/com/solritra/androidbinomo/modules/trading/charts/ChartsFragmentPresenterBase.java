/*
 * Presenter base that ties a charts view to a quote cache for one selected asset at a time.
 * setAsset subscribes listeners for live ticks, tick or candle history and price decimal counts.
 * Their data goes into a tick series, a five-second series and any indicator named after the
 * asset, and it widens the earliest and latest tick bounds. A task that runs once a second then
 * decides whether the view shows the chart or an asset error. Series managers, the indicator list,
 * the time frame and the tick bounds are shared between listener threads and callers under `lock`.
 * onAttach registers listeners and starts the timer, and onDetach stops the timer.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.config.asset.AssetRepository;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.charts.indicators.BaseIndicator;
import com.solritra.androidbinomo.modules.trading.charts.indicators.IndicatorManager;
import com.solritra.androidbinomo.modules.trading.charts.series.FiveSecondsSeriesManager;
import com.solritra.androidbinomo.modules.trading.charts.series.TickSeriesManager;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import nucleus.presenter.BasePresenter;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply isSupported, refreshCharts, refreshUi, onCurrencyChanged, onAccountChanged and
 * onTickReceived. The base calls them from its listener callbacks and lifecycle hooks.
 */
public abstract class ChartsFragmentPresenterBase<T extends ChartsFragmentBase> extends BasePresenter<T> {

    AchievementManager assetSync;
    ConnectionManager assetEvents;
    AccountManager accountWatcher;

    Context context;
    ServerTimeSync timeSource;
    ServerTimeSync serverClock;
    SharedPreferences prefs;
    ZoomThrottle alertManager;
    AssetTabs assetRepository;
    OptionManager session;
    AccountManager tradingSchedule;
    IndicatorManager indicatorManager;
    ProfileManager network;
    ApiService dataFeed;
    protected DealsManager2 userSettings;

    protected ProfileManager getNetwork() {
        return network;
    }
    protected QuoteCache quoteService;


    /**
     * Currently charted asset; null until setAsset assigns it. Methods that read its ric, such as
     * getAssetRic, getTickAt and subscribe, assume it is set.
     */
    protected Asset asset;
    protected CurrencyFormatter currencyFormatter;
    protected TimeFrame timeFrame;
    private ChartType chartType;
    /**
     * Guards series, indicators, timeFrame and the tick bounds, because quote callbacks and UI
     * calls can touch them concurrently.
     */
    protected final Object lock = new Object();

    private FiveSecondsSeriesManager priceSeries;
    private TickSeriesManager tradeSeries;

    /**
     * Makes subscribe and unsubscribe idempotent, so a listener is never registered twice or
     * removed when it was never added.
     */
    private boolean subscribed = false;

    public void setRepositoryState(AssetRepository.AssetRepositoryState listener) {
        assetRepository.setState(listener);
    }

    public AssetRepository.AssetRepositoryState getConfigListener() {
        return assetRepository.getState();
    }

    private ChartsFragmentPresenterBase.RefreshTask refreshTask;
    private ScheduledExecutorService scheduler;

    /**
     * Scheduled by onAttach to run every second on the scheduler thread. Each run switches the
     * view between the chart state and the asset error.
     */
    private class RefreshTask extends TimerTask {
        private int idleTicks = 0;
        private boolean paused = false;

        /**
         * Starts a grace window. While paused is true, isRefreshPaused reports true and
         * addIndicator defers loading data.
         */
        void reset() {
            paused = true;
            idleTicks = 0;
        }

        @Override
        public void run() {
            final ChartsFragmentBase chartsFragment = getView();
            if (chartsFragment == null) {
                return;
            }

            final boolean supported = isSupported(asset);
            boolean showChart = false;
            // Trace after reset with a supported asset and no data: runs 1 to 3 raise idleTicks to
            // 1, 2 and 3 and show the chart. Run 4 makes idleTicks 4, clears paused and shows the
            // error, and every later run without data also shows the error. Once any history sets
            // earliestTick, the else branch shows the chart whenever the asset is supported.
            if (supported && earliestTick == null) {
                // After a reset the chart state is kept for up to three runs while no data has arrived
                if (paused) {
                    idleTicks++;
                    if (idleTicks > 3) {
                        idleTicks = 0;
                        paused = false;
                    } else {
                        showChart = true;
                    }
                }
            } else {
                paused = false;
                showChart = supported;
            }

            if (showChart) {
                chartsFragment.showChartState();
            } else {
                chartsFragment.showAssetError();
            }
        }
    }

    public void addAlertListener(ZoomThrottle.ZoomDirection listener) {
        alertManager.onZoom(listener);
    }

    /**
     * Auto zoom defaults to on when nothing has been stored yet.
     */
    boolean isAutoZoom() {
        return prefs.getBoolean("chart_auto_zoom", true);
    }

    void setAutoZoom(boolean autoZoom) {
        prefs.edit().putBoolean("chart_auto_zoom", autoZoom).apply();
    }

    /**
     * A disconnect drops the quote listeners. A reconnect asks again for the history window if the
     * asset is still supported, and otherwise shows the asset error.
     */
    private ConnectionManager.ConnectionListener assetCallback = new ConnectionManager.ConnectionListener() {

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onDisconnected() {
            unsubscribe();
        }

        @Override
        public void onReconnected() {
            if (asset != null && isSupported(asset)) {
                requestQuotesWindow();
            } else {
                ChartsFragmentBase chartsFragment = getView();
                if (chartsFragment != null) {
                    chartsFragment.showAssetError();
                }
            }
        }

        @Override
        public void onReset() {
            // Do nothing
        }
    };

    /**
     * Charts are refreshed before the subclass hears the new account type, and the hook runs only
     * with an attached view and a chosen asset.
     */
    private final AccountManager.AccountTypeListener accountCallback = new AccountManager.AccountTypeListener() {
        @Override
        public void onAccountTypeChanged(BuildFlavor oldType, BuildFlavor newType) {
            refreshCharts();
            ChartsFragmentBase chartsFragment = getView();
            if (chartsFragment != null && asset != null) {
                onAccountChanged(newType, asset.ric);
            }
        }
    };

    /**
     * Last price decimal count per ric. initCharts reads it to restore precision when an asset is
     * shown again.
     */
    private ConcurrentHashMap<String, Integer> lastValues = new ConcurrentHashMap<>();

    void setLastValues(ConcurrentHashMap<String, Integer> lastValues) {
        this.lastValues = lastValues;
    }

    ConcurrentHashMap<String, Integer> getLastValues() {
        return lastValues;
    }

    protected abstract void onAccountChanged(BuildFlavor newType, String ric);

    /**
     * Counts for other rics are ignored. The count is remembered per ric and pushed to the view
     * with false, whereas initCharts passes true.
     */
    private QuoteCache.CountListener priceCallback = new QuoteCache.CountListener() {
        @Override
        public void onCount(String assetRic, int count) {
            if (hasAsset() && asset.ric.equals(assetRic)) {
                lastValues.put(assetRic, count);
                ChartsFragmentBase chartsFragment = getView();
                if (chartsFragment != null) {
                    chartsFragment.setPriceDecimals(count, false);
                }
            }
        }
    };

    private QuoteCache.QuoteListener tickCallback = new QuoteCache.QuoteListener() {
        @Override
        public void onQuote(String assetRic, Tick tick, double imin, double imax) {
            if (!hasAsset() || !asset.ric.equals(assetRic)) {
                return;
            } else if (asset.isEnabledBySchedule(new Date(serverClock.serverMillisOrLocal()),
                    tradingSchedule.isDemo())) {
                if (asset instanceof AssetCfd ||
                        asset instanceof AssetBin && ((AssetBin) asset).isEnabledBySchedule(
                                new Date(serverClock.serverMillisOrLocal()), tradingSchedule.isDemo(),
                                session.getSelectedSeries().optionType)) {

                    // Appending under the lock keeps live ticks from interleaving with history
                    // batches or a time frame switch.
                    synchronized (lock) {
                        tradeSeries.addValue(tick);
                        ChartsFragmentBase chartsFragment = getView();
                        if (chartsFragment != null) {
                            // The view is realigned only once it has a last point: the chart is
                            // cleared and the range is set to that point's time.
                            if (chartsFragment.getLastPointDate() != null) {
                                chartsFragment.clearChart();
                                chartsFragment.setTimeRange(chartsFragment.getLastPointDate().getTime());
                            }
                        }
                    }

                    // The subclass hook runs outside the lock, after the tick series already holds
                    // the tick.
                    ChartsFragmentPresenterBase.this.onTickReceived(assetRic, tick, imin, imax);
                }
            }
        }
    };

    /**
     * Both error forms show the asset error. The handler is added in onAttach and cleared in
     * resetCharts.
     */
    private QuoteCache.ErrorHandler errorCallback = new QuoteCache.ErrorHandler() {


        @Override
        public void onErrors(List<com.solritra.androidbinomo.data.types.Error> errorMessage) {
            notifyTickError();
        }

        @Override
        public void onError(Throwable e) {
            notifyTickError();
        }
    };

    /**
     * Tick history arrives when the frame is one second, and candle history arrives for other
     * frames.
     */
    protected QuoteCache.ChartListener historyCallback = new QuoteCache.ChartListener() {
        @Override
        public void onTicks(String assetRic, Date from, Date till, List<Tick> ticks) {
            if (!hasAsset() || !asset.ric.equals(assetRic)) {
                return;
            } else if (asset.isEnabledBySchedule(new Date(serverClock.serverMillisOrLocal()),
                    tradingSchedule.isDemo())) {
                if (asset instanceof AssetCfd ||
                        asset instanceof AssetBin && ((AssetBin) asset).isEnabledBySchedule(
                                new Date(serverClock.serverMillisOrLocal()), tradingSchedule.isDemo(),
                                session.getSelectedSeries().optionType)) {
                    synchronized (lock) {
                        // A non-empty batch whose first tick is at or after latestTick counts as
                        // newer data, so matching indicators get updateTicks. Otherwise, when
                        // there is no data yet or the batch is older, they are rebuilt from the
                        // full cached tick list. Example: latestTick 10:00:05, batch starting
                        // 10:00:06 updates; batch starting 09:59:00 rebuilds.
                        if (latestTick != null && ticks.get(0).time.getTime() >= latestTick.time.getTime()) {
                            for (BaseIndicator indicator : indicators) {
                                if (assetRic.equals(indicator.getName())) {
                                    indicator.updateTicks(ticks);
                                }
                            }
                        } else {
                            for (BaseIndicator indicator : indicators) {
                                if (assetRic.equals(indicator.getName())) {
                                    indicator.appendTicks(quoteService.getTicks(assetRic));
                                }
                            }
                        }

                        tradeSeries.addValues(ticks);

                        // Bounds widen to the minimum and maximum time across the batch, whatever
                        // its order. A non-null earliestTick is what tells RefreshTask that data
                        // has arrived.
                        for (Tick tick : ticks) {
                            if (earliestTick == null) {
                                earliestTick = tick;
                            } else {
                                if(tick.time.getTime() < earliestTick.time.getTime()){
                                    earliestTick = tick;
                                }
                            }

                            if(latestTick == null) {
                                latestTick = tick;
                            } else {
                                if(tick.time.getTime() > latestTick.time.getTime()){
                                    latestTick = tick;
                                }
                            }
                        }

                        // After the bounds are updated, the view is cleared and its range is
                        // anchored at the newest known time.
                        ChartsFragmentBase chartsFragment = getView();
                        if (chartsFragment != null) {
                            chartsFragment.clearChart();
                            chartsFragment.setTimeRange(latestTick.time.getTime());
                        }
                    }
                }
            }
        }

        @Override
        public void onCandles(String assetRic, TimeFrame timeFrame, Date from, Date till,
                              List<Candle> candles) {
            // Candles for another asset or another frame than the presenter's current one are
            // dropped before taking the lock.
            if (!hasAsset() || !asset.ric.equals(assetRic) || !timeFrame.equals(ChartsFragmentPresenterBase.this.timeFrame)) {
                return;
            }

            synchronized (lock) {
                if (ChartsFragmentPresenterBase.this.timeFrame.equals(TimeFrame.ONE_SECOND)) {
                    return; // 1S frame is based on ticks
                }
                // Same split as for ticks, but it compares the first candle's endTime with
                // latestTick, so a batch ending at or after the latest known time counts as an
                // update.
                if (latestTick != null && candles.get(0).endTime.getTime() >= latestTick.time.getTime()) {
                    for (BaseIndicator indicator : indicators) {
                        if (assetRic.equals(indicator.getName())) {
                            indicator.updateHistory(candles);
                        }
                    }
                } else {
                    for (BaseIndicator indicator : indicators) {
                        if (assetRic.equals(indicator.getName())) {
                            indicator.setHistory(quoteService.getCandles(assetRic, timeFrame));
                        }
                    }
                }
                priceSeries.addValues(candles);

                // Candles become time-only Tick objects, so for frames above one second the bounds
                // carry candle start times and no prices.
                for (Candle candle : candles) {
                    if (earliestTick == null) {
                        earliestTick = new Tick(candle.time);
                    } else {
                        if(candle.time.getTime() < earliestTick.time.getTime()){
                            earliestTick = new Tick(candle.time);
                        }
                    }

                    if(latestTick == null) {
                        latestTick = new Tick(candle.time);
                    } else {
                        if(candle.time.getTime() > latestTick.time.getTime()) {
                            latestTick = new Tick(candle.time);
                        }
                    }
                }

                ChartsFragmentBase chartsFragment = getView();
                if (chartsFragment != null) {
                    chartsFragment.clearChart();
                    chartsFragment.setTimeRange(latestTick.time.getTime());
                }
            }
        }
    };

    public abstract void onTickReceived(String assetRic, Tick tick, double imin, double imax);

    /**
     * Shared by both error callbacks; nothing happens when no view is attached.
     */
    private void notifyTickError() {
        ChartsFragmentBase chartsFragment = getView();
        if (chartsFragment != null) {
            chartsFragment.showAssetError();
        }
    }

    /**
     * Active indicators. Only those whose getName equals the asset ric receive tick or candle
     * data.
     */
    private final List<BaseIndicator> indicators = new ArrayList<>();

    /**
     * A local broadcast with action "logout" refreshes the charts.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCharts();
        }
    };

    // UI cycle

    @Override
    protected void onAttach(T chartsFragment) {
        // initCharts runs before any listener is registered here; with no asset it skips chart
        // setup that needs a ric.
        initCharts(chartsFragment);
        if (hasAsset()) {
            // An existing asset is replaced by the first tab. A stored chart type ordinal past the
            // enum's end falls back to 0, so a stale stored 7 with fewer types gives the first
            // type.
            asset = assetRepository.getTab(0);
            int chartTypeConst = prefs.getInt("chart_type", ChartType.MOUNTAIN.ordinal());
            if (chartTypeConst >= ChartType.values().length) {
                chartTypeConst = 0;
            }
            chartsFragment.setChartType(ChartType.values()[chartTypeConst]);
        }

        // These registrations let connection drops, account switches and logout broadcasts reach
        // the presenter while it is attached.
        assetEvents.addListener(assetCallback);
        accountWatcher.addAccountTypeListener(accountCallback);
        LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver,
                new IntentFilter("logout"));
        refreshUi();

        // Without an auth token the charts are refreshed right away instead of waiting for an
        // account or logout event.
        if (!network.hasAuthToken()) {
            refreshCharts();
        }

        onInit();

        // Each attach creates a fresh single-thread scheduler. The task runs immediately and then
        // every second until onDetach calls shutdownNow.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        refreshTask = new ChartsFragmentPresenterBase.RefreshTask();
        scheduler.scheduleAtFixedRate(refreshTask, 0, 1, TimeUnit.SECONDS);

        // Registered last, so quote errors reach the view only after setup is complete.
        quoteService.addErrorHandler(errorCallback);
    }

    protected void onInit() {
    }

    /**
     * Empties the series and indicator data, detaches the three listeners for the current ric,
     * drops the error handler and forgets the frame and the tick bounds.
     */
    protected void resetCharts() {

        if(tradeSeries != null) {
            tradeSeries.clearSeries();
        }
        if(priceSeries != null) {
            priceSeries.clearSeries();
        }

        for (final BaseIndicator indicator : indicators) {
            try {
                // Some renderable lists may not support clear; those are skipped and left as they
                // are.
                indicator.getRenderableSeries().clear();
            } catch (UnsupportedOperationException ignored) {
            }
        }

        if (asset != null) {
            quoteService.removeChartListener(asset.ric, historyCallback);
            quoteService.removeQuoteListener(asset.ric, tickCallback);
            quoteService.removeCountListener(asset.ric, priceCallback);
            quoteService.clearErrorHandler();
        }

        // With timeFrame null, getTimeFrame falls back to preferences and addIndicator stops
        // loading data until a frame is set again.
        timeFrame = null;
        earliestTick = null;
        latestTick = null;
    }

    /**
     * Removes the account listener and the logout receiver and stops the refresh timer. Nulling
     * the scheduler lets a later attach create a new one.
     */
    @Override
    protected void onDetach() {
        accountWatcher.removeAccountTypeListener(accountCallback);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(logoutReceiver);
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDetach();
    }

    private Tick earliestTick;
    private Tick latestTick;

    public Tick getLatestTick() {
        return latestTick;
    }


    Tick getEarliestTick() {
        return earliestTick;
    }

    /**
     * Reads from the quote cache for the current ric, so an asset must be set.
     */
    Tick getTickAt(int index) {
        return quoteService.getTickAt(asset.ric, index);
    }

    public QuoteCache getQuoteService() {
        return quoteService;
    }

    public ServerTimeSync getTimeSource() {
        return timeSource;
    }

    /**
     * The indicator is always kept. Data is loaded at once only when a frame is set, the grace
     * window is over and the name matches the ric.
     */
    public void addIndicator(final BaseIndicator indicator) {
        indicators.add(indicator);
        if (timeFrame != null && !isRefreshPaused() && getAssetRic().equals(indicator.getName())) {

            // A one-second frame feeds cached ticks, and any other frame feeds cached candles for
            // that frame.
            if (timeFrame.equals(TimeFrame.ONE_SECOND)) {
                indicator.appendTicks(quoteService.getTicks(getAssetRic()));
            } else {
                indicator.setHistory(quoteService.getCandles(getAssetRic(), timeFrame));
            }

        }
    }

    /**
     * The series are removed from the view before the indicator leaves the list, so none stay
     * drawn.
     */
    public void removeIndicator(final BaseIndicator indicator) {
        removeSeries(indicator.getRenderableSeries());
        indicators.remove(indicator);
    }

    /**
     * Removes every indicator's series from the view and empties the list, then asks the indicator
     * manager, if present, to restore its indicators.
     */
    private void clearIndicators() {
        for (BaseIndicator indicator : indicators) {
            removeSeries(indicator.getRenderableSeries());
        }
        indicators.clear();
        if (indicatorManager != null) {
            indicatorManager.restoreIndicators();
        }
    }

    public void addSeries(final List<? extends XyRenderableSeriesBase> renderableSeries) {
        ChartsFragmentBase chartsFragment = getView();
        if (chartsFragment != null) {
            chartsFragment.addSeries(renderableSeries);
        }
    }

    public void removeSeries(final List<? extends XyRenderableSeriesBase> renderableSeries) {
        ChartsFragmentBase chartsFragment = getView();
        if (chartsFragment != null) {
            chartsFragment.removeSeries(renderableSeries);
        }
    }

    public AccountManager getAccountWatcher() {
        return accountWatcher;
    }

    /**
     * Server time when known, else the local clock.
     */
    public Date getCurrentDate() {
        return new Date(timeSource.serverMillisOrLocal());
    }

    protected boolean hasAsset() {
        return asset != null;
    }

    abstract protected boolean isSupported(Asset asset);

    abstract protected void refreshCharts();

    abstract protected void refreshUi();


    IDataSeries getTradeSeries() {
        return tradeSeries.getSeries();
    }

    IDataSeries getPriceSeries() {
        return priceSeries.getSeries();
    }

    private void resetTimeRange() {
        ChartsFragmentBase chartsFragment = getView();
        if (chartsFragment != null) {
            chartsFragment.showLoading(0);
        }
        requestQuotesWindow();
    }

    /**
     * Requests history up to fifteen minutes past now, e.g. 12:00 gives 12:15. If that date prints
     * with a leading "0000" or exactly midnight, it shows loading and resetTimeRange calls back in
     * at once with a fresh clock reading.
     */
    private void requestQuotesWindow() {
        if (asset == null) {
            return;
        }
        long time = timeSource.serverMillisOrLocal() + TimeUnit.MINUTES.toMillis(15);
        RbExtDate extDate = new RbExtDate(time);
        String dateString = extDate.toString();
        if (dateString.startsWith("0000") || dateString.endsWith("00:00:00.000000")) {
            resetTimeRange();
        } else {
            quoteService.loadHistory(asset.ric, extDate);
        }
    }

    /**
     * Each change is sent as an analytics event with the type, and its ordinal is stored for
     * initCharts and onAttach.
     */
    void setChartType(final ChartType chartType) {
        EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.TRADING_CHART_TYPE, true,
                new HashMap<String, Object>() {
                    {
                        put("type", chartType);
                    }
                });
        this.chartType = chartType;
        prefs.edit().putInt("chart_type", chartType.ordinal()).apply();
    }

    ChartType getChartType() {
        return chartType;
    }

    /**
     * Without an asset only the field changes, and nothing is stored or subscribed. With an asset
     * the frame is persisted, the history listener is moved to the new frame, and the view, both
     * series managers and all indicators follow it.
     */
    public void setTimeFrame(TimeFrame timeFrame) {
        synchronized (lock) {
            if (!hasAsset()) {
                this.timeFrame = timeFrame;
                return;
            }
            prefs.edit().putInt("time_frame", timeFrame.ordinal()).apply();
            // Both listener forms are removed first, so exactly one history listener remains
            // whether the old frame was one second, another frame or null.
            quoteService.removeChartListener(getAssetRic(), this.timeFrame, historyCallback);

            // remove 1s candles
            quoteService.removeChartListener(getAssetRic(), historyCallback);
            // add new one
            if (timeFrame.equals(TimeFrame.ONE_SECOND)) {
                quoteService.addChartListener(asset.ric, historyCallback);
            } else {
                quoteService.addChartListener(getAssetRic(), timeFrame, historyCallback);
            }

            this.timeFrame = timeFrame;

            ChartsFragmentBase chartsFragment = getView();
            if (hasAsset() && chartsFragment != null) {
                chartsFragment.setTimeFrame(this.timeFrame);
                                                tradeSeries.onTimeFrameChanged(timeFrame);
                                 priceSeries.onTimeFrameChanged(timeFrame);
                for (BaseIndicator indicator : indicators) {
                    indicator.setTimeFrame(timeFrame);
                }
            }
        }
    }

    /**
     * Like setTimeFrame, but it calls clearTimeFrame on the view. getAssetRic throws here when no
     * asset is set.
     */
    public void changeTimeFrame(TimeFrame timeFrame) {
        synchronized (lock) {
            prefs.edit().putInt("time_frame", timeFrame.ordinal()).apply();
            quoteService.removeChartListener(getAssetRic(), this.timeFrame, historyCallback);

            // remove 1s candles
            quoteService.removeChartListener(getAssetRic(), historyCallback);

            // add new one
            if (timeFrame.equals(TimeFrame.ONE_SECOND)) {
                quoteService.addChartListener(getAssetRic(), historyCallback);
            } else {
                quoteService.addChartListener(getAssetRic(), timeFrame, historyCallback);
            }

            this.timeFrame = timeFrame;

            ChartsFragmentBase chartsFragment = getView();
            if (hasAsset() && chartsFragment != null) {

                chartsFragment.clearTimeFrame(this.timeFrame);

                tradeSeries.onTimeFrameChanged(timeFrame);
                priceSeries.onTimeFrameChanged(timeFrame);

                for (BaseIndicator indicator : indicators) {
                    indicator.setTimeFrame(timeFrame);
                }
            }
        }
    }

    /**
     * Falls back to the stored ordinal, and to one second when none is stored.
     */
    public TimeFrame getTimeFrame() {
        if(timeFrame != null) {
            return timeFrame;
        }

        final int tf = prefs.getInt("time_frame", TimeFrame.ONE_SECOND.ordinal());
        return TimeFrame.values()[tf];
    }

    /**
     * The formatter is rebuilt only when the ISO code differs, e.g. USD to EUR. The subclass hook
     * runs on every call.
     */
    protected void setCurrency(final Currency currency) {
        if (currencyFormatter == null ||
                !currencyFormatter.getCurrency().iso.equals(currency.iso)) {
            currencyFormatter = new CurrencyFormatter(currency);
        }
        onCurrencyChanged();
    }

    abstract protected void onCurrencyChanged();

    protected CurrencyFormatter getCurrencyFormatter() {
        return currencyFormatter;
    }

    /**
     * Throws InvalidParameterException rather than returning null when no asset is set.
     */
    public String getAssetRic() {
        if (asset == null) {
            throw new InvalidParameterException("Chart surface is not initialized");
        }
        return asset.ric;
    }

    /**
     * Applies only when class and ric both match the current asset, which must be set. It updates
     * in place, then drops the quote listeners.
     */
    public void onAssetUpdated(final Asset asset) {
        synchronized (lock) {
            if (this.asset.getClass().equals(asset.getClass())
                    && this.asset.ric.equals(asset.ric)) {
                this.asset.update(asset);
                unsubscribe();
                refreshUi();
            }
        }
    }

    /**
     * Same match rule as onAssetUpdated, but it resubscribes after updating.
     */
    public void onAssetRefreshed(final Asset asset) {
        synchronized (lock) {
            if (this.asset.getClass().equals(asset.getClass())
                    && this.asset.ric.equals(asset.ric)) {
                this.asset.update(asset);
                subscribe();
                refreshUi();
            }
        }
    }

    /**
     * True before onAttach creates the task and during the grace window after a reset.
     */
    boolean isRefreshPaused() {
        return refreshTask == null || refreshTask.paused;
    }

    void resetRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.reset();
        }
    }

    /**
     * Only empties the list; the indicators' series stay in the view.
     */
    protected void onAssetCleared(Asset asset) {
        indicators.clear();
    }

    protected void resetEarliestTick(Asset asset) {
        earliestTick = null;
    }

    /**
     * Unsubscribing first uses the old ric, so the old listeners are removed. newAsset must be
     * non-null because its ric is read. New series managers are built for the new ric before
     * initCharts reloads settings and history.
     */
    public void setAsset(final Asset newAsset) {
        synchronized (lock) {
            unsubscribe();
            asset = newAsset;
            if (refreshTask != null) {
                refreshTask.reset();
            }
            subscribe();
            priceSeries = new FiveSecondsSeriesManager(quoteService, asset.ric);
            tradeSeries = new TickSeriesManager(quoteService, asset.ric);
            initCharts(getView());
        }
    }

    /**
     * The chart listener is added only when a frame is known; otherwise setTimeFrame adds it
     * later.
     */
    private void subscribe() {
        if (!subscribed) {
            quoteService.subscribe(asset.ric);
            if (timeFrame != null) {
                if (timeFrame.equals(TimeFrame.ONE_SECOND)) {
                    quoteService.addChartListener(getAssetRic(), historyCallback);
                } else {
                    quoteService.addChartListener(getAssetRic(), timeFrame, historyCallback);
                }
            }
            quoteService.addQuoteListener(asset.ric, tickCallback);
            quoteService.addCountListener(getAssetRic(), priceCallback);
            subscribed = true;
        }
    }

    /**
     * Both chart listener forms are removed because the current frame decides which one is active.
     */
    private void unsubscribe() {
        if (subscribed) {
            quoteService.removeChartListener(getAssetRic(), timeFrame, historyCallback);
            quoteService.removeChartListener(asset.ric, historyCallback);
            quoteService.removeCountListener(getAssetRic(), priceCallback);
            quoteService.removeQuoteListener(asset.ric, tickCallback);
            subscribed = false;
        }
    }

    /**
     * The indicator manager must exist before setupIndicators runs. The stored chart type and
     * frame are then applied, and indicators are cleared and restored.
     */
    private void initCharts(final T chartsFragment) {
        if (chartsFragment != null) {
            indicatorManager = new IndicatorManager(chartsFragment.getContext(), this);             // init first
            chartsFragment.setupIndicators();
            int chartTypeConst = prefs.getInt("chart_type", ChartType.MOUNTAIN.ordinal());
            chartsFragment.setChartType(ChartType.values()[chartTypeConst]);
            int timeFrameConst = prefs.getInt("time_frame", TimeFrame.ONE_SECOND.ordinal());
            setTimeFrame(TimeFrame.values()[timeFrameConst]);
            clearIndicators();
        }

        // Clearing the earliest tick makes RefreshTask treat the new asset as having no data yet.
        resetEarliestTick(asset);

        if (isSupported(asset)) {
            if (chartsFragment != null) {
                requestQuotesWindow();
                Integer oldCount = lastValues.get(asset.ric);
                // Precision defaults to 6 decimals when no count has been seen for this ric. If a
                // count of 3 was seen earlier, 3 is restored.
                int count = oldCount == null ? 6 : oldCount;
                chartsFragment.setPriceDecimals(count, true);
            }

            // The achievement manager hears about supported assets even when no view is attached.
            assetSync.onAssetChanged(asset);
        }
        refreshUi();
    }
}
