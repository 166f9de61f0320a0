package com.solritra.androidbinomo.modules.trading_bin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.analytics.EventTracker.AnalyticsEvent;
import com.solritra.androidbinomo.config.asset.AssetRepository.AssetRepositoryState;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.MajorityOpinionHub;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;
import com.ixvevio.core.utility.Dispatcher;
import nucleus.presenter.Presenter;

/**
 * Presenter for the binary DealsFragment. It places up and down deals with the expiry picked in
 * the toolbar, checks funds and email verification, and keeps the payout and the majority opinion
 * of the selected asset on the view. The fields are filled by DealsFragmentPresenter_MembersInjector,
 * each from the provider at its position.
 */
public class DealsFragmentPresenter extends Presenter<DealsFragment> implements TutorialManager.TutorialListener {

    Context context;
    ProfileManager preferenceStore;
    OptionManager accountManager;
    AccountManager accountSettings;
    ConfigLoader currencyStore;
    DealStatsTracker dealApi;
    TutorialManager connectionManager;
    DealsManager2 dealService;
    ServerTimeSync serverClock;
    MajorityOpinionHub majorityOpinionService;
    AssetTabs assetService;
    BalanceTracker analytics;

    private AssetBin asset;

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DealsFragment v = getView();
            if (v != null) {
                v.resetBetPicker();
            }
        }
    };

    private final MajorityOpinionHub.MajorityOpinionListener opinionListener = new MajorityOpinionHub.MajorityOpinionListener() {
        @Override
        public void onMajorityOpinion(MajorityOpinionWebServiceData opinion) {
            // Opinions arrive on the socket's thread; the views change on the UI thread.
            Dispatcher.postOnUiThread(() -> {
                DealsFragment v = getView();
                if (v != null) {
                    v.showMajorityOpinion(opinion.call, opinion.put);
                }
            });
        }
    };

    private final OptionManager.ExpirySlotListener slotListener = new OptionManager.ExpirySlotListener() {
        @Override
        public void onSelectedSlotChanged(OptionManager.ExpirySlot newSlot) {
            showPaymentRate();
        }
    };

    private final AssetTabs.TabsListener tabsListener = new AssetTabs.TabsListener() {
        @Override public void onInit() {}
        @Override public void onTabSelected(int position, Asset asset) { setAsset(asset); }
        @Override public void onTabChanged(int position, Asset asset) { setAsset(asset); }
        @Override public void onTabRestored(int position, Asset asset) {}
        @Override public void onAssetUpdated(Asset asset) {
            if (DealsFragmentPresenter.this.asset != null && DealsFragmentPresenter.this.asset.ric.equals(asset.ric)) {
                showPaymentRate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
        // Everything registered here is unregistered in onDestroy().
        connectionManager.addListener(this);
        assetService.addListener(tabsListener);
        accountManager.addSelectedSlotListener(slotListener);
        LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver, new IntentFilter("logout"));
    }

    @Override
    protected void onTakeView(DealsFragment view) {
        view.setCurrency(currencyStore.getConfig().getCurrentCurrency());
        if (!connectionManager.isDone()) {
            connectionManager.onScreenShown(DealsFragment.class.getSimpleName());
        }
        if (asset != null) {
            showAsset();
        }
    }

    @Override
    protected void onDestroy() {
        connectionManager.removeListener(this);
        assetService.removeListener(tabsListener);
        accountManager.removeSelectedSlotListener(slotListener);
        if (asset != null) {
            majorityOpinionService.removeListener(asset.ric, opinionListener);
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    private void setAsset(Asset newAsset) {
        if (!(newAsset instanceof AssetBin)) return;
        if (asset != null) {
            majorityOpinionService.removeListener(asset.ric, opinionListener);
        }
        asset = (AssetBin) newAsset;
        majorityOpinionService.addListener(asset.ric, opinionListener);
        showAsset();
    }

    /**
     * The payout and the majority opinion already held for the selected asset.
     */
    private void showAsset() {
        showPaymentRate();
        MajorityOpinionWebServiceData opinion = majorityOpinionService.getOpinion(asset.ric);
        if (opinion != null) {
            opinionListener.onMajorityOpinion(opinion);
        }
    }

    /**
     * The payout rate of the selected asset for the option type of the selected expiry.
     */
    int getPaymentRate() {
        OptionManager.ExpirySlot slot = accountManager.getSelectedSlot();
        if (asset == null) return 0;
        return slot != null && slot.optionType == DealBin.OptionType.turbo ? asset.getPayment_rate_turbo() : asset.getPayment_rate_binary();
    }

    private void showPaymentRate() {
        // Asset updates come from the socket's thread.
        Dispatcher.postOnUiThread(() -> {
            DealsFragment v = getView();
            if (v != null) {
                v.showPaymentRate(getPaymentRate());
            }
        });
    }

    void createDeal(DealBase.Trend trend, String ric, long amount) {
        OptionManager.ExpirySlot slot = accountManager.getSelectedSlot();
        // While assets are loading or in error, or with no expiry picked, the request is dropped.
        if (slot != null && assetService.getState() != AssetRepositoryState.ASSET_ERROR
                && assetService.getState() != AssetRepositoryState.LOADING) {
            dealApi.updateDailyStreak();
            // A real deal holds the empty-balance check until its result is counted.
            if (accountSettings.isReal()) {
                analytics.register();
            }
            dealService.placeBinDeal(ric, trend, slot.expiry.getTime(), slot.optionType, amount, accountSettings.isDemo());
            EventTracker.trackEvent(accountSettings.isDemo() ? AnalyticsEvent.TRADING_DEMO_DEAL_CREATE : AnalyticsEvent.TRADING_DEAL_CREATE, true);
        }
    }

    boolean hasEnoughFunds(long betValue) {
        return accountSettings.isDemo() || betValue <= accountSettings.getCurrentBalance();
    }

    boolean needsEmailVerification() {
        return preferenceStore.getProfile() != null
                && accountSettings.isReal()
                && accountSettings.getCurrentBalance() > 0
                && !preferenceStore.getProfile().email_verified;
    }

    boolean isEnabledBySchedule(AssetBin asset) {
        OptionManager.ExpirySlot slot = accountManager.getSelectedSlot();
        return slot != null && asset.isEnabledBySchedule(new java.util.Date(serverClock.serverMillisOrLocal()), accountSettings.isDemo(), slot.optionType);
    }

    @Override
    public void onStepTwo(boolean empty) {
        DealsFragment v = getView();
        if (v != null) {
            v.showTutorial();
        }
    }

    @Override
    public void onStepThree(boolean success) {
        DealsFragment v = getView();
        if (v != null) {
            v.hideTutorial();
        }
    }

    @Override
    public void onDone() {
        DealsFragment v = getView();
        if (v != null) {
            v.hideTutorial();
            v.disableBetPicker();
        }
    }

    @Override
    public void onLastStep(long affectedCount) {
    }
}
