/*
 * Tracks a free user's demo trading and raises one-off encouragement alerts for win streaks, the
 * top-earning asset, demo balance growth and consecutive active days. Progress flags and counters
 * live in SharedPreferences, so milestones persist across restarts. Completed deals from
 * DealBuffer are grouped by asset, and the best asset triggers an API fetch of completed demo
 * deals, which are scanned for winning streaks. The streak, balance and asset results go into a
 * three-slot queue, and at most one alert is sent once all three slots hold an entry. Any sign of
 * real-money use (a real deal, real account mode, missing or non-free profile) marks the user
 * paid, which stops new alerts.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin;
import com.solritra.androidbinomo.data.rest.api.response.ProfileResponse;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.date.RbDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

public class DealStatsTracker {
    /**
     * These five fields are set by the members injector after the constructor runs, so they are
     * null inside the constructor and must not be used until injection is done.
     */
    DealBuffer dealsRepo;
    AccountManager balanceSource;
    ProfileManager profileRepo;
    ConfigLoader settings;
    TutorialManager appState;

    /* slots of the pending alerts queue */
    private final int SLOT_STREAK = 1;
    /**
     * The slot numbers are queue keys, and queue order follows them: streak (1), balance (2),
     * asset (3).
     */
    private final int SLOT_ASSET = 3;
    private final int SLOT_BALANCE = 2;

    private List<StatsListener> listeners = new ArrayList<>();
    private SharedPreferences prefs;
    private boolean isFree;
    private boolean isNotAnymore;

    /**
     * Written by checkBalanceMilestone when it returns true, then read straight away by
     * balanceListener as the alert's reward value.
     */
    private double lastBalanceMultiplier;
    /**
     * Holds at most three keys, and values may be null; a null value still counts toward the three
     * needed before queueAlert emits.
     */
    private Map<Integer, PendingAlert> pendingAlerts;
    /**
     * Set in computeStreakWin when a lost deal closes at the same time as the first deal;
     * pickLongestStreakWin clears it and resets the deal-streak flags.
     */
    private boolean tieDetected;
    /**
     * Set by pickLongestStreakWin to 3, 5 or 10 and read by processTopAsset right after, as the
     * reward of the streak alert.
     */
    private double rewardAmount;
    private ApiService api;

    public class AssetKey {

        private String assetRic;
        private String assetName;

        public AssetKey(String assetRic, String assetName) {
            this.assetRic = assetRic;
            this.assetName = assetName;
        }

        public String getAssetRic() {
            return assetRic;
        }

        public String getAssetName() {
            return assetName;
        }
    }

    private class PendingAlert {
        private long amount;
        private int slot;
        private String assetName;
        private String assetRic;
        private Double reward;

        public PendingAlert(int slot, long amount, String assetName, String assetRic, Double reward) {
            this.amount = amount;
            this.slot = slot;
            this.assetName = assetName;
            this.assetRic = assetRic;
            this.reward = reward;
        }
    }

    public DealStatsTracker(SharedPreferences prefs, ApiService api) {
        this.prefs = prefs;
        this.api = api;
        // Natural ascending order, so values() yields streak, balance, asset in that order.
        pendingAlerts = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs.compareTo(rhs);
            }
        });

        // With no stored value the user counts as free and not opted out, so alerts are possible
        // on first launch.
        isFree = prefs.getBoolean("IS_FREE", true);
        isNotAnymore = prefs.getBoolean("IS_NOT_ANYMORE", false);
    }

    public void registerAccountTypeListener() {
        balanceSource.addAccountTypeListener(modeListener);
    }

    public void unregisterAccountTypeListener() {
        balanceSource.removeAccountTypeListener(modeListener);
    }

    public void registerBalanceListener() {
        balanceSource.addBalanceListener(balanceListener);
    }

    public void unregisterBalanceListener() {
        balanceSource.removeBalanceListener(balanceListener);
    }

    public interface StatsListener {
        void onAlert(int slot, long amount, String currencyType, String assetName, String assetRic, Double reward);
    }

    public void addListener(StatsListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(StatsListener l) {
        listeners.remove(l);
    }

    /**
     * The currency ISO code is read from the current config on each call and passed to every
     * listener along with the alert data.
     */
    private void notifyListeners(int slot, long amount, String assetName, String assetRic, Double reward) {
        String srcCurrency = settings.getConfig().getCurrentCurrency().iso;
        for (StatsListener listener : listeners) {
            listener.onAlert(slot, amount, srcCurrency, assetName, assetRic, reward);
        }
    }

    public void refreshProfileStatus() {
        Profile profile = profileRepo.getProfile();
        // A missing profile falls into the paid branch.
        if (profile != null && profile.status_group == Profile.Status.free) {
            markFree();
        } else {
            markPaid();
        }
        /* save current status */
        prefs.edit().putBoolean("USER_PROFILE_STATUS_IS_FREE", isFree).apply();
        // Only registers the deals callback when the user is still free and not opted out;
        // markFree above also calls it.
        fetchCompletedDeals();
    }

    private void fetchCompletedDeals() {
        if (isFree && !isNotAnymore) {
            dealsRepo.addListener(dealsCallback);
        }
    }

    private boolean checkBalanceMilestone(long balance) {
        /* catching milestone */
        long defaultDemoBalance = prefs.getLong("USER_DEFAULT_DEMO_BALANCE", 0);
        if (defaultDemoBalance != 0) {
            // Ratio of current balance to baseline, e.g. baseline 1000 and balance 2500 give 2.5,
            // which takes the 2x branch if that flag is unset, records 2.0 and also marks the 1.5x
            // level as reached.
            float difference = (float) balance / defaultDemoBalance;
            boolean is50 = prefs.getBoolean("IS_FIFTY_PERCENT_BALANCE_ALREADY", false);
            boolean is100 = prefs.getBoolean("IS_HUNDRED_PERCENT_BALANCE_ALREADY", false);
            boolean is200 = prefs.getBoolean("IS_TWOHUNDRED_PERCENT_BALANCE_ALREADY", false);
            // Higher levels are checked first and also set every lower flag, so a jump straight to
            // 3x fires once and never fires 2x or 1.5x afterwards until resetBalanceMilestones
            // runs.
            if (difference >= 3 && !is200) {
                prefs.edit().putBoolean("IS_TWOHUNDRED_PERCENT_BALANCE_ALREADY", true).apply();
                prefs.edit().putBoolean("IS_HUNDRED_PERCENT_BALANCE_ALREADY", true).apply();
                prefs.edit().putBoolean("IS_FIFTY_PERCENT_BALANCE_ALREADY", true).apply();
                lastBalanceMultiplier = 3.0;
                return true;
            } else if (difference >= 2 && !is100) {
                prefs.edit().putBoolean("IS_HUNDRED_PERCENT_BALANCE_ALREADY", true).apply();
                prefs.edit().putBoolean("IS_FIFTY_PERCENT_BALANCE_ALREADY", true).apply();
                lastBalanceMultiplier = 2.0;
                return true;
            } else if (difference >= 1.5 && !is50) {
                lastBalanceMultiplier = 1.5;
                prefs.edit().putBoolean("IS_FIFTY_PERCENT_BALANCE_ALREADY", true).apply();
                return true;
            }
        }
        return false;
    }

    private void fetchTopAssetDeals(final Map.Entry<AssetKey, Long> topAsset, int borderCount) {
        String statusStr = DealBase.StatusForApiRequest.completed.toString();
        // Requests completed demo deals; only a successful response with at least one deal reaches
        // processTopAsset, while errors and failures leave the queue as it is.
        api.getBinDeals(null, statusStr, BuildFlavor.demo, null)
                .enqueue(new StatusCallback<DealsResponseBin>() {
                    @Override
                    public void onResponse(Call<DealsResponseBin> call,
                                           Response<DealsResponseBin> response) {
                        if (response.isSuccessful()) {
                            List<DealBin> deals = response.body().data.deals;
                            if (deals.size() > 0) {
                                processTopAsset(topAsset, deals);
                            }
                        }
                    }

                    @Override
                    public void onError(Call<DealsResponseBin> call, Response<DealsResponseBin> response, int code) {

                    }

                    @Override
                    public void onFailure(Call<DealsResponseBin> call, Throwable t) {

                    }
                });
    }

    private void processTopAsset(Map.Entry<AssetKey, Long> topAsset, List<DealBin> deals) {
        // Runs before the free check because it can mark the user paid on seeing a real deal,
        // which then sends both slots down the empty branches.
        long longestWinStreak = computeStreakWin(deals);
        if (isFree && !isNotAnymore && longestWinStreak > 0 && topAsset != null && topAsset.getValue() > 0) {
            // The stored alert carries slot 2, not its queue key; listeners receive that stored
            // number.
            queueAlert(SLOT_STREAK, new PendingAlert(2, longestWinStreak, null, null, rewardAmount));
        } else {
            queueAlert(SLOT_STREAK, null);
        }
        if (isFree && !isNotAnymore && topAsset != null && topAsset.getValue() > 0) {
            queueAlert(SLOT_ASSET, new PendingAlert(1, topAsset.getValue(), topAsset.getKey().assetName, topAsset.getKey().assetRic, null));
        } else {
            // Puts back the balance slot's current value, or null if it was absent, so the key
            // exists and the queue can reach three entries.
            queueAlert(SLOT_BALANCE, pendingAlerts.get(SLOT_BALANCE));
            queueAlert(SLOT_ASSET, null);
        }
    }

    private DealBuffer.DealBufferListener dealsCallback = new DealBuffer.DealBufferListener<DealBin>() {
        @Override
        public void onDealsReady(List<DealBin> list) {
            // Grows by the size of each delivered list; nothing in this class lowers it, and
            // queueAlert sends nothing until it reaches 10.
            int currentBorderCount = prefs.getInt("DEALS_WITHOUT_ALERTS_COUNT", 0);
            prefs.edit().putInt("DEALS_WITHOUT_ALERTS_COUNT", currentBorderCount + list.size()).apply();
            Map<AssetKey, Long> winnedAssets = groupWinsByAsset(list);
            if (isFree && !isNotAnymore) {
                Map.Entry<AssetKey, Long> topAsset = findTopAsset(winnedAssets);
                fetchTopAssetDeals(topAsset, list.size());
            }
        }
    };

    /* once all three slots are filled, only the first non-empty alert is emitted */
    private void queueAlert(int pos, PendingAlert alert) {
        pendingAlerts.put(pos, alert);
        if (pendingAlerts.size() == 3) {
            /* send */
            for (PendingAlert p : pendingAlerts.values()) {
                if (p != null && appState.isDone()) {
                    if (prefs.getInt("DEALS_WITHOUT_ALERTS_COUNT", 0) >= 10) {
                        emitAlert(p.slot, p.amount, p.assetName,
                                p.assetRic, p.reward);
                        break;
                    }
                }
            }
            pendingAlerts.clear();
        }
    }

    /**
     * Also used directly by rewardForDaysInRow with slot 4, which skips the queue and its gates.
     */
    public void emitAlert(int pos, long amount, String assetName, String assetRic, Double reward) {
        notifyListeners(pos, amount, assetName, assetRic, reward);
    }

    /* collects winning streaks among the latest deals and returns the win sum of the rewarded one */
    private long computeStreakWin(List<DealBin> deals) {
        long resultSum = 0;
        List<List<DealBin>> streaks = new ArrayList<>();
        List<DealBin> currentStreak = new ArrayList<>();
        // Close time of the first deal, used as the reference for spotting older deals and ties.
        RbDate thought = deals.get(0).close_quote_created_at;
        boolean isGraterOrEqual = true;
        for (int i = 0; i < deals.size(); i++) {
            if (DealBase.DealType.real.equals(deals.get(i).deal_type)) {
                /* paid user deals */
                markPaid();
                return 0;
            }
            DealBin deal = deals.get(i);
            // Once a deal closes before the first one, the flag stays false for the rest of the
            // scan.
            if (deal.close_quote_created_at.before(thought)) {
                isGraterOrEqual = false;
            }
            if (DealBase.Status.won.equals(deal.status)) {
                currentStreak.add(deal);
            } else {
                if (deal.close_quote_created_at.equals(thought)) {
                    tieDetected = true;
                }
                // A streak is closed and kept only after an older deal has been seen, and the scan
                // then stops at that loss.
                if (!currentStreak.isEmpty() && isGraterOrEqual == false) {
                    streaks.add(new ArrayList<>(currentStreak));
                    currentStreak.clear();
                }
                if (isGraterOrEqual == false) {
                    break;
                }
                // Stops at a loss when the next deal closed earlier than this one.
                if (deals.size() > i + 1) {
                    DealBin nextDeal = deals.get(i + 1);
                    if (nextDeal != null) {
                        if (nextDeal.close_quote_created_at.before(deal.close_quote_created_at)) {
                            break;
                        }
                    }
                }
            }
        }
        // A streak still open at the end is kept only if it has at least three wins; e.g. three
        // wins ending the list reach pickLongestStreakWin as one streak of length 3.
        if (currentStreak.size() >= 3) {
            streaks.add(currentStreak);
        }
        resultSum = pickLongestStreakWin(streaks);
        return resultSum;
    }

    /**
     * Picks the first streak of greatest length, then pays out the highest unclaimed level: length
     * 6 with no flags set takes the 5 branch, sums the first five wins and marks 3 and 5 as
     * claimed.
     */
    private long pickLongestStreakWin(List<List<DealBin>> streaks) {
        List<DealBin> maxStreak = new ArrayList<>();
        int maxStreakLen = 0;
        for (List<DealBin> s : streaks) {
            if (s.size() > maxStreakLen) {
                maxStreakLen = s.size();
                maxStreak = s;
            }
        }
        long winsStreakLen = maxStreak.size();
        long windSum = 0;
        if (tieDetected) {
            tieDetected = false;
            // Clearing the flags here lets the checks below treat every level as unclaimed.
            resetDealMilestones();
        }
        boolean is3Already = prefs.getBoolean("IS_THREE_DEALS_ALREADY", false);
        boolean is5Already = prefs.getBoolean("IS_FIVE_DEALS_ALREADY", false);
        boolean is10Already = prefs.getBoolean("IS_TEN_DEALS_ALREADY", false);
        if (winsStreakLen >= 10 && !is10Already) {
            rewardAmount = 10.0;
            windSum = sumWins(maxStreak.subList(0, 10));
            prefs.edit().putBoolean("IS_THREE_DEALS_ALREADY", true).apply();
            prefs.edit().putBoolean("IS_FIVE_DEALS_ALREADY", true).apply();
            prefs.edit().putBoolean("IS_TEN_DEALS_ALREADY", true).apply();
        } else if (winsStreakLen >= 5 && !is5Already) {
            rewardAmount = 5.0;
            windSum = sumWins(maxStreak.subList(0, 5));
            prefs.edit().putBoolean("IS_THREE_DEALS_ALREADY", true).apply();
            prefs.edit().putBoolean("IS_FIVE_DEALS_ALREADY", true).apply();
        } else if (winsStreakLen >= 3 && !is3Already) {
            rewardAmount = 3.0;
            windSum = sumWins(maxStreak.subList(0, 3));
            prefs.edit().putBoolean("IS_THREE_DEALS_ALREADY", true).apply();
        } else {
            // With no new level reached, all deal-streak flags are reset, so the same levels can
            // pay out again on a later scan; the result stays 0.
            maxStreak.clear();
            resetDealMilestones();
        }
        return windSum;
    }

    private long sumWins(List<DealBin> list) {
        long result = 0;
        for (DealBin deal : list) {
            result += deal.win;
        }
        return result;
    }

    /**
     * Returns null for an empty map; on equal sums the entry seen first in HashMap order wins,
     * since only a strictly larger sum replaces it.
     */
    private Map.Entry<AssetKey, Long> findTopAsset(Map<AssetKey, Long> assets) {
        Map.Entry<AssetKey, Long> max = null;
        for (Map.Entry<AssetKey, Long> topAsset : assets.entrySet()) {
            if (max == null || topAsset.getValue().compareTo(max.getValue()) > 0) {
                max = topAsset;
            }
        }
        return max;
    }

    private Map<AssetKey, Long> groupWinsByAsset(List<DealBin> deals) {
        Map<AssetKey, Long> assetWinsSums = new HashMap<>();

        for (DealBin deal : deals) {
            // The first non-demo deal marks the user paid and ends grouping, returning sums for
            // the deals before it.
            if (!DealBase.DealType.demo.equals(deal.deal_type)) {
                /* paid user deals */
                markPaid();
                break;
            }
            if (DealBase.Status.won.equals(deal.status)) {
                AssetKey existedKey = null;
                // AssetKey does not override equals or hashCode, so a match is found by scanning
                // keys for the same name and ric.
                for (AssetKey assetKey : assetWinsSums.keySet()) {
                    if (assetKey.getAssetName().equals(deal.asset_name) && assetKey.getAssetRic().equals(deal.asset_ric)) {
                        assetWinsSums.put(assetKey, assetWinsSums.get(assetKey) + deal.win);
                        existedKey = assetKey;
                        break;
                    }
                }
                if (existedKey == null) {
                    assetWinsSums.put(new AssetKey(deal.asset_ric, deal.asset_name), deal.win);
                }
            }
        }
        return assetWinsSums;
    }

    /**
     * Sets both the milestone baseline and the last-seen balance to the start balance and clears
     * the balance milestone flags.
     */
    public void resetDemoBalance(long startBalance) {
        prefs.edit().putLong("USER_DEFAULT_DEMO_BALANCE", startBalance).apply();
        prefs.edit().putLong("USER_LAST_DEMO_BALANCE", startBalance).apply();
        resetBalanceMilestones();
    }

    public void loadDemoBalance() {
        api.getProfile() .enqueue(new StatusCallback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // The balance listener is attached only after the profile arrives, so the baseline
                // is set before balance changes are checked.
                registerBalanceListener();
                resetDemoBalance(response.body().data.demo_balance);
            }

            @Override
            public void onError(Call<ProfileResponse> call, Response<ProfileResponse> response, int code) {

            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {

            }
        });
    }

    private void resetBalanceMilestones() {
        prefs.edit().putBoolean("IS_FIFTY_PERCENT_BALANCE_ALREADY", false).apply();
        prefs.edit().putBoolean("IS_HUNDRED_PERCENT_BALANCE_ALREADY", false).apply();
        prefs.edit().putBoolean("IS_TWOHUNDRED_PERCENT_BALANCE_ALREADY", false).apply();
    }

    private void resetDealMilestones() {
        prefs.edit().putBoolean("IS_THREE_DEALS_ALREADY", false).apply();
        prefs.edit().putBoolean("IS_FIVE_DEALS_ALREADY", false).apply();
        prefs.edit().putBoolean("IS_TEN_DEALS_ALREADY", false).apply();
    }


    public void updateDailyStreak() {
        if (isFree && !isNotAnymore) {
            // Uses UTC for all day boundaries; each truncateToDay call works on its own clone
            // because that method changes the Calendar it is given.
            Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Calendar yesterday = (Calendar) todayCal.clone();
            yesterday.add(Calendar.DATE, -1);
            Calendar yesterdayDate = truncateToDay(yesterday);
            Calendar todayDate = truncateToDay((Calendar) todayCal.clone());
            Calendar activityDay = (Calendar) todayCal.clone();
            // With no stored value this is the epoch, which is before yesterday and resets the
            // count to 0.
            activityDay.setTimeInMillis(prefs.getLong("LAST_DAY", 0));
            Calendar activityDate = (Calendar) todayCal.clone();
            // Last activity after yesterday's midnight and before today's counts as consecutive
            // and adds one day; activity earlier today changes nothing; anything before
            // yesterday's midnight resets the count.
            if (activityDay.after(yesterdayDate) && activityDay.before(todayDate)) {
                int daysInRow = prefs.getInt("DAYS_IN_ROW", 0) + 1;
                prefs.edit().putInt("DAYS_IN_ROW", daysInRow).apply();
                rewardForDaysInRow(daysInRow);
            } else if (activityDay.before(yesterdayDate)) {
                prefs.edit().putInt("DAYS_IN_ROW", 0).apply();
            }
            // Always stores the current time as the last active moment.
            prefs.edit().putLong("LAST_DAY", activityDate.getTimeInMillis()).apply();
        }
    }

    private Calendar truncateToDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Only the exact counts 2, 4 and 9 give a reward (3, 5 and 10), so a streak passing a value
     * fires it once per climb.
     */
    private void rewardForDaysInRow(int days) {
        switch (days) {
            case 2:
                emitAlert(4, 0, null, null, 3.0);
                break;
            case 4:
                emitAlert(4, 0, null, null, 5.0);
                break;
            case 9:
                emitAlert(4, 0, null, null, 10.0);
                break;
        }
    }

    public void markPaid() {
        prefs.edit().putBoolean("IS_FREE", false).apply();
        isFree = false;
    }

    private void markFree() {
        isFree = true;
        prefs.edit().putBoolean("IS_FREE", true).apply();
        // Going free can register the deals callback again via fetchCompletedDeals.
        fetchCompletedDeals();
    }

    public void markNotAnymore() {
        prefs.edit().putBoolean("IS_NOT_ANYMORE", true).apply();
        isNotAnymore = true;
    }

    AccountManager.BalanceListener balanceListener = new AccountManager.BalanceListener() {
        @Override
        public void onBalanceChanged(long old, long curr) {
            long lastDemoBalance = prefs.getLong("USER_LAST_DEMO_BALANCE", 0);
            if (isFree && !isNotAnymore) {
                // Milestones are checked only when the balance has not fallen below the last
                // recorded one; otherwise the balance slot is left untouched.
                if (lastDemoBalance <= curr) {
                    if (checkBalanceMilestone(curr)) {
                        queueAlert(SLOT_BALANCE, new PendingAlert(3, curr, null, null, lastBalanceMultiplier));
                    } else {
                        queueAlert(SLOT_BALANCE, null);
                    }
                }
            }
            // The new balance is recorded whether or not the user is free.
            prefs.edit().putLong("USER_LAST_DEMO_BALANCE", curr).apply();

            // Any change reported with a previous balance above zero marks the user paid.
            if (old > 0) {
                markPaid();
            }
        }
    };

    AccountManager.AccountTypeListener modeListener = new AccountManager.AccountTypeListener() {
        @Override
        public void onAccountTypeChanged(BuildFlavor old, BuildFlavor definedMode) {
            // Real mode marks the user paid; any other mode marks them free and may register the
            // deals callback.
            if (definedMode.equals(BuildFlavor.real)) {
                markPaid();
            } else {
                markFree();
            }
        }
    };


}
