/*
 * Keeps the list of popup cards and adapts it to a RecyclerView, showing at most three, newest
 * first. Session sources call the listener fields, and each listener inspects the shared popups
 * list under its monitor before adding, replacing or removing items. Those changes and
 * notifyDataSetChanged are posted to the UI thread through Dispatcher. Some cards are dismissed
 * after a delay by DismissTask on a single-thread scheduler that is created on demand, and lock
 * guards that scheduler and its count of pending tasks. Each item's type selects a layout id that
 * doubles as the RecyclerView view type, and the item binds itself to the holder made for that
 * layout.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Achievement;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.WelcomeCoupon;
import com.solritra.androidbinomo.modules.trading.popups.PopupItem.PopupType;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealBuffer;
import com.solritra.androidbinomo.session.PaymentNotifier;
import com.solritra.androidbinomo.session.SessionTimer;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.ixvevio.core.utility.Dispatcher;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PopupListAdapter extends RecyclerView.Adapter {

    /**
     * The sources are injected in the constructor before any listener is registered;
     * loginState.isDone() gates the deals and asset popups.
     */
    @Inject
    TutorialManager loginState;
    @Inject
    ConfigLoader accountProvider;
    @Inject
    SessionTimer connectionMonitor;
    @Inject
    AssetTabs assetMonitor;
    @Inject
    WelcomeCouponManager couponSource;
    @Inject
    DealBuffer dealsSource;
    @Inject
    PaymentNotifier paymentSource;
    @Inject
    ZoomThrottle autoTimeframeSource;
    @Inject
    AchievementManager achievementSource;

    /**
     * All popup items, with index 0 the newest; every read and write synchronizes on this list.
     */
    private final ArrayList<PopupItem> popups = new ArrayList<>();

    /**
     * Guards scheduler and scheduledCount, which schedulePopup changes from its posted UI block
     * and DismissTask.run changes from the scheduler's own thread.
     */
    private final Object lock;
    /**
     * Null while no dismissal is pending; schedulePopup creates it and the last DismissTask to run
     * shuts it down.
     */
    private ScheduledExecutorService scheduler;
    private int scheduledCount;

    PopupListAdapter() {
        // Injection has to come first, because the registrations below dereference the injected
        // sources.
        MainApplication.getInstance().getAppComponent().inject(this);

        // Five sources take added listeners, which release() removes again; connectionMonitor and
        // achievementSource take a single listener through their set calls.
        dealsSource.addListener(dealsListener);
        paymentSource.addListener(paymentListener);
        couponSource.addListener(couponListener);
        connectionMonitor.setListener(connectionListener);
        assetMonitor.addListener(assetListener);
        achievementSource.setPopupListener(achievementListener);
        autoTimeframeSource.addListener(autoTimeframeListener);

        lock = new Object();
        scheduledCount = 0;
    }

    public PopupViewHolder createPopupViewHolder(ViewGroup parent, final int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated directly, and
        // every layout listed below needs a CardView root for this cast.
        CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        PopupViewHolder newHolder;

        switch (viewType) {
            case R.layout.view_popup_deal:
                newHolder = new DealsViewHolder(view, parent.getContext(), this);
                break;
            case R.layout.view_popup_payment:
                newHolder = new PaymentViewHolder(view, this);
                break;
            case R.layout.view_popup_bonus:
                newHolder = new WelcomeBonusViewHolder(view, this);
                break;
            case R.layout.view_popup_unstable_connection:
                newHolder = new UnstableConnectionViewHolder(view);
                break;
            case R.layout.view_popup_asset:
                newHolder = new AssetViewHolder(view, this);
                break;
            case R.layout.view_popup_achievement:
                newHolder = new AchievementViewHolder(view, this);
                break;
            case R.layout.view_popup_auto_timeframe:
                newHolder = new AutoTimeframeViewHolder(view);
                break;
            default:
                // Reached only when getItemViewType returns a layout not handled here, so a new
                // popup type needs a case in both switches.
                throw new InvalidParameterException("unknown type of popup");
        }

        return newHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        synchronized (popups) {
            // A position outside the list, for example one left over after a removal, falls
            // through to the exception below instead of returning 0.
            if (position >= 0 && position < popups.size()) {
                PopupItem popup = popups.get(position);
                switch (popup.type) {
                    case DEALS:
                        viewType = R.layout.view_popup_deal;
                        break;
                    case WELCOME_BONUS:
                        viewType = R.layout.view_popup_bonus;
                        break;
                    case PAYMENT:
                        viewType = R.layout.view_popup_payment;
                        break;
                    case UNSTABLE_CONNECTION:
                        viewType = R.layout.view_popup_unstable_connection;
                        break;
                    case ASSET_OF_DAY:
                        viewType = R.layout.view_popup_asset;
                        break;
                    case ACHIEVEMENT:
                        viewType = R.layout.view_popup_achievement;
                        break;
                    case AUTOTIMEFRAME:
                        viewType = R.layout.view_popup_auto_timeframe;
                        break;
                    default:
                        throw new InvalidParameterException("unknown type of popup, position: " + position);
                }
                return viewType;
            }
        }
        throw new InvalidParameterException("unknown type of popup, position: " + position);
    }

    public void bindPopupViewHolder(PopupViewHolder holder, int position) {
        synchronized (popups) {
            // The list can shrink between layout and binding, so a stale position is skipped and
            // the holder keeps its previous content.
            if (position >= 0 && position < popups.size()) {
                PopupItem popup = popups.get(position);
                popup.bind(holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        synchronized (popups) {
            // Only the first three items, the newest because items are inserted at index 0, are
            // shown; with five popups the count is 3, and the two oldest wait until earlier ones
            // go.
            return popups.size() > 3 ? 3 : popups.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopupViewHolder h = (PopupViewHolder) holder;
        bindPopupViewHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPopupViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A bonus card that leaves the list stops its countdown; binding it again restarts it.
        if (holder instanceof WelcomeBonusViewHolder) {
            ((WelcomeBonusViewHolder) holder).stopCountdown();
        }
    }

    /**
     * Called when the popups view goes, so the session sources stop holding this adapter. The
     * single-listener sources are taken over by the next adapter.
     */
    void release() {
        dealsSource.removeListener(dealsListener);
        paymentSource.removeListener(paymentListener);
        couponSource.removeListener(couponListener);
        assetMonitor.removeListener(assetListener);
        autoTimeframeSource.removeListener(autoTimeframeListener);
    }

    public Currency getCurrency() {
        return accountProvider.getConfig().getCurrentCurrency();
    }

    void removePopupAt(final int position) {
        // The position is checked again on the UI thread because the list can change before the
        // posted block runs; an out-of-range value such as -1 returns without notifying.
        Dispatcher.postOnUiThread(() -> {
            synchronized (popups) {
                if (position >= 0 && position < popups.size()) {
                    popups.remove(position);
                } else {
                    return;
                }
            }
            notifyDataSetChanged();
        });
    }

    private void removePopup(final PopupItem popup) {
        Dispatcher.postOnUiThread(() -> {
            synchronized (popups) {
                // ArrayList.remove(Object) drops the first element equal to popup, and the adapter
                // is notified even when nothing matched.
                popups.remove(popup);
            }
            notifyDataSetChanged();
        });
    }

    private void removeAchievementPopup(AchievementItem achievementItem) {
        // Matches on the achievement value rather than the item object, and removes only the first
        // achievement card whose achievement is equal.
        Dispatcher.postOnUiThread(() -> {
            synchronized (popups) {
                for (int i = 0; i < popups.size(); i++) {
                    PopupItem item = popups.get(i);
                    if (!(item instanceof AchievementItem)) continue;
                    if (((AchievementItem) item).achievement.equals(achievementItem.achievement)) {
                        popups.remove(i);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        });
    }

    private void addPopup(final PopupItem popup) {
        Dispatcher.postOnUiThread(() -> {
            synchronized (popups) {
                // Inserting at 0 puts the new card first and pushes the oldest beyond the three
                // that are shown.
                popups.add(0, popup);
            }
            notifyDataSetChanged();
        });
    }

    private void schedulePopup(final PopupItem popup, final long seconds) {
        // The card is shown at once; a positive seconds value also arms a one-shot dismissal,
        // while zero or less leaves the card until something else removes it.
        Dispatcher.postOnUiThread(() -> {
            synchronized (popups) {
                popups.add(0, popup);
            }
            notifyDataSetChanged();
            if (seconds > 0) {
                synchronized (lock) {
                    // One thread serves all pending dismissals: a payment and an achievement both
                    // scheduled for 10 seconds raise scheduledCount to 2, and only the second
                    // DismissTask to run shuts the scheduler down.
                    if (scheduler == null) {
                        scheduler = Executors.newSingleThreadScheduledExecutor();
                        scheduledCount = 0;
                    }
                    scheduledCount++;
                    // The cast selects DismissTask's AchievementItem constructor; run() still
                    // branches on the item's runtime type.
                    if (popup instanceof AchievementItem) {
                        scheduler.schedule(new DismissTask((AchievementItem) popup), seconds, TimeUnit.SECONDS);
                    } else {
                        scheduler.schedule(new DismissTask(popup), seconds, TimeUnit.SECONDS);
                    }
                }
            }
        });
    }

    private void refresh() {
        // Used after an item already in the list changes in place, when only a redraw is needed.
        Dispatcher.postOnUiThread(this::notifyDataSetChanged);
    }

    private DealBuffer.DealBufferListener dealsListener = new DealBuffer.DealBufferListener<DealBin>() {
        @Override
        public void onDealsReady(List<DealBin> items) {
            // Deal batches that arrive before loginState reports done are dropped, not counted
            // later.
            if (!loginState.isDone()) return;
            DealsItem deals = null;
            synchronized (popups) {
                // At most one deals card is kept, and each new batch accumulates into it.
                for (PopupItem i : popups) {
                    if (i.type.equals(PopupType.DEALS)) {
                        deals = (DealsItem) i;
                        break;
                    }
                }
                boolean refresh = true;
                if (null == deals) {
                    deals = new DealsItem(PopupListAdapter.this);
                    refresh = false;
                }
                // Accumulated under the list lock: an existing card with position 2 and
                // totalAmount 30 that receives three deals with incomes 5, 5 and 10 ends with
                // position 5 and totalAmount 50.
                deals.position += items.size();
                for (DealBase deal : items) {
                    deals.totalAmount += deal.getIncome();
                }
                // An existing card only needs a redraw, while a new one is inserted through
                // addPopup.
                if (refresh) {
                    PopupListAdapter.this.refresh();
                } else {
                    addPopup(deals);
                }
            }
        }
    };

    private WelcomeCouponManager.Listener couponListener = new WelcomeCouponManager.Listener() {
        @Override
        public void onCouponShown(final WelcomeCoupon coupon) {
            // The duplicate check and the insertion run in one posted block under the list lock,
            // so a coupon code that already has a card is not added again.
            Dispatcher.postOnUiThread(() -> {
                synchronized (popups) {
                    for (PopupItem i : popups) {
                        if (!i.type.equals(PopupType.WELCOME_BONUS)) continue;
                        //noinspection ConstantConditions
                        WelcomeBonusPopupItem welcome = (WelcomeBonusPopupItem) i;
                        if (welcome.hasCode(coupon.code)) {
                            return;
                        }
                    }
                    WelcomeBonusPopupItem wbPopup = new WelcomeBonusPopupItem(PopupListAdapter.this);
                    wbPopup.coupon = coupon;
                    // Inserted directly rather than through addPopup, since this block already
                    // runs in the posted UI task.
                    popups.add(0, wbPopup);
                }
                PopupListAdapter.this.refresh();
            });
        }

        @Override
        public void onCouponHidden(WelcomeCoupon coupon) {
            // The loop does not stop at the first match, so every bonus card with the hidden
            // coupon's code is queued for removal.
            synchronized (popups) {
                for (PopupItem i : popups) {
                    if (!i.type.equals(PopupType.WELCOME_BONUS)) continue;
                    //noinspection ConstantConditions
                    WelcomeBonusPopupItem welcome = (WelcomeBonusPopupItem) i;
                    if (welcome.hasCode(coupon.code)) {
                        removePopup(i);
                    }
                }
            }
        }
    };

    private ZoomThrottle.ChartEventsListener autoTimeframeListener = new ZoomThrottle.ChartEventsListener() {
        @Override
        public void onZoom(ZoomThrottle.ZoomDirection timeframe) {
            AutoTimeframeItem item;
            synchronized (popups) {
                // Keeps one auto-timeframe card for the current zoom direction: a card for another
                // direction is queued for removal, and a card for the same direction ends the call
                // with no new card.
                for (PopupItem i : popups) {
                    if (i.type.equals(PopupType.AUTOTIMEFRAME)) {
                        AutoTimeframeItem p = (AutoTimeframeItem) i;
                        if (!p.getTimeframe().equals(timeframe)) {
                            PopupListAdapter.this.removePopup(i);
                        } else {
                            return;
                        }
                    }
                }
            }
            item = new AutoTimeframeItem(timeframe, PopupListAdapter.this);
            // The new card is shown for three seconds, after which DismissTask removes it.
            PopupListAdapter.this.schedulePopup(item, 3);
        }
    };

    private SessionTimer.SessionTimerListener connectionListener = new SessionTimer.SessionTimerListener() {
        @Override
        public void onStart() {
            // Only one unstable-connection card exists at a time; it has no timed dismissal and
            // stays until onStop.
            synchronized (popups) {
                for (PopupItem popup : popups) {
                    if (popup.type.equals(PopupType.UNSTABLE_CONNECTION)) {
                        return;
                    }
                }
                UnstableConnectionPopupItem newPopup = new UnstableConnectionPopupItem(PopupListAdapter.this);
                PopupListAdapter.this.addPopup(newPopup);
            }
        }

        @Override
        public void onStop() {
            synchronized (popups) {
                // Removes every unstable-connection card it finds, not just the first.
                for (PopupItem popup : popups) {
                    if (popup.type.equals(PopupType.UNSTABLE_CONNECTION)) {
                        removePopup(popup);
                    }
                }
            }
        }
    };

    private AssetTabs.TabsListener assetListener = new AssetTabs.TabsListener() {
        @Override
        public void onAssetUpdated(Asset asset) {
            // Gated on login like the deals card; once an asset card exists, later updates neither
            // add another nor replace it.
            if (!loginState.isDone()) return;
            synchronized (popups) {
                for (PopupItem i : popups) {
                    if (i.type.equals(PopupType.ASSET_OF_DAY)) {
                        return;
                    }
                }
                AssetItem item = new AssetItem(PopupListAdapter.this);
                // Set before the item is posted, so bind() sees the asset.
                item.asset = asset;
                PopupListAdapter.this.addPopup(item);
            }
        }

        @Override
        public void onInit() {
            // unused
        }

        @Override
        public void onTabSelected(int id, Asset asset) {
            // unused
        }

        @Override
        public void onTabChanged(int id, Asset asset) {
            // unused
        }

        @Override
        public void onTabRestored(int id, Asset asset) {
            // unused
        }
    };

    private AchievementManager.AchievementListener achievementListener = new AchievementManager.AchievementListener() {
        @Override
        public void onAchievement(Achievement achievement) {
            // Only the first achievement card found is replaced; the new one stays ten seconds,
            // and each call is reported to EventTracker with the manager's analytics params.
            synchronized (popups) {
                for (PopupItem i : popups) {
                    if (i.type.equals(PopupType.ACHIEVEMENT)) {
                        PopupListAdapter.this.removePopup(i);
                        break;
                    }
                }
                AchievementItem item = new AchievementItem(PopupListAdapter.this);
                item.achievement = achievement;

                PopupListAdapter.this.schedulePopup(item, 10);
                EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.POPUP_ACHIEVEMENT_SHOW, true,
                        PopupListAdapter.this.achievementSource.toAnalyticsParams(achievement));
            }
        }
    };

    /**
     * Inside this lambda, this is the adapter itself, which becomes the payment item's owner; each
     * payment card stays ten seconds.
     */
    private PaymentNotifier.PaymentListener paymentListener = r -> {
        PopupListAdapter.this.schedulePopup(new PaymentPopupItem(this, r), 10);
        // refresh() posts once more, so this redraw is queued behind the posted schedulePopup
        // block.
        Dispatcher.postOnUiThread(PopupListAdapter.this::refresh);
    };

    /**
     * A TimerTask used only as a Runnable for the scheduled executor, carrying the item it
     * dismisses.
     */
    private class DismissTask extends TimerTask {

        private final PopupItem popup;

        DismissTask(PopupItem popup) {
            this.popup = popup;
        }

        DismissTask(AchievementItem popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            // Achievement cards are removed by achievement value, and all other cards through
            // removePopup's equality match.
            if(popup instanceof AchievementItem){
                removeAchievementPopup((AchievementItem) popup);
            } else {
                PopupListAdapter.this.removePopup(popup);
            }
            // Decrements the pending count; the task that brings it to zero shuts the scheduler
            // down so its thread can end, and the next schedulePopup creates a new one.
            synchronized (lock) {
                scheduledCount--;
                if (scheduledCount <= 0) {
                    scheduler.shutdown();
                    scheduler = null;
                }
            }
        }
    }

}
