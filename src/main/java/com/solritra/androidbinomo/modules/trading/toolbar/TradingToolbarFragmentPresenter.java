package com.solritra.androidbinomo.modules.trading.toolbar;

import android.content.Context;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ChatManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;
import com.ixvevio.core.utility.Dispatcher;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter for the trading toolbar. It forwards option series, balance, unread-count, tutorial
 * and tab events to the attached TradingToolbarFragment.
 */
public class TradingToolbarFragmentPresenter extends nucleus.presenter.Presenter<TradingToolbarFragment> implements AssetTabs.TabsListener, TutorialManager.TutorialListener, ChatManager.UnreadListener {

    ProfileManager sessionManager;

    AccountManager balanceProvider;

    OptionManager expirationManager;

    ConfigLoader currencyManager;

    DealStatsTracker tradeSession;

    ChatManager priceEvents;

    TutorialManager tutorialManager;

    AssetTabs assetsManager;

    ApiService apiClient;

    Context context;

    ServerTimeSync resourceProvider;

    private TradingToolbarFragment fragment;

    /**
     * Holds an unread count that arrived while no fragment was attached. It is replayed and reset
     * to 0 when a fragment attaches.
     */
    private int pendingAssetIndex;

    /**
     * Series changes are forwarded only when getView() returns non-null. Otherwise they are dropped.
     */
    private final OptionManager.SeriesChangeListener expirationListener = new OptionManager.SeriesChangeListener() {
        @Override
        public void onSeriesChanged(OptionManager.OptionSeries series) {
            TradingToolbarFragment fragment = getView();
            if (fragment != null)
                fragment.onOptionSelected(series);
        }
    };
    /**
     * Both balances are pushed on every change, real first and then demo.
     */
    private final AccountManager.BalanceListener balanceListener = new AccountManager.BalanceListener() {
        @Override
        public void onBalanceChanged(long realBalance, long demoBalance) {
            TradingToolbarFragment fragment = getView();
            if (fragment != null) {
                fragment.updateBalance(BuildFlavor.real, realBalance);
                fragment.updateBalance(BuildFlavor.demo, demoBalance);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection must come first: every manager field below is null until it has run.
        MainApplication.getInstance().getAppComponent().inject(this);

        expirationManager.addSeriesListener(expirationListener);
        balanceProvider.addBalanceListener(balanceListener);
        priceEvents.addUnreadListener(this);

        tutorialManager.addListener(this);
        assetsManager.addListener(this);
    }

    public void startAssetUpdates() {
        assetsManager.saveTabs();
    }

    public void stopAssetUpdates() {
        assetsManager.loadTabs();
    }

    /**
     * The menu is disabled only during the tutorial step "TUTORIAL_STEP_TWO_DIALOG". This reads
     * the fragment field, so it must run after that field is set.
     */
    private void updateTutorialDialog() {
        if (tutorialManager.getCurrentStep().equals("TUTORIAL_STEP_TWO_DIALOG"))
            fragment.setMenuEnabled(false);
        else
            fragment.setMenuEnabled(true);
    }


    @Override
    protected void onTakeView(TradingToolbarFragment fragment) {
        // Stored before the replay below, so onUnreadChanged sends the count to the fragment
        // instead of saving it again.
        this.fragment = fragment;

        onUnreadChanged(pendingAssetIndex);
        // Cleared so that a later attach with no new events replays 0 rather than an old count.
        pendingAssetIndex = 0;

        // The current balances are pulled here because balanceListener only reports later changes.
        fragment.updateBalance(BuildFlavor.real, balanceProvider.getBalance(BuildFlavor.real));
        fragment.updateBalance(BuildFlavor.demo, balanceProvider.getBalance(BuildFlavor.demo));

        fragment.setCurrency(currencyManager.getConfig().getCurrentCurrency());
        fragment.setExpirationVisible(expirationManager.isTurboAvailable());

        // The screen is reported to the tutorial only while the tutorial is unfinished.
        if (!tutorialManager.isDone())
            tutorialManager.onScreenShown(TradingToolbarFragment.class.getSimpleName());

        updateTutorialDialog();

    }

    @Override
    protected void onDestroy() {
        // Removes the series, balance, unread, tutorial and tabs listeners registered in onCreate.
        expirationManager.removeSeriesListener(expirationListener);
        balanceProvider.removeBalanceListener(balanceListener);
        priceEvents.removeUnreadListener(this);
        tutorialManager.removeListener(this);
        assetsManager.removeListener(this);
    }

    /**
     * Resets the demo balance. Balance tracking is unregistered before the request. On success the
     * profile and the demo balance are reloaded.
     */
    void sendRequest() {
        tradeSession.unregisterBalanceListener();
        apiClient.resetDemoBalance().enqueue(new ErrorAwareCallback<EmptyResponse>(sessionManager) {

            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                sessionManager.fetchProfile();
                tradeSession.loadDemoBalance();

            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {

            }

            // API errors are shown only if getView() is non-null when the response arrives.
            @Override
            public void handleResponse(Call<EmptyResponse> call, Response<EmptyResponse> response, int code, boolean fatal) {
                TradingToolbarFragment fragment = getView();
                if (fragment != null) {
                    fragment.showErrors(response.body().errors);
                }
            }
        });
    }

    @Override
    public void onUnreadChanged(int count) {
        // With no fragment attached, the count is kept for the next attach.
        if (fragment != null)
            fragment.setMessageCount(count);
        else
            pendingAssetIndex = count;
    }

    @Override
    public void onUnreadCleared() {
        // Nothing is stored when detached, so a clear that arrives while detached is not replayed.
        if (fragment != null) {
            fragment.setMessageCount(0);
            fragment.hideMessageCount();
        }
    }

    @Override
    public void onDone() {
        fragment.enableControls();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onAssetUpdated(Asset asset) {
    }

    @Override
    public void onTabRestored(int tabId, final Asset asset) {
    }

    @Override
    public void onTabChanged(int tabId, Asset asset) {
    }

    @Override
    public void onTabSelected(int tabId, final Asset asset) {
        // The fragment is captured before posting, so the UI-thread runnable uses the instance
        // checked here.
        final TradingToolbarFragment fragment = getView();
        if (fragment != null) {
            Dispatcher.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.setAsset(asset);
                }
            });
        }
    }

    @Override
    public void onStepTwo(boolean init) {
    }

    @Override
    public void onStepThree(boolean init) {
    }

    @Override
    public void onLastStep(long assetId) {

    }

}
