/*
 * Shows a full-screen dialog that congratulates a demo-account user and points them toward a real
 * account, using one of four messages. newInstance packs the alert type, income, currency code,
 * instrument and count into the arguments. The presenter reads these back and calls one show
 * method, which fills the bound views and records the shown case in currentCase. The click
 * handlers use currentCase and the notAnyMoreClicked flag to pick the analytics event, so a show
 * method must run before any click. The "not anymore" button acts in two steps: the first tap
 * swaps the content to a list of advantages, and the second opens the cashier through the
 * presenter and closes the dialog.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.analytics.EventTracker.AnalyticsEvent;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(com.solritra.androidbinomo.modules.trading_bin.DemoSuccessDialogPresenter.class)
public class DemoSuccessDialogFragment extends BaseDialogFragment<com.solritra.androidbinomo.modules.trading_bin.DemoSuccessDialogPresenter> {
    /**
     * The presenter reads these keys under the same literal strings, so renaming one here breaks
     * the lookup there.
     */
    private static final String ARG_CURRENCY = "currency";
    private static final String ARG_ASSET_RIC = "asset_ric";
    private static final String ARG_ASSET = "asset";
    /**
     * Each show method sets this to one of four fixed strings; the tracking switches and the
     * payment intent read it.
     */
    private String currentCase;
    /**
     * Flips once on the first "not anymore" tap and is never reset, so it decides both that
     * button's second action and which cashier event is tracked.
     */
    private boolean notAnyMoreClicked = false;

    /**
     * Built anew by each show method that takes a currency, and used only within those methods.
     */
    private CurrencyFormatter formatter;

    @BindView(R.id.currency_image)
    ImageView currencyIV;
    @BindView(R.id.currency_text)
    RobotoTextView currencyTV;
    @BindView(R.id.alert_header)
    RobotoTextView alertHeader;
    @BindView(R.id.alert_text_h1)
    RobotoTextView alertTVH1;
    @BindView(R.id.alert_text_yellow_text)
    RobotoTextView alertYellowTV;
    @BindView(R.id.alert_text_firstline)
    RobotoTextView alertTVFirst;
    @BindView(R.id.alert_text_secondline)
    RobotoTextView alertTVSecond;
    @BindView(R.id.alert_text_thirdline)
    RobotoTextView alertTVThird;
    @BindView(R.id.create_real_account_btn)
    RobotoButton createRealAccBtn;
    @BindView(R.id.alert_background)
    View alertBackground;

    /**
     * The keys "AlertType", "Income" and "row" are plain literals that the presenter matches. When
     * numberValue is null, "row" is left out and the presenter's getDouble falls back to 0.0.
     */
    public static DemoSuccessDialogFragment newInstance(int alertType, long income, String currency, String instrumentRic, String instrumentTitle, Double numberValue){
        Bundle arguments = new Bundle();
        arguments.putInt("AlertType", alertType);
        arguments.putLong("Income", income);
        arguments.putString(ARG_ASSET_RIC, instrumentRic);
        arguments.putString(ARG_ASSET, instrumentTitle);
        arguments.putString(ARG_CURRENCY, currency);
        if (numberValue != null)
            arguments.putDouble("row", numberValue);

        DemoSuccessDialogFragment f = new DemoSuccessDialogFragment();
        f.setArguments(arguments);
        // The no-title style, together with the layout call in onStart, makes the dialog cover the
        // whole screen.
        f.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_NoActionBar);

        return f;
    }



    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window is sized
        // only when a dialog exists.
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_demo_success, container, false);

        // Binds the annotated fields and click handlers; the show methods below write to these
        // fields and depend on this having run.
        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * Fills the instrument icon and title and the could-have-earned line, and leaves the layout's
     * default header and background. Like the other show methods, it must run after onCreateView,
     * since it writes to bound views.
     */
    public void showExpiritionSuccess(long income, Currency currency, String instrumentRic, String instrumentTitle, Double numberValue){
        formatter = new CurrencyFormatter(currency);

        int imgId = getCurrencyIconRes(instrumentRic);
        currencyIV.setImageResource(imgId);
        currencyTV.setText(instrumentTitle);

        // formatTemplate places the income, formatted for the given currency, into the template
        // string.
        alertYellowTV.setText(formatter.formatTemplate(getString(R.string.your_real_income_could_have_been_n), income));
        alertTVFirst.setText(R.string.start_earning_with_real_account_right_now);

        // The three tracking methods match these case strings literally.
        currentCase = "expirition_success";
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.BONUS_DEMO_OFFER_IMPRESSION_EXPIRITION_SUCCESS, true);
    }

    public void showRowDealsSuccess(long income, Currency currency, Double row){
        formatter = new CurrencyFormatter(currency);

        alertBackground.setBackgroundResource(R.drawable.alert_background_first);

        alertHeader.setText(R.string.excellent_result);
        // row arrives as a Double, and Math.round unboxes it and returns a long, so 5.0 shows as
        // "5" rather than "5.0".
        alertTVH1.setText(getString(R.string.you_closed_n_successful_deals_is_a_row, String.valueOf(Math.round(row))));

        alertYellowTV.setText(formatter.formatTemplate(getString(R.string.your_real_income_could_have_been_n), income));
        alertTVFirst.setText(R.string.start_earning_with_real_account_right_now);

        currentCase = "row_deals_success";
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.BONUS_DEMO_OFFER_IMPRESSION_ROW_DEALS_SUCCESS, true);
    }

    public void showBalanceGrowSuccess(long income, Currency currency, Double times){
        formatter = new CurrencyFormatter(currency);

        alertBackground.setBackgroundResource(R.drawable.alert_background_first);

        alertHeader.setText(R.string.excellent_result);

        // 1.5 keeps its fraction, any other multiple is shown rounded
        if (1.5 == times) {
            alertTVH1.setText(getString(R.string.you_earned_n_times_the_starting_amount, String.valueOf(times)));
        }
        else {
            // Math.round rounds half up, so 2.5 shows as "3" and 2.4 as "2".
            alertTVH1.setText(getString(R.string.you_earned_n_times_the_starting_amount, String.valueOf(Math.round(times))));
        }

        alertYellowTV.setText(formatter.formatTemplate(getString(R.string.your_real_income_could_have_been_n), income));
        alertTVFirst.setText(R.string.start_earning_with_real_account_right_now);

        currentCase = "balance_grow_success";
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.BONUS_DEMO_OFFER_IMPRESSION_BALANCE_GROW_SUCCESS, true);
    }

    /**
     * This case has no income or currency, so formatter is not touched and the yellow line is not
     * set here.
     */
    public void showRowDaysSuccess(Double row){
        alertBackground.setBackgroundResource(R.drawable.alert_background_first);

        alertHeader.setText(R.string.excellent_result);
        alertTVH1.setText(getString(R.string.youve_been_trading_with_a_demo_account_for_n_days_now, String.valueOf(Math.round(row))));
        alertTVFirst.setText(R.string.start_earning_with_real_account_right_now);

        currentCase = "row_days_success";
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.BONUS_DEMO_OFFER_IMPRESSION_ROW_DAYS_SUCCESS, true);
    }

    /**
     * Matches the instrument code by exact string. Any code not listed, including "EUR/USD", falls
     * back to the eur_usd drawable.
     */
    private int getCurrencyIconRes(String instrumentRic) {
        int imgId = R.drawable.eur_usd;

        switch (instrumentRic) {
            case "USD/CAD":
                imgId = R.drawable.usd_cad;
                break;
            case "AUD/USD":
                imgId = R.drawable.aud_usd;
                break;
            case "AUD/CAD":
                imgId = R.drawable.aud_cad;
                break;
            case "EUR/JPY":
                imgId = R.drawable.eur_jpy;
                break;
            case "GBP/JPY":
                imgId = R.drawable.gbp_jpy;
                break;
            case "GBP/USD":
                imgId = R.drawable.gbp_usd;
                break;
            case "AUD/JPY":
                imgId = R.drawable.aud_jpy;
                break;
            case "USD/JPY":
                imgId = R.drawable.usd_jpy;
                break;
            case "NZD/USD":
                imgId = R.drawable.nzd_usd;
                break;
            case "BTC/USD":
                imgId = R.drawable.usd_btc;
                break;
            case "LTC/USD":
                imgId = R.drawable.ltc_usd;
                break;
            case "USD/CHF":
                imgId = R.drawable.usd_chf;
                break;
            case "DDAIF":
                imgId = R.drawable.daimler;
                break;
            case "/BRN":
                imgId = R.drawable.oil;
                break;
            case "/GC":
                imgId = R.drawable.gold;
                break;
        }

        return imgId;
    }

    @OnClick(R.id.continue_on_demo_btn)
    void onContinueOnDemoClick(){
        // The state-loss variant dismisses without throwing even if the activity has already saved
        // its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.not_anymore_btn)
    void onNotAnyMoreClick(RobotoButton closeBtn){
        if (!notAnyMoreClicked) {
            notAnyMoreClicked = true;

            // The first tap only records the decline and switches the content, and the dialog
            // stays open.
            trackUnshowImpression();
            showAdvantages(closeBtn);
        }
        else{
            // On the second tap the presenter is told first, then the dialog closes.
            getPresenter().openCashier();
            dismissAllowingStateLoss();
        }
    }

    @OnClick(R.id.create_real_account_btn)
    void onCreateRealAccClick(){
        // Before "not anymore" is tapped, this counts as a click from the offer itself; after it,
        // as a click from the advantages view.
        if (!notAnyMoreClicked)
            trackClickCashierImpression();
        else
            trackUnshowClickCashier();

        // An implicit intent by action name; the extras tell the receiving screen it came from
        // this alert and which case was shown.
        Intent nextIntent = new Intent("com.solritra.PAYMENT");
        nextIntent.putExtra("IS_FROM_ALERT", true);
        nextIntent.putExtra("CURRENT_CASE", currentCase);
        startActivity(nextIntent);
    }

    /**
     * Reuses the same text views for the advantages list: the heading is emptied and each line
     * gets a yellow check on its left, while the three zeros leave top, right and bottom without
     * drawables.
     */
    private void showAdvantages(RobotoButton closeBtn) {
        alertTVH1.setText("");

        alertYellowTV.setText(R.string.advantages_real);
        alertTVFirst.setText(R.string.quick_withdrawal_of_funds);
        alertTVSecond.setText(R.string.unlimited_demo_account);
        alertTVThird.setText(R.string.participation_tournaments_promotions);
        closeBtn.setText(R.string.close);

        alertTVFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_yellow,0,0,0);
        alertTVSecond.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_yellow,0,0,0);
        alertTVThird.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_yellow,0,0,0);
    }

    /**
     * Maps currentCase to the matching decline event, and any other value is reported as the
     * expiration case; the two methods below follow the same pattern.
     */
    private void trackUnshowImpression() {
        AnalyticsEvent ae;
        switch(currentCase){
            case "row_days_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_ROW_DAYS_SUCCESS;
                break;
            case "expirition_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_EXPIRITION_SUCCESS;
                break;
            case "row_deals_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_ROW_DEALS_SUCCESS;
                break;
            case "balance_grow_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_BALANCE_GROW_SUCCESS;
                break;
            default:
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_IMPRESSION_EXPIRITION_SUCCESS;
                break;
        }
        EventTracker.trackEvent(ae, true);
    }

    /**
     * Event for a cashier click made before the advantages view was shown.
     */
    private void trackClickCashierImpression() {
        AnalyticsEvent ae;
        switch(currentCase){
            case "row_days_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_CLICK_CASHIER_ROW_DAYS_SUCCESS;
                break;
            case "expirition_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_CLICK_CASHIER_EXPIRITION_SUCCESS;
                break;
            case "row_deals_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_CLICK_CASHIER_ROW_DEALS_SUCCESS;
                break;
            case "balance_grow_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_CLICK_CASHIER_BALANCE_GROW_SUCCESS;
                break;
            default:
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_CLICK_CASHIER_EXPIRITION_SUCCESS;
                break;
        }
        EventTracker.trackEvent(ae, true);
    }

    /**
     * Event for a cashier click made after the advantages view was shown.
     */
    private void trackUnshowClickCashier() {
        AnalyticsEvent ae;
        switch(currentCase){
            case "row_days_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_ROW_DAYS_SUCCESS;
                break;
            case "expirition_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_EXPIRITION_SUCCESS;
                break;
            case "row_deals_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_ROW_DEALS_SUCCESS;
                break;
            case "balance_grow_success":
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_BALANCE_GROW_SUCCESS;
                break;
            default:
                ae = AnalyticsEvent.BONUS_DEMO_OFFER_UNSHOW_CLICK_CASHIER_EXPIRITION_SUCCESS;
                break;
        }
        EventTracker.trackEvent(ae, true);
    }
}
