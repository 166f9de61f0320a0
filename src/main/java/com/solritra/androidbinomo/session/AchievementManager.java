/*
 * Chooses which achievement popup to show after a successful payment, a new real deal or a loaded
 * list of real deals, and stores a display count per type in SharedPreferences to cap repeats. The
 * constructor registers listeners on PaymentNotifier, AccountManager and DealsManager2. The
 * payment and deal callbacks update balance or the deal lists and then call evaluateAchievements.
 * That method runs its checks in a fixed order and returns once one shows an immediate popup. Two
 * reminder types wait on a lazily created scheduler guarded by timerLock, and nothing is shown or
 * counted until setPopupListener is called.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Achievement;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.deals.DealsManager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dagger.Lazy;

public class AchievementManager {
    /**
     * Filled by the inject call at the start of the constructor, which reads dealStorage,
     * configLoader, paymentNotifier and dealsRepository right after, so injection must come first.
     */
    SharedPreferences preferences;
    ServerTimeSync appSettings;
    Lazy<ProfileManager> userProvider;
    AccountManager dealStorage;
    ConfigLoader configLoader;
    DealsManager2 dealsRepository;
    PaymentNotifier paymentNotifier;
    /**
     * With 3, a type whose stored count is 2 can show once more and is then blocked; the two
     * one-time types require a count of 0 instead.
     */
    private static final int MAX_COUNT_OF_POPUP = 3;
    private Asset currentAsset;
    /**
     * Starts from the demo account balance, grows by each successful payment and is overwritten by
     * every balance callback; the deal checks compare it with the minimum investment.
     */
    private long balance;
    /**
     * Amount of the payment that started the current evaluation; evaluateAchievements resets it to
     * 0 after the deposit checks, so evaluations started by deal events never count as a first
     * deposit.
     */
    private long lastDeposit;
    /**
     * Real open deals for the current asset; the checks read only its size, so repeated entries
     * for one deal do not change any result.
     */
    private final List<DealBin> openDeals;
    /**
     * Real deals from the latest loaded list; every evaluateAchievements path clears it, so one
     * batch is judged once.
     */
    private final List<DealBin> closedDeals;
    /**
     * Lock for closedDeals and for all access to openDeals, including single adds and size
     * checks.
     */
    private final Object dealsLock;
    /**
     * Set to true only in checkFirstDeal and never reset in this class; once true it stops the
     * no-deal reminders, including queued ones.
     */
    private boolean firstDealCreated;
    private Config config;
    private final Object timerLock;
    private int pendingTasks;
    private ScheduledExecutorService scheduler;
    private AchievementListener popupListener;

    public enum IconType {
        CHECK(R.drawable.ic_achievement_check),
        INFO(R.drawable.ic_achievement_info),
        CHAT(R.drawable.ic_achievement_chat);
        private final int resId;

        IconType(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Each type carries a priority, a string resource, an icon and its lowercased constant name as
     * key, for example first_deal_created; the key names the SharedPreferences counter and is sent
     * as panel_type in analytics.
     */
    public enum AchievementType {
        NONE(0, 0, IconType.INFO, ""),
        FIRST_SUCCESSFUL_DEPOSIT(1, R.string.deposited_start_trading, IconType.CHECK, "FIRST_SUCCESSFUL_DEPOSIT".toLowerCase()),
        DEPOSIT_MADE_BUT_NO_DEALS(2, R.string.where_will_the_chart_go_up_or_down, IconType.INFO, "DEPOSIT_MADE_BUT_NO_DEALS".toLowerCase()),
        DEPOSIT_MADE_BUT_NO_DEALS_AND_POPUP_SHOWN(3, R.string.any_questions_ask, IconType.CHAT, "DEPOSIT_MADE_BUT_NO_DEALS_AND_POPUP_SHOWN".toLowerCase()),
        FIRST_DEAL_CREATED(4, R.string.congratulations_on_your_first_trade, IconType.CHECK, "FIRST_DEAL_CREATED".toLowerCase()),
        NOT_ENOUGH_MONEY_TO_CREATE_DEAL(5, R.string.most_of_your_funds_have_been_invested, IconType.INFO, "NOT_ENOUGH_MONEY_TO_CREATE_DEAL".toLowerCase()),
        NOT_ENOUGH_MONEY_TO_CREATE_DEAL_ALL_DEALS_AT_LOSS(6, R.string.make_a_deposit_to_continue_trading, IconType.INFO, "NOT_ENOUGH_MONEY_TO_CREATE_DEAL_ALL_DEALS_AT_LOSS".toLowerCase()),
        ALL_DEALS_PROFITABLE_CAN_PAYOUT(7, R.string.you_can_withdraw_or_trade, IconType.INFO, "ALL_DEALS_PROFITABLE_CAN_PAYOUT".toLowerCase()),
        HAVE_PROFITABLE_DEALS(8, R.string.there_are_profitable_trades_continue_trading, IconType.CHECK, "HAVE_PROFITABLE_DEALS".toLowerCase()),
        ALL_DEALS_LOST_TRY_AGAIN(9, R.string.you_forecast_was_not_right_try_again, IconType.INFO, "ALL_DEALS_LOST_TRY_AGAIN".toLowerCase()),
        SOME_DEALS_PROFITABLE_CAN_PAYOUT(10, R.string.withdrawn_or_trade, IconType.INFO, "SOME_DEALS_PROFITABLE_CAN_PAYOUT".toLowerCase());

        private final int priority;
        private final int resource;
        private final IconType iconType;
        private final String key;

        AchievementType(int priority, int resource, IconType iconType, String key) {
            this.priority = priority;
            this.resource = resource;
            this.iconType = iconType;
            this.key = key;
        }

        public int getPriority() {
            return priority;
        }

        public int getResource() {
            return resource;
        }

        public IconType getIconType() {
            return iconType;
        }

        public String getKey() {
            return key;
        }
    }

    public interface AchievementListener {
        void onAchievement(Achievement achievement);
    }

    public AchievementManager() {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.balance = dealStorage.getBalance(BuildFlavor.demo);
        this.lastDeposit = 0L;
        this.openDeals = new ArrayList<>();
        this.closedDeals = new ArrayList<>();
        this.dealsLock = new Object();
        this.firstDealCreated = false;
        this.config = configLoader.getConfig();
        paymentNotifier.addListener(paymentListener);
        dealStorage.addBalanceListener(balanceListener);
        dealsRepository.addBinDealListenerForRic(dealsCallback, "nonric");
        dealStorage.addAccountTypeListener(accountTypeListener);
        this.timerLock = new Object();
        this.pendingTasks = 0;
    }

    public void setPopupListener(AchievementListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * Rebuilds both lists only when the ric differs, ignoring case. Open deals go to openDeals,
     * won, tie and lost deals go to closedDeals, and other statuses are dropped. No evaluation
     * runs here.
     */
    public void onAssetChanged(Asset asset) {
        if (currentAsset == null || !asset.ric.equalsIgnoreCase(currentAsset.ric)) {
            currentAsset = asset;
            // Filtering runs outside dealsLock; a null result from the repository leaves both
            // lists empty.
            List<DealBin> dealBinList = filterRealDeals(dealsRepository.getBinDealsForAccount(dealStorage.getAccountType(), currentAsset.ric));
            synchronized (dealsLock) {
                openDeals.clear();
                closedDeals.clear();
                if (dealBinList != null) {
                    for (DealBin deal : dealBinList) {
                        if (DealBase.Status.open.equals(deal.status)) {
                            openDeals.add(deal);
                        } else if (DealBase.Status.won.equals(deal.status)
                                || DealBase.Status.tie.equals(deal.status)
                                || DealBase.Status.lost.equals(deal.status)) {
                            closedDeals.add(deal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats server time, or the device clock when serverMillis returns null, as UTC without a
     * zone suffix: millis 0 becomes 1970-01-01T00:00:00. user_id is null when no profile is
     * loaded.
     */
    public Map<String, Object> toAnalyticsParams(Achievement item) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Long mills = appSettings.serverMillis();
        String date = simpleDateFormat.format(mills == null ? new Date() : new Date(mills));
        Map<String, Object> out = new HashMap<>();
        out.put("user_id", getUserId());
        out.put("panel_type", item.state.getKey());
        out.put("message_id", item.popupDate);
        out.put("date", date);
        return out;
    }

    private PaymentNotifier.PaymentListener paymentListener = new PaymentNotifier.PaymentListener() {
        @Override
        public void onPayment(PaymentWebServiceData data) {
            if (data.status.equals(PaymentWebServiceData.Status.SUCCESS)) {
                addBalance(data.amount);
            }
        }
    };

    /**
     * Sets lastDeposit so checkFirstDeposit in the following evaluation sees a positive amount; a
     * later balance callback replaces the summed balance.
     */
    private void addBalance(long amount) {
        balance += amount;
        lastDeposit = amount;
        evaluateAchievements();
    }

    /**
     * Synchronized on this manager, so evaluations from callbacks run one at a time. The two
     * reminder checks always return false and only schedule, so the first-deposit popup and
     * reminders can start in the same call; after that, at most one further check shows a popup.
     */
    private synchronized void evaluateAchievements() {
        boolean firstDeposit = checkFirstDeposit();
        checkDepositNoDeals();
        checkDepositNoDealsPopup();
        lastDeposit = 0L;

        if (firstDeposit) {
            synchronized (dealsLock) {
                closedDeals.clear();
            }
            return;
        }
        if (checkAllDealsAtLoss()) {
            synchronized (dealsLock) {
                closedDeals.clear();
            }
            return;
        }
        if (checkFirstDeal() || checkNotEnoughMoney()) {
            synchronized (dealsLock) {
                closedDeals.clear();
            }
            return;
        }
        DealStats stats = computeDealStats();
        // The first check that returns true stops the rest; with no closed deals all counts are
        // zero and none matches.
        if (checkAllProfitable(stats) || checkHaveProfitable(stats) ||
                checkAllLost(stats) || checkSomeProfitable(stats)) {
            synchronized (dealsLock) {
                closedDeals.clear();
            }
            return;
        }
        // Because every path clears the list, a later evaluation sees closed deals only if
        // onDealsLoaded supplies them again.
        synchronized (dealsLock) {
            closedDeals.clear();
        }
    }

    private boolean checkFirstDeposit() {
        return lastDeposit > 0 && tryShowAchievement(AchievementType.FIRST_SUCCESSFUL_DEPOSIT);
    }

    /**
     * Добавляет тост "Где пойдет график?" с задержкой в 3 мин,
     * если пользователь не создал сделку
     * @return всегда false
     */
    private boolean checkDepositNoDeals() {
        // Runs on every evaluation, not only after a deposit: each call while no deal is recorded
        // and the count is under the cap queues another delayed task.
        if (!firstDealCreated) {
            tryShowAchievement(AchievementType.DEPOSIT_MADE_BUT_NO_DEALS);
        }
        return false;
    }

    /**
     * Добавляет тост "Остались вопросы?" с задержкой в 10 мин,
     * если пользователь не создал сделку
     * @return всегда false
     */
    private boolean checkDepositNoDealsPopup() {
        if (!firstDealCreated) {
            tryShowAchievement(AchievementType.DEPOSIT_MADE_BUT_NO_DEALS_AND_POPUP_SHOWN);
        }
        return false;
    }

    /**
     * The flag is set before trying to show, so the reminders stop even when this popup was
     * already counted; the method returns true only if it is shown.
     */
    private boolean checkFirstDeal() {
        if (balance >= config.getMinInvestment() && !firstDealCreated) {
            boolean hasOpenDeal;
            synchronized (dealsLock) {
                hasOpenDeal = openDeals.size() >= 1;
            }
            if (hasOpenDeal) {
                firstDealCreated = true;
                if (tryShowAchievement(AchievementType.FIRST_DEAL_CREATED)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: minimum investment 100, balance 40 and one open deal shows the popup, up to three
     * times across evaluations.
     */
    private boolean checkNotEnoughMoney() {
        if (balance < config.getMinInvestment()) {
            boolean hasOpenDeal;
            synchronized (dealsLock) {
                hasOpenDeal = openDeals.size() >= 1;
            }
            if (hasOpenDeal && tryShowAchievement(AchievementType.NOT_ENOUGH_MONEY_TO_CREATE_DEAL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: minimum 100, balance 50 and closed deals lost and lost give true; an empty closed
     * list or any deal whose isWon is true gives false.
     */
    private boolean checkAllDealsAtLoss() {
        boolean allLoss;
        synchronized (dealsLock) {
            allLoss = balance < config.getMinInvestment();
            if (allLoss && closedDeals.size() > 0) {
                for (DealBin deal : closedDeals) {
                    if (deal.isWon()) {
                        allLoss = false;
                        break;
                    }
                }
            } else {
                allLoss = false;
            }
        }
        return allLoss && tryShowAchievement(AchievementType.NOT_ENOUGH_MONEY_TO_CREATE_DEAL_ALL_DEALS_AT_LOSS);
    }

    private boolean checkAllProfitable(DealStats stats) {
        return stats.wonCount >= 1 && (stats.lostCount == 0) &&
                tryShowAchievement(AchievementType.ALL_DEALS_PROFITABLE_CAN_PAYOUT);
    }

    /**
     * A won deal with amount 100 and income 180 plus a lost deal with amount 100 and income 0 give
     * net -20; a mixed batch with net exactly 0 matches neither this nor checkSomeProfitable.
     */
    private boolean checkHaveProfitable(DealStats stats) {
        return stats.wonCount >= 1 && stats.lostCount >= 1 && stats.netIncome < 0 &&
                tryShowAchievement(AchievementType.HAVE_PROFITABLE_DEALS);
    }

    private boolean checkAllLost(DealStats stats) {
        return stats.lostCount >= 1 && (stats.wonCount == 0) &&
                tryShowAchievement(AchievementType.ALL_DEALS_LOST_TRY_AGAIN);
    }

    private boolean checkSomeProfitable(DealStats stats) {
        return stats.wonCount >= 1 && stats.lostCount >= 1 && stats.netIncome > 0 &&
                tryShowAchievement(AchievementType.SOME_DEALS_PROFITABLE_CAN_PAYOUT);
    }

    /**
     * Ties count as won. A deal with any other status adds to neither count but still adds its
     * income minus amount to netIncome.
     */
    private DealStats computeDealStats() {
        final DealStats stats = new DealStats();
        synchronized (dealsLock) {
            for (DealBin deal : closedDeals) {
                if (DealBase.Status.won.equals(deal.status)) {
                    stats.wonCount++;
                } else if (DealBase.Status.tie.equals(deal.status)) {
                    stats.wonCount++;
                } else if (DealBase.Status.lost.equals(deal.status)) {
                    stats.lostCount++;
                }
                stats.netIncome += (deal.getIncome() - deal.amount);
            }
        }
        return stats;
    }

    /**
     * Returns true only for types shown at once; the two reminder types are scheduled and return
     * false so evaluation goes on, and a type past its cap returns false without showing.
     */
    private boolean tryShowAchievement(AchievementType type) {
        if (canShowAchievement(type)) {
            switch (type) {
                case FIRST_SUCCESSFUL_DEPOSIT:
                    showAchievement(type);
                    return true;
                case DEPOSIT_MADE_BUT_NO_DEALS:
                    scheduleShowAchievement(type, TimeUnit.MINUTES.toSeconds(3));
                    break;
                case DEPOSIT_MADE_BUT_NO_DEALS_AND_POPUP_SHOWN:
                    scheduleShowAchievement(type, TimeUnit.MINUTES.toSeconds(10));
                    break;
                case FIRST_DEAL_CREATED:
                    showAchievement(type);
                    return true;
                case NOT_ENOUGH_MONEY_TO_CREATE_DEAL:
                    showAchievement(type);
                    return true;
                case NOT_ENOUGH_MONEY_TO_CREATE_DEAL_ALL_DEALS_AT_LOSS:
                    showAchievement(type);
                    return true;
                case ALL_DEALS_PROFITABLE_CAN_PAYOUT:
                    showAchievement(type);
                    return true;
                case HAVE_PROFITABLE_DEALS:
                    showAchievement(type);
                    return true;
                case ALL_DEALS_LOST_TRY_AGAIN:
                    showAchievement(type);
                    return true;
                case SOME_DEALS_PROFITABLE_CAN_PAYOUT:
                    showAchievement(type);
                    return true;
            }
        }
        return false;
    }

    /**
     * The lazy ProfileManager is resolved on the first call; a null manager or profile gives a
     * null id.
     */
    private Long getUserId() {
        ProfileManager profileState = userProvider.get();
        if (profileState != null && profileState.getProfile() != null) {
            return profileState.getProfile().id;
        } else {
            return null;
        }
    }

    private final AccountManager.AccountTypeListener accountTypeListener = new AccountManager.AccountTypeListener() {
        @Override
        public void onAccountTypeChanged(BuildFlavor oldType, BuildFlavor newType) {

        }
    };

    private final AccountManager.BalanceListener balanceListener = new AccountManager.BalanceListener() {
        @Override
        public void onBalanceChanged(long newBalance, long oldBalance) {
            balance = newBalance;
        }
    };

    /**
     * Every deal update is handled as a new deal and every ric list as a batch of closed deals;
     * the ric argument is ignored and the other callbacks do nothing.
     */
    private final DealsManager2.DealListener dealsCallback = new DealsManager2.DealListener<DealBin>() {
        @Override
        public void onDealUpdated(DealBin upd) {
            onDealCreated(upd);
        }

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealBin> data) {
            onDealsLoaded(data);
        }

        @Override
        public void onDealsCleared() {
        }

        @Override
        public void onDealsCountChanged(int count) {
        }

        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onApiError(List<com.solritra.androidbinomo.data.types.Error> errors) {
        }
    };

    /**
     * A delay of 0 shows at once on the calling thread. Otherwise two queued tasks bring
     * pendingTasks to 2, each run lowers it, and at 0 the scheduler shuts down, so the next call
     * creates a fresh one.
     */
    private void scheduleShowAchievement(AchievementType achievementType, long seconds) {
        if (seconds == 0) {
            showAchievement(achievementType);
        } else {
            synchronized (timerLock) {
                if (scheduler == null) {
                    scheduler = Executors.newSingleThreadScheduledExecutor();
                    pendingTasks = 0;
                }
                pendingTasks++;
                scheduler.schedule(new ShowAchievementTask(achievementType), seconds, TimeUnit.SECONDS);
            }
        }
    }

    private void showAchievement(AchievementType type) {
        boolean showPopup = popupListener != null;
        if (showPopup) {
            // Второй тост без сделок показывается только после первого.
            if (type.equals(AchievementType.DEPOSIT_MADE_BUT_NO_DEALS_AND_POPUP_SHOWN) &&
                    !wasShown(AchievementType.DEPOSIT_MADE_BUT_NO_DEALS)) {
                showPopup = false;
            }
        }
        if (showPopup) {
            // apply writes to disk in the background but updates the in-memory value at once, so
            // the next canShowAchievement sees the raised count; the count rises before the
            // listener is called.
            int count = preferences.getInt(type.getKey(), 0);
            preferences.edit().putInt(type.getKey(), ++count).apply();
            // Показывает поп-ап тост.
            Achievement achievement = new Achievement(type, appSettings.serverMillis());
            popupListener.onAchievement(achievement);
        }
    }

    private boolean canShowAchievement(AchievementType type) {
        int count = preferences.getInt(type.getKey(), 0);
        if (type.equals(AchievementType.FIRST_SUCCESSFUL_DEPOSIT) ||
                type.equals(AchievementType.FIRST_DEAL_CREATED)) {
            return count == 0;
        }
        return count < MAX_COUNT_OF_POPUP;
    }

    private boolean wasShown(AchievementType type) {
        int count = preferences.getInt(type.getKey(), 0);
        return count > 0;
    }

    /**
     * Returns null for null input, otherwise a new list of only real deals, holding the given
     * list's monitor while iterating.
     */
    private List<DealBin> filterRealDeals(List<? extends DealBin> allDeals) {
        if (allDeals == null) {
            return null;
        } else {
            List<DealBin> realDeals = new ArrayList<>();
            synchronized (allDeals) {
                for (DealBin deal : allDeals) {
                    if (DealBase.DealType.real.equals(deal.deal_type)) {
                        realDeals.add(deal);
                    }
                }
            }
            return realDeals;
        }
    }

    /**
     * Once a first deal is recorded and the balance covers the minimum, new deals only join
     * openDeals without evaluation.
     */
    private void onDealCreated(DealBin deal) {
        if (DealBase.DealType.real.equals(deal.deal_type)) {
            synchronized (dealsLock) {
                openDeals.add(deal);
            }
            if (firstDealCreated && balance >= config.getMinInvestment()) {
                return;
            }
            evaluateAchievements();
        }
    }

    /**
     * Replaces closedDeals with the list's real deals and drops from openDeals each deal the list
     * contains by equals; locks are taken as dealsLock, then the list. A list with no real deals
     * triggers no evaluation.
     */
    private void onDealsLoaded(List<? extends DealBin> allDeals) {
        synchronized (dealsLock) {
            closedDeals.clear();
            List<DealBin> realDeals = filterRealDeals(allDeals);
            if (realDeals != null && !realDeals.isEmpty()) {
                closedDeals.addAll(realDeals);
                Iterator<DealBin> dealBinIterator = openDeals.iterator();
                while (dealBinIterator.hasNext()) {
                    if (realDeals.contains(dealBinIterator.next())) {
                        dealBinIterator.remove();
                    }
                }
            }
            if (closedDeals.isEmpty()) {
                return;
            }
        }
        evaluateAchievements();
    }

    private class DealStats {
        long wonCount = 0;
        long lostCount = 0;
        long netIncome = 0;
    }

    /**
     * Runs on the scheduler thread and rechecks firstDealCreated and the cap at fire time; then it
     * lowers pendingTasks and, as the last task, shuts the scheduler down.
     */
    private class ShowAchievementTask extends TimerTask {
        private final AchievementType achievementType;

        ShowAchievementTask(AchievementType achievementType) {
            this.achievementType = achievementType;
        }

        @Override
        public void run() {
            if (!firstDealCreated && canShowAchievement(achievementType)) {
                showAchievement(achievementType);
            }
            synchronized (timerLock) {
                if (--pendingTasks <= 0) {
                    scheduler.shutdown();
                    scheduler = null;
                }
            }
        }
    }
}
