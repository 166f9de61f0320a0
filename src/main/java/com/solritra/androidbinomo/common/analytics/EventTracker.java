/*
 * Turns a named event constant into the category and action strings that Analytics logs, so
 * callers pick an AnalyticsEvent instead of writing strings. Both track methods read the
 * constant's private fields, which the enclosing class may access. They pass the first flag and
 * any params on unchanged, and Analytics performs the first-time check and the listener dispatch.
 */
package com.solritra.androidbinomo.common.analytics;

import java.util.Map;

public class EventTracker {

    /**
     * For example, trackEvent(APP_LAUNCH, true) calls logEvent("app", "launch", true).
     */
    public static void trackEvent(AnalyticsEvent event, boolean first) {
        Analytics.logEvent(event.category, event.action, first);
    }

    /**
     * The params map is passed on as given; this method adds nothing to it.
     */
    public static void trackEventWithParams(AnalyticsEvent event, boolean first, Map<String, Object> params) {
        Analytics.logEventWithParams(event.category, event.action, first, params);
    }

    /**
     * Each constant holds one category and action pair. Joined as category.action, that pair is
     * also the base of the first-time key, so constants that share an action under different
     * categories are tracked separately.
     */
    public enum AnalyticsEvent {
        APP_LAUNCH("app", "launch"),
        APP_LOGOUT("app", "logout"),

        AUTHORIZE_OPEN("authorize", "open"),

        /**
         * These four actions repeat under five categories down to the payment_checkout group, each
         * category with its own first-time keys.
         */
        BONUS_DEMO_OFFER_IMPRESSION_EXPIRITION_SUCCESS("bonus_demo_offer_impression", "expirition_success"),
        BONUS_DEMO_OFFER_IMPRESSION_ROW_DAYS_SUCCESS("bonus_demo_offer_impression", "row_days_success"),
        BONUS_DEMO_OFFER_IMPRESSION_ROW_DEALS_SUCCESS("bonus_demo_offer_impression", "row_deals_success"),
        BONUS_DEMO_OFFER_IMPRESSION_BALANCE_GROW_SUCCESS("bonus_demo_offer_impression", "balance_grow_success"),

        BONUS_DEMO_OFFER_CLICK_CASHIER_EXPIRITION_SUCCESS("bonus_demo_offer_click_cashier", "expirition_success"),
        BONUS_DEMO_OFFER_CLICK_CASHIER_ROW_DAYS_SUCCESS("bonus_demo_offer_click_cashier", "row_days_success"),
        BONUS_DEMO_OFFER_CLICK_CASHIER_ROW_DEALS_SUCCESS("bonus_demo_offer_click_cashier", "row_deals_success"),
        BONUS_DEMO_OFFER_CLICK_CASHIER_BALANCE_GROW_SUCCESS("bonus_demo_offer_click_cashier", "balance_grow_success"),

        BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_EXPIRITION_SUCCESS("bonus_demo_offer_unshow_impression", "expirition_success"),
        BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_ROW_DAYS_SUCCESS("bonus_demo_offer_unshow_impression", "row_days_success"),
        BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_ROW_DEALS_SUCCESS("bonus_demo_offer_unshow_impression", "row_deals_success"),
        BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_BALANCE_GROW_SUCCESS("bonus_demo_offer_unshow_impression", "balance_grow_success"),

        BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_EXPIRITION_SUCCESS("bonus_demo_offer_unshow_click_cashier", "expirition_success"),
        BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_ROW_DAYS_SUCCESS("bonus_demo_offer_unshow_click_cashier", "row_days_success"),
        BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_ROW_DEALS_SUCCESS("bonus_demo_offer_unshow_click_cashier", "row_deals_success"),
        BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_BALANCE_GROW_SUCCESS("bonus_demo_offer_unshow_click_cashier", "balance_grow_success"),

        /**
         * Category payment_checkout is also used by PAYMENT_NOTIFICATION_CHECKOUT further down,
         * with action notification.
         */
        PAYMENT_CHECKOUT_EXPIRITION_SUCCESS("payment_checkout", "expirition_success"),
        PAYMENT_CHECKOUT_ROW_DAYS_SUCCESS("payment_checkout", "row_days_success"),
        PAYMENT_CHECKOUT_ROW_DEALS_SUCCESS("payment_checkout", "row_deals_success"),
        PAYMENT_CHECKOUT_BALANCE_GROW_SUCCESS("payment_checkout", "balance_grow_success"),
        NOTIFICACATION_RECEIVED("notification", "received"),
        NOTIFICACATION_CLICKED("notification", "clicked"),
        NOTIFICACATION_SWIPED("notification", "swiped"),
        BONUS_IMPRESSION1("bonus", "impression_1"),
        BONUS_CLICK_CASHIER1("bonus", "click_cashier_1"),

        /**
         * PAYMENT_CHECKOUT uses category payment with action checkout, which is a different pair
         * from the payment_checkout category above.
         */
        PAYMENT_OPEN("payment", "open"),
        PAYMENT_CHECKOUT("payment", "checkout"),
        PAYMENT_NOTIFICATION_CHECKOUT("payment_checkout", "notification"),
        PAYOUT_OPEN("payout", "open"),

        ONE_CLICK_PAYMENT_OPEN("one_click_payment", "open"),
        ONE_CLICK_PAYMENT_PAY("one_click_payment", "pay"),
        ONE_CLICK_PAYMENT_CLICK_CASHIER("one_click_payment", "click_cashier"),

        TUTORIAL_OPENED("tutorial", "opened"),
        TUTORIAL_COMPLETED("tutorial", "completed"),

        /**
         * All tutorial constants share category tutorial, so their first-time keys differ only by
         * action, for example tutorial.first_demo_deal_first.
         */
        TUTORIAL_FIRST_DEMO_DEAL("tutorial", "first_demo_deal"),
        TUTORIAL_FIRST_REAL_DEAL("tutorial", "first_real_deal"),
        TUTORIAL_PAYMENT_OPEN("tutorial", "payment_open"),
        TUTORIAL_CONTINUE_ON_DEMO("tutorial", "continue_on_demo"),
        TUTORIAL_PAYMENT("tutorial", "payment"),

        PROFILE_BALANCE_EMPTY("profile", "balance_empty"),
        PROFILE_VERIFICATION_STATUS("profile", "verification_status"),
        PROFILE_CHAT("profile", "chat"),
        PROFILE_SETTINGS("profile", "settings"),
        PROFILE_AVATAR("profile", "avatar"),
        PROFILE_PAYMENT("profile", "payment"),
        PROFILE_PAYOUT("profile", "payout"),
        PROFILE_VERIFICATION("profile", "verification"),
        PROFILE_CONTACTS("profile", "contacts"),

        SIGN_IN_COMPLETE("sign_in", "complete"),
        SIGN_IN_OPEN("sign_in", "open"),

        SIGN_UP_COMPLETE("sign_up", "complete"),
        /**
         * Shares category sign_up with the other sign-up constants, so it gets its own first-time
         * key, sign_up.complete_fb_first.
         */
        SIGN_UP_COMPLETE_FB("sign_up", "complete_fb"),
        SIGN_UP_OPEN("sign_up", "open"),
        PASSWORD_RESET_OPEN("reset_password", "open"),

        TRADING_OPEN("trading", "open"),
        /**
         * This is the only constant with category trading_demo. TRADING_DEAL_CREATE uses category
         * trading with the same action, create_deal.
         */
        TRADING_DEMO_DEAL_CREATE("trading_demo", "create_deal"),
        TRADING_DEAL_CREATE("trading", "create_deal"),
        TRADING_ASSET_CHANGE("trading", "change_asset"),
        TRADING_ALLIGATOR_ENABLE("trading", "enable_alligator"),
        TRADING_MA_ENABLE("trading", "enable_ma"),
        TRADING_BB_ENABLE("trading", "enable_bb"),
        TRADING_ALLIGATOR_TUNE("trading", "tune_alligator"),
        TRADING_MA_TUNE("trading", "tune_ma"),
        TRADING_BB_TUNE("trading", "tune_bb"),
        TRADING_TIMEFRAME_CHANGE("trading", "change_timeframe"),
        TRADING_TIMEFRAME_AUTO_CHANGE("trading", "auto_change_timeframe"),
        TRADING_EXP_DATE_CHANGE("trading", "change_exp_date"),
        TRADING_ACTIVE_DEALS("trading", "active_deals"),
        TRADING_DEALS_HISTORY("trading", "deals_history"),
        TRADING_MENU("trading", "menu"),
        TRADING_CHART_TYPE("trading", "chart_type"),

        /**
         * In these popup constants the action repeats the category as a prefix, giving first-time
         * keys such as asset_of_day.asset_of_day_swipe_first.
         */
        POPUP_ASSET_OF_DAY_SWIPE("asset_of_day", "asset_of_day_swipe"),
        POPUP_ASSET_OF_DAY_CLICK("asset_of_day", "asset_of_day_click"),

        POPUP_ACHIEVEMENT_CLICK("achievement", "achievement_click"),
        POPUP_ACHIEVEMENT_SWIPE("achievement", "achievement_swipe"),
        POPUP_ACHIEVEMENT_SHOW("achievement", "achievement_show"),

        POPUP_ACHIEVEMENT_CLICK_MESSAGE("achievement", "achievement_click_message"),
        POPUP_ACHIEVEMENT_ENABLE_MESSAGE("achievement", "achievement_enable_message"),
        POPUP_ACHIEVEMENT_DISABLE_MESSAGE("achievement", "achievement_disable_message");


        /**
         * Set once in the constructor and read by EventTracker's two track methods.
         */
        private String category;
        private String action;

        AnalyticsEvent(String category, String action) {
            this.category = category;
            this.action = action;
        }

        /**
         * Returns only the category, so concatenating or logging APP_LAUNCH and APP_LOGOUT prints
         * app for both; use name() to tell constants apart.
         */
        @Override
        public String toString() {
            return category;
        }
    }
}
