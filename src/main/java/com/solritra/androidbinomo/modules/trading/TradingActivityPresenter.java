/*
 * Presenter for the trading screen. It subscribes to connection, asset tab, deal, quote, profile,
 * account and tutorial sources, and turns their events into calls on the attached TradingActivity,
 * each guarded by a null-view check. onCreate injects the fields, registers listeners and starts a
 * one-second background check; onDestroy removes the listeners and stops that check. The check and
 * the connection callbacks share the volatile latestQuote and the blocking flags, and both lead
 * into the synchronized updateTradingState, whose flags make each connection screen appear once
 * per change. switchAsset moves the quote subscription to the selected asset's ric.
 */
package com.solritra.androidbinomo.modules.trading;

import android.content.Context;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.modules.cashier.PurseManager;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.session.DealBuffer;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.SessionTimer;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.ixvevio.core.utility.Dispatcher;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TradingActivityPresenter
        extends nucleus.presenter.Presenter<TradingActivity>
        implements TutorialManager.TutorialListener, DealStatsTracker.StatsListener {

    /**
     * Filled by the members injector at the start of onCreate; every field from here through
     * dealBuffer is null before that.
     */
    ServerTimeSync clock;
    AccountManager userSession;
    ConnectionManager tradeStateManager;
    AssetTabs assetManager;
    ProfileManager profileManager;
    QuoteCache quoteStream;
    SessionTimer tutorialController;
    DealStatsTracker connectionManager;
    WelcomeCouponManager couponManager;
    ApiService dataSource;
    PurseManager pursesLoader;
    Context context;
    ConfigLoader currencyProvider;
    TutorialManager tutorialManager;
    WelcomeCouponManager couponManagerAlt;
    OptionManager settings;
    DealBuffer dealBuffer;
    /**
     * Asset whose quotes are subscribed. It is null until the first tab selection and is set only
     * by switchAsset.
     */
    private Asset currentAsset;

    /**
     * Written on the quote callback and read by PriceCheckTask on the executor thread, hence
     * volatile; null means no quote yet, which keeps trading blocked while the schedule is open.
     */
    private volatile Tick latestQuote;
    /**
     * Set when the connection error screen is shown. It stops repeated error calls and keeps
     * startTimer from running; it is written from both the executor and the listener threads.
     */
    private volatile boolean isTradingBlocked;
    private volatile boolean isMarketClosedShown;
    /**
     * Guards showConnecting so it fires once until another branch clears it.
     */
    private boolean isWaitingShown;
    /**
     * Skips the connecting screen on the first qualifying update after onCreate.
     */
    private boolean isFirstLaunch;
    private List<Purse> purses;
    private boolean stepThreeDialogShown = false;
    private boolean stepTwoShown = false;
    private boolean stepThreeShown = false;
    /**
     * Set through setEmailRootShown; while true, showEmailVerificationPopup never shows the popup.
     */
    private boolean verificationSkipped = false;
    /**
     * Created in onCreate and shut down in onDestroy; runs PriceCheckTask.
     */
    private ScheduledExecutorService priceCheckExecutor;

    public void setEmailRootShown(boolean verificationSkipped) {
        this.verificationSkipped = verificationSkipped;
    }

    /**
     * On a profile change, the old profile's welcome coupon is passed on.
     */
    private final ProfileManager.ProfileListener profileListener = (oldProfile, newProfile) -> showWelcomeCoupon(oldProfile);

    /**
     * Each batch of closed binary deals goes to the deals-result layer of the view.
     */
    private final DealBuffer.DealBufferListener<DealBin> dealsListener = deals -> {
        TradingActivity view = getView();
        if (view != null) {
            view.showDeals(deals);
        }
    };

    private final QuoteCache.QuoteListener quoteListener = new QuoteCache.QuoteListener() {
        @Override
        public void onQuote(String ric, Tick tick, double bid, double ask) {
            // Only the tick is kept; ric, bid and ask are ignored, so ticks for any ric registered
            // with this listener land here.
            latestQuote = tick;
        }
    };
    private PurseManager.PurseListener pursesListener = new PurseManager.PurseListener() {
        @Override
        public void onPursesLoaded(List<Purse> purse) {
            TradingActivity view = getView();
            if (view != null) {
                view.showPurses(purse);
            }
        }

        @Override
        public void onError() {

        }
    };
    /**
     * A change of account type re-checks whether the email verification popup applies.
     */
    private final AccountManager.AccountTypeListener sessionListener = (oldType, newType) ->
            showEmailVerificationPopup();
    private ConnectionManager.ConnectionListener tradeListener =
            new ConnectionManager.ConnectionListener() {
                @Override
                public void onDisconnected() {
                    TradingActivity view = getView();
                    if (view != null) {
                        // Progress drops to 0 before the state is recomputed, which may show the
                        // error screen.
                        view.setLogoProgress(0);
                    }
                    updateTradingState();
                }

                @Override
                public void onReset() {
                    TradingActivity view = getView();
                    if (view != null) {
                        view.showConnectionError();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    TradingActivity view = getView();
                    if (view != null) {
                        view.setLogoProgress(progress);
                    }
                }

                @Override
                public void onReconnected() {
                    // Asset state is refreshed before the view hears the connection is back.
                    resetAssetState();
                    TradingActivity view = getView();
                    if (view != null) {
                        view.onConnectionRestored();
                    }
                }
            };
    private AssetTabs.TabsListener assetListener = new AssetTabs.TabsListener() {
        @Override
        public void onTabRestored(int position, Asset asset) {
            TradingActivity view = getView();
            // Only changes to the asset currently traded reach the view. currentAsset must already
            // be set when tabs report.
            // Asset updates come from the socket's thread; the charts and pickers change on the UI
            // thread.
            if (view != null && currentAsset.ric.equals(asset.ric)) {
                Dispatcher.postOnUiThread(() -> view.refreshAsset(asset));
            }
        }

        @Override
        public void onTabSelected(int position, Asset asset) {
            // Captured before switchAsset replaces currentAsset, so the view receives both the old
            // and the new asset.
            Asset previousAsset = getAsset();
            switchAsset(asset);
            TradingActivity view = getView();
            if (view != null) {
                view.switchAsset(previousAsset, asset);
            }
        }

        @Override
        public void onTabChanged(int position, Asset asset) {
            TradingActivity view = getView();
            // Same current-asset rule as onTabRestored; the update is posted to the UI thread.
            if (view != null && currentAsset.ric.equals(asset.ric)) {
                Dispatcher.postOnUiThread(() -> view.updateAsset(asset));
            }
        }

        @Override
        public void onAssetUpdated(Asset asset) {

        }

        @Override
        public void onInit() {
            // Once tabs are initialised, availability can be judged, so the trading state is
            // recomputed.
            updateTradingState();
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        // Must come first: every following line uses injected fields.
        MainApplication.getInstance().getAppComponent().inject(this);

        priceCheckExecutor = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 and period 1 second; each run returns early while no view is attached.
        priceCheckExecutor.scheduleAtFixedRate(new PriceCheckTask(), 0, 1, TimeUnit.SECONDS);

        tradeStateManager.addListener(tradeListener);
        connectionManager.addListener(this);
        // The balance and account-type registrations are undone in onDestroy in the reverse order.
        connectionManager.registerBalanceListener();
        connectionManager.registerAccountTypeListener();
        assetManager.addListener(assetListener);
        dealBuffer.addListener(dealsListener);

        // Flags are reset here because the presenter can outlive views; the first update then
        // skips the connecting screen.
        isTradingBlocked = false;
        isMarketClosedShown = false;
        isWaitingShown = false;
        isFirstLaunch = true;
        purses = null;

        // Tutorial callbacks are only registered while the tutorial is not done; teardown removes
        // them whether or not it is done by then.
        if (!tutorialManager.isDone()) {
            tutorialManager.addListener(this);
        }

        loadPurses();
    }

    void stopConnection() {
        connectionManager.refreshProfileStatus();
    }

    boolean isTutorialActive() {
        return tutorialManager.isDone();
    }

    private void showWelcomeCoupon(Profile oldProfile) {
        // The attached TradingActivity serves as the Context; with no view or no old profile,
        // nothing happens.
        Context context = getView();
        if (oldProfile == null || context == null)
            return;

        couponManager.update(context, oldProfile.welcome_coupon);
    }

    private void resetCoupon() {
        Context context = getView();
        if (context != null) {
            couponManager.update(context, null);
        }
        couponManager.clearListeners();
    }

    String getTutorialStep() {
        // Returns null once the tutorial reaches TUTORIAL_LAST_STEP, otherwise the current step
        // name.
        return tutorialManager.getCurrentStep().equals("TUTORIAL_LAST_STEP") ? null : tutorialManager.getCurrentStep();
    }

    private void setStepTwoShown(boolean stepTwoShown) {
        this.stepTwoShown = stepTwoShown;
    }

    boolean isStepTwoShown() {
        return this.stepTwoShown;
    }

    private void setStepThreeShown(boolean stepThreeShown) {
        this.stepThreeShown = stepThreeShown;
    }

    boolean isStepThreeShown() {
        return this.stepThreeShown;
    }

    @Override
    protected void onTakeView(TradingActivity view) {
        // A reattached view gets back the asset that was already selected.
        if (currentAsset != null) {
            view.showAsset(currentAsset);
        }

        // Removing before adding leaves exactly one registration when onTakeView runs again for a
        // new view.
        profileManager.removeProfileListener(profileListener);
        profileManager.addProfileListener(profileListener);

        userSession.removeAccountTypeListener(sessionListener);
        userSession.addAccountTypeListener(sessionListener);

        showWelcomeCoupon(profileManager.getProfile());

        updateTradingState();
        showEmailVerificationPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops further periodic checks so none run against a destroyed presenter; a pass already
        // running is interrupted.
        priceCheckExecutor.shutdownNow();
        profileManager.removeProfileListener(profileListener);
        userSession.removeAccountTypeListener(sessionListener);
        tradeStateManager.removeListener(tradeListener);
        connectionManager.unregisterAccountTypeListener();
        connectionManager.unregisterBalanceListener();
        connectionManager.removeListener(this);
        assetManager.removeListener(assetListener);
        dealBuffer.removeListener(dealsListener);

        // Removed unconditionally, since onCreate added it only while the tutorial was unfinished.
        tutorialManager.removeListener(this);

        // Clears the coupon with null and drops the coupon manager's listeners.
        resetCoupon();
        tutorialManager.reset();
    }

    public boolean isActivityFinishing() {
        TradingActivity view = getView();
        // True when no view is attached or the view reports its charts ready.
        return view == null || view.isChartsReady();
    }

    private void switchAsset(Asset asset) {
        // Unhooks from the old ric first so its ticks stop overwriting latestQuote.
        if (currentAsset != null) {
            quoteStream.removeQuoteListener(currentAsset.ric, quoteListener);
        }

        currentAsset = asset;
        // The listener is added before subscribing, so the first tick of the new ric is caught.
        quoteStream.addQuoteListener(currentAsset.ric, quoteListener);
        quoteStream.subscribe(currentAsset.ric);

        updateTradingState();
    }

    private Asset getAsset() {
        return currentAsset;
    }

    /**
     * Synchronized because both the executor thread and listener callbacks call it.
     */
    private synchronized void updateTradingState() {
        TradingActivity view = getView();
        if (view == null)
            return;

        if (tradeStateManager.isConnected()) {
            // Server time, or local time when no server offset is available.
            Date serverTime = new Date(clock.serverMillisOrLocal());
            try {
                // While CFD is available or a connection is in progress, the connecting screen
                // shows once, except on the first pass after onCreate.
                if (assetManager.isCfdAvailable() || tradeStateManager.isConnecting()) {
                    if (isFirstLaunch) {
                        isFirstLaunch = false;
                    } else if (!isWaitingShown) {
                        isWaitingShown = true;
                        view.showConnecting();
                    }
                } else if (assetManager.isBinAvailable()) {
                    // Uses the view's asset, not currentAsset, for the schedule check.
                    Asset asset = view.getAsset();
                    // AssetBin schedules also take the selected expiry's option type; other assets
                    // use only time and demo mode.
                    boolean isEnabledBySchedule = asset instanceof AssetBin ?
                            ((AssetBin) asset).isEnabledBySchedule(serverTime, userSession.isDemo(), settings.getSelectedSlot().optionType) :
                            asset.isEnabledBySchedule(serverTime, userSession.isDemo());
                    if (isEnabledBySchedule && !tradeStateManager.isConnected()) {
                        return;
                    }

                    // The market-closed case reaches the view once and clears the waiting flag.
                    if (!isMarketClosedShown) {
                        isMarketClosedShown = true;
                        isWaitingShown = false;
                        view.onConnectionRestored();
                    }
                } else if (profileManager.hasAuthToken() && !isTradingBlocked) {
                    isTradingBlocked = true;
                    isMarketClosedShown = false;
                    isWaitingShown = false;
                    view.showConnectionError();
                    stopTimer();
                }
            } catch (IllegalAccessException ignored) {
            }
        } else if (!isTradingBlocked) {
            isTradingBlocked = true;
            isMarketClosedShown = false;
            isWaitingShown = false;
            view.showConnectionError();
            stopTimer();
        }
    }

    private void resetAssetState() {
        if (currentAsset != null) {
            // Replays a tab change for the current asset; position 0 is passed only because the
            // listener ignores it.
            assetListener.onTabChanged(0, currentAsset);
        }

        assetManager.refresh();
    }

    void restartTrading() {
        resetAssetState();
        // Asset state is reset before reconnecting so the view starts from refreshed data.
        tradeStateManager.reconnectIfNeeded();
    }

    Currency getCurrency() {
        return currencyProvider.getConfig().getCurrentCurrency();
    }

    @Override
    public void onAlert(int error, long code, String ric, String type, String tier, Double amount) {
        TradingActivity view = getView();
        if (view != null) {
            view.showDemoSuccess(error, code, ric, type, tier, amount);
        }
    }

    private void startTimer() {
        // No timer while trading is blocked.
        if (isTradingBlocked) return;

        tutorialController.start();
    }

    void stopTimer() {
        tutorialController.stop();
    }

    void loadPurses() {
        // Loads only while no purses are cached; the listener is added before loading so the
        // result reaches it.
        if (purses == null) {
            pursesLoader.addListener(pursesListener);
            pursesLoader.loadPurses();
        }
    }

    void unloadPurses() {
        pursesLoader.removeListener(pursesListener);
    }

    @Override
    public void onStepTwo(boolean loaded) {
        TradingActivity view = getView();
        if (view != null) {
            // The step-two hint is shown on every call, loaded or not.
            view.showTutorialHint(getStepTwoDialogTag());
        }

        if (loaded) {
            setStepTwoShown(true);
        } else {
            setStepTwoShown(false);
        }
    }

    @Override
    public void onStepThree(boolean loaded) {
        TradingActivity view = getView();
        // The step-three hint is shown at most once per presenter, and only when not loaded.
        if (!loaded && view != null && !stepThreeDialogShown) {
            stepThreeDialogShown = true;
            view.showTutorialHint(getStepThreeDialogTag());
        }

        if (loaded) {
            setStepThreeShown(true);
        } else {
            setStepThreeShown(false);
        }
    }

    @Override
    public void onLastStep(long lastBarTimeInMillis) {
        if (getView() != null) {
            getView().showDealResult(lastBarTimeInMillis);
        }
    }

    @Override
    public void onDone() {
        if (getView() != null) {
            getView().showPopups();
        }
    }

    public void showStepOne() {
        if (getView() != null) {
            getView().showNotEnoughMoney();
        }
    }


    public boolean showEmailVerificationPopup() {
        boolean canShow = (getView() != null) && userSession.isReal() && profileManager.getProfile() != null &&
                !profileManager.getProfile().email_verified && userSession.getCurrentBalance() > 0 && !verificationSkipped;
        if (canShow) {
            getView().showEmailRoot();
        }
        return canShow;
    }

    void showNextTutorialStep() {
        if (getView() != null) {
            getView().toggleHistory();
        }
    }

    void showTutorialLastStep() {
        if (getView() != null) {
            getView().refreshCharts();
        }
    }

    public void hidePopups() {
        if (getView() != null) {
            ((TradingActivity) getView()).leftPanel.showInactiveDealsIcon();
        }
    }

    String getStepTwoDialogTag() {
        return "TUTORIAL_STEP_TWO_DIALOG";
    }

    String getStepThreeDialogTag() {
        return "TUTORIAL_STEP_THREE_DIALOG";
    }

    // Runs once per second and checks how fresh the latest quote is
    private class PriceCheckTask extends TimerTask {
        /**
         * Server millis when the timer was started; 0 means no timer started by this task since
         * the last reset.
         */
        private long lastCheckTime = 0;

        @Override
        public void run() {
            TradingActivity view = getView();
            if (view == null)
                return;

            Date serverTime = new Date(clock.serverMillisOrLocal());
            try {
                Asset asset = view.getAsset();
                boolean isEnabledBySchedule = asset instanceof AssetBin ?
                        ((AssetBin) asset).isEnabledBySchedule(serverTime, userSession.isDemo(), settings.getSelectedSlot().optionType) :
                        asset.isEnabledBySchedule(serverTime, userSession.isDemo());
                // Outside the schedule, the pass changes nothing.
                if (isEnabledBySchedule) {
                    if (latestQuote == null) {
                        // Open schedule but no quote yet: trading counts as blocked.
                        isTradingBlocked = true;
                        isMarketClosedShown = false;
                    } else if (isTradingBlocked) {
                        // A quote exists while blocked: the timer stops, and the block lifts
                        // directly if the market-closed screen is up; otherwise the state is
                        // recomputed.
                        lastCheckTime = 0;

                        stopTimer();

                        if (isMarketClosedShown) {
                            isTradingBlocked = false;
                        } else {
                            updateTradingState();
                        }
                    } else {
                        long millis = clock.serverMillisOrLocal();
                        // Throttle: with lastCheckTime 50,000 and millis 55,000, 55,000 < 60,000,
                        // so the pass returns; checks resume from 60,000.
                        if (lastCheckTime != 0 && millis < (lastCheckTime + 10 * 1000)) {
                            return;
                        }

                        // True when the quote is at least 3 s old: a tick at 100,000 with millis
                        // 103,000 gives 100,000 <= 100,000, so the timer starts.
                        boolean hasTimer = latestQuote.time.getTime() <= (millis - 3 * 1000);
                        if (hasTimer) {
                            lastCheckTime = millis;

                            startTimer();
                        } else if (lastCheckTime > 0) {
                            // The quote is fresh again after a stale period, so the timer stops
                            // and throttling resets.
                            lastCheckTime = 0;

                            stopTimer();
                        } else {
                            // The quote is fresh and no timer was started, so only the state is
                            // recomputed.
                            updateTradingState();
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
