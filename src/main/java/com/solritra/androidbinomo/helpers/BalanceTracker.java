/*
 * Reports an analytics event when the account balance, plus winnings not yet reflected in it,
 * drops below a minimum. Callers subscribe with register; while at least one subscription is held,
 * the deal-buffer listener is attached. Each finished deal batch adds the winnings and ties of
 * real deals into pendingWin through addWin. Each real deal in the batch also drops one
 * subscription. Once the count reaches zero, checkBalance compares balance plus pendingWin to
 * minBalance and then clears pendingWin.
 */
package com.solritra.androidbinomo.helpers;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.session.DealBuffer;

import java.util.List;

public class BalanceTracker {
    DealBuffer dealStore;
    private int subscriptionCount = 0;

    /**
     * Threshold for the empty-balance event: a combined total of 0 or less fires it, since 1 is
     * the smallest total that passes.
     */
    private long minBalance = 1;
    private long pendingWin;
    private long balance;

    private DealBuffer.DealBufferListener dealListener = new DealBuffer.DealBufferListener<DealBin>() {
        @Override
        public void onDealsReady(List<DealBin> deals) {
            long wonInTries = 0;
            for (DealBin deal : deals) {
                if (DealBase.Status.won.equals(deal.status)) {
                    if (DealBase.DealType.real.equals(deal.deal_type)) {
                        wonInTries += deal.win;
                    }
                } else if (DealBase.Status.tie.equals(deal.status)) {
                    if (DealBase.DealType.real.equals(deal.deal_type)) {
                        wonInTries += deal.win;
                    }
                }
                // Each real deal releases one subscription, so a register call made before a real
                // deal is balanced when that deal's result arrives.
                if (DealBase.DealType.real.equals(deal.deal_type)) {
                    unregister();
                }
            }
            // Runs after the unregister calls, so if the count has just reached zero, addWin goes
            // on to checkBalance.
            addWin(wonInTries);
        }
    };

    public BalanceTracker() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public void setBalance(long balance) {
        // Example: stored balance 100 and pendingWin 30; a new value of 130 means the win is
        // already included, so pendingWin is cleared and not counted twice.
        if (balance - pendingWin == this.balance) {
            //win was added to balance
            pendingWin = 0;
        }
        this.balance = balance;
    }

    public void addWin(long win){
        pendingWin += win;
        // While subscribers remain, wins only accumulate, and the check waits until the last one
        // leaves.
        if (subscriptionCount == 0){
            checkBalance();
        }
    }

    public void register() {
        if (subscriptionCount == 0) {
            dealStore.addListener(dealListener);
        }
        subscriptionCount++;
    }

    public void unregister() {
        subscriptionCount--;
        if (subscriptionCount == 0) {
              dealStore.removeListener(dealListener);
        }
    }

    public void checkBalance(){
        if (balance + pendingWin < minBalance) EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_BALANCE_EMPTY, false);
        pendingWin = 0;
    }
}
