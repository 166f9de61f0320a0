/*
 * Drives a tutorial through named steps (one, two, three, last, done) and tells registered
 * listeners about each change. Step two is reached once both the trading toolbar and the deals
 * screen have been shown. Step three follows the first bin deal update during step two, and the
 * last step follows a per-instrument deal list, whose net balance change is passed on. Completion
 * is saved under "TUTORIAL_DONE" in preferences, and only that saved flag survives a new instance.
 * The current step and screen flags live in memory, and reset() clears them.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.modules.trading.toolbar.TradingToolbarFragment;
import com.solritra.androidbinomo.modules.trading_bin.DealsFragment;
import com.solritra.androidbinomo.deals.DealsManager2;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TutorialManager implements DealsManager2.DealListener<DealBin> {
    private CopyOnWriteArrayList<TutorialListener> listeners;
    private DealsManager2 dealsSource;
    private SharedPreferences prefs;
    /**
     * Set only by complete() and held in memory. It stays 0 until then.
     */
    private long lastTutorialTime;
    private String currentStep = "TUTORIAL_STEP_ONE_DIALOG";
    /**
     * The four flags below gate the automatic moves to step two and step three. reset() clears
     * them all.
     */
    private boolean toolbarShown = false;
    private boolean dealsShown = false;
    private boolean advanced = false;
    private boolean stepTwoReached = false;

    public TutorialManager(DealsManager2 dm, SharedPreferences prefs) {
        listeners = new CopyOnWriteArrayList<>();
        this.dealsSource = dm;
        this.prefs = prefs;
        // An unfinished tutorial listens for bin deals under "nonric" so that deal updates can
        // move it on. A finished one starts at TUTORIAL_DONE and does not listen.
        if (!isDone()) {
            dm.addBinDealListenerForRic(this, "nonric");
        } else {
            currentStep = "TUTORIAL_DONE";
        }
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void addListener(TutorialListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(TutorialListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The listener is registered again here because onRicDealsUpdated removes it. It is only added
     * while the saved done flag is unset.
     */
    public void onStepTwo(boolean isStart) {
        currentStep = "TUTORIAL_STEP_TWO_DIALOG";
        if (!isDone()) {
            dealsSource.addBinDealListenerForRic(this, "nonric");
        }
        for (TutorialListener listener : listeners) {
            listener.onStepTwo(isStart);
        }
    }

    public void onStepThree(boolean isStart) {
        currentStep = "TUTORIAL_STEP_THREE_DIALOG";
        for (TutorialListener listener : listeners) {
            listener.onStepThree(isStart);
        }
    }

    public void onLastStep(long balanceChange) {
        currentStep = "TUTORIAL_LAST_STEP";
        for (TutorialListener listener : listeners) {
            listener.onLastStep(balanceChange);
        }
    }

    /**
     * Saves completion, records the time for trackOpened and notifies listeners. It does not
     * unregister from deal updates.
     */
    public void complete() {
        currentStep = "TUTORIAL_DONE";
        prefs.edit().putBoolean("TUTORIAL_DONE", true).apply();
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_COMPLETED, true);
        Calendar current = Calendar.getInstance();
        lastTutorialTime = current.getTimeInMillis();
        for (TutorialListener listener : listeners) {
            listener.onDone();
        }
    }

    public boolean isDone() {
        return prefs.getBoolean("TUTORIAL_DONE", false);
    }

    @Override
    public void onDealUpdated(DealBin item) {
        // Only the first deal update during step two or three advances the tutorial, calling
        // onStepThree(false). stepTwoReached blocks further advances until reset().
        if (currentStep.equals("TUTORIAL_STEP_TWO_DIALOG") || currentStep.equals("TUTORIAL_STEP_THREE_DIALOG")) {
            if (!stepTwoReached) {
                stepTwoReached = true;
                onStepThree(false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onApiError(List<com.solritra.androidbinomo.data.types.Error> errors) {

    }

    @Override
    public void onDealsCleared() {

    }

    @Override
    public void onRicDealsUpdated(String ric, List<? extends DealBin> dealBins) {
        // Stops listening to bin deals. Unlike the other calls, this runs even when the tutorial is
        // done.
        dealsSource.removeBinDealListener(this);
        if (!isDone()) {
            // Adds up the stakes of all deals and the winnings of won deals. For example, two
            // deals of 100, one won paying 180, give 180 - 200 = -20.
            long amount = 0;
            long winAmount = 0;
            for (DealBin deal : dealBins) {
                amount += deal.amount;
                if (DealBase.Status.won.equals(deal.status)) {
                    winAmount += deal.win;
                }
            }
            long balanceChange = winAmount - amount;
            onLastStep(balanceChange);
        }
    }

    @Override
    public void onDealsCountChanged(int count) {

    }

    public void trackOpened() {
        Calendar current = Calendar.getInstance();
        long currentTime = current.getTimeInMillis();
        // 86400000 ms is 24 hours after complete() in this instance. Before completion the time is
        // 0, so the difference is the full epoch time and nothing is tracked.
        if (currentTime - lastTutorialTime <= 86400000) {
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_OPENED, true);
        }
    }

    /**
     * Each event fires once per account type, because the flag saved in preferences blocks repeats
     * even across restarts.
     */
    public void trackFirstDeal(boolean isDemo) {
        if (isDemo) {
            if (!prefs.getBoolean("IS_TUTORIAL_DEMO_DEAL", false)) {
                prefs.edit().putBoolean("IS_TUTORIAL_DEMO_DEAL", true).apply();
                EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_FIRST_DEMO_DEAL, true);
            }
        } else {
            if (!prefs.getBoolean("IS_TUTORIAL_REAL_DEAL", false)) {
                prefs.edit().putBoolean("IS_TUTORIAL_REAL_DEAL", true).apply();
                EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_FIRST_REAL_DEAL, true);
            }
        }
    }

    /**
     * The two screens may be shown in any order. Once both have been seen, the tutorial moves to
     * step two once, with isStart false, unless it is already at step three or the last step.
     * After that, advanced blocks any further move until reset().
     */
    public void onScreenShown(String className) {
        if (className.equals(TradingToolbarFragment.class.getSimpleName())) {
            toolbarShown = true;
        } else if (className.equals(DealsFragment.class.getSimpleName())) {
            dealsShown = true;
        }
        if (!advanced && toolbarShown && dealsShown && !currentStep.equals("TUTORIAL_STEP_THREE_DIALOG") && !currentStep.equals("TUTORIAL_LAST_STEP")) {
            toolbarShown = false;
            dealsShown = false;
            advanced = true;
            onStepTwo(false);
        }
    }

    /**
     * Skipping is the same as completing: the done flag is saved and listeners receive onDone.
     */
    public void skip() {
        complete();
    }

    /**
     * Clears only the in-memory state and stops listening for deals. The saved TUTORIAL_DONE flag
     * is left as it is, so isDone() keeps its value.
     */
    public void reset() {
        currentStep = "TUTORIAL_STEP_ONE_DIALOG";
        toolbarShown = false;
        dealsShown = false;
        advanced = false;
        stepTwoReached = false;
        dealsSource.removeBinDealListener(this);
    }

    public interface TutorialListener {
        void onStepTwo(boolean byBackPressed);

        void onLastStep(long balanceChange);

        void onDone();

        void onStepThree(boolean byBackEnabled);
    }
}
