/*
 * Runs binary options deals from the app's start on the trading screen. Each test logs a new user
 * in through openPanel, sets rates and settles deals on the test server, and checks the deals
 * panel, the balance spinner's text, the result and demo dialogs, snackbars and the screens
 * opened. Amounts are in cents as CurrencyFormatter takes them: the demo balance of 1000000 reads
 * as $10 000,00 and each default bet takes 100. openPanel sets the trading field that every helper
 * reads, so it must run first in each test.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.cashier.CashierActivity;
import com.solritra.androidbinomo.modules.profile.VerificationActivity;
import com.solritra.androidbinomo.modules.trading.DealClosedAlertDialogFragment;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.views.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Binary deals from the app's start: the deals panel, the server stand-in settling them, the result. */
public class BinDealsTest extends AppTestBase {

    /**
     * Formats expected texts with the default currency so they match the app's own formatting.
     */
    private static final CurrencyFormatter USD = new CurrencyFormatter(new Currency());
    private TradingActivity trading;

    @Test
    public void upAndDownSettledWonAndLostShowTheResultAndTheBalance() throws Exception {
        DealsFragment panel = openPanel("bin-won-lost@example.com");
        String ric = trading.getAsset().ric;
        server.setRate(ric, 1.25);
        // At rate 1.25 the panel's expected payment for the default bet reads 178; waiting for it
        // means rate and payout reached the panel before any deal.
        waitFor("the payout at the asset's rate", () -> USD.formatAmount(178L).equals(panel.mPayment.getText().toString()));

        panel.createDealUpBtn.performClick();
        // The majority reading 100% up shows the first deal was registered before the down deal is
        // made.
        waitFor("the majority of the up deal", () -> "100%".equals(panel.majorityOpinionUpLabel.getText().toString()));
        panel.createDealDownBtn.performClick();
        // A total investment of 200 shows both bets of 100 on the chart.
        waitFor("both deals on the chart", () -> USD.formatAmount(200L).equals(text(R.id.total_investment_value)));
        waitFor("the balance less both bets", () -> USD.formatAmount(999800L).equals(balance()));

        server.setRate(ric, 1.26);
        // Raising the rate to 1.26 puts the up deal in profit at 178 and the down deal at a loss.
        waitFor("the income of the up deal", () -> USD.formatAmount(178L).equals(text(R.id.expected_income_value)));
        server.settleDeals();
        waitFor("the result dialog", () -> resultDialog() != null && resultDialog().getDialog() != null);
        TextView payment = resultDialog().getDialog().findViewById(R.id.payment);
        assertEquals(USD.formatAmount(178L), payment.getText().toString());
        // 999800 plus the won 178 gives 999978; the lost down deal adds nothing.
        waitFor("the balance with the won payment", () -> USD.formatAmount(999978L).equals(balance()));

        // leaving the app: the screen's state, the dialog's currency in it, is written out
        Bundle state = new Bundle();
        // Writing the saved state to a Parcel throws if any value in the bundle cannot be
        // parcelled, which would fail the test; the parcel is recycled afterwards.
        screen.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    @Test
    public void aDealSettledAtItsOpenRateIsATieThatReturnsTheBet() throws Exception {
        DealsFragment panel = openPanel("bin-tie@example.com");
        server.setRate(trading.getAsset().ric, 1.25);
        panel.createDealUpBtn.performClick();
        // The rate stays at 1.25, so the deal settles at its open rate as a tie.
        waitFor("the bet taken", () -> USD.formatAmount(999900L).equals(balance()));
        server.settleDeals();
        waitFor("the result dialog", () -> resultDialog() != null && resultDialog().getDialog() != null);
        TextView payment = resultDialog().getDialog().findViewById(R.id.payment);
        // A tie shows the bet of 100 as the payment, in the lose color, and returns it: 999900
        // plus 100 gives 1000000.
        assertEquals(USD.formatAmount(100L), payment.getText().toString());
        assertEquals(trading.getResources().getColor(R.color.colorDealLose), payment.getCurrentTextColor());
        waitFor("the bet returned", () -> USD.formatAmount(1000000L).equals(balance()));
    }

    @Test
    public void onTheRealAccountShortFundsAskForAFundingAndAnUnverifiedEmailForVerification() {
        String email = "bin-real@example.com";
        DealsFragment panel = openPanel(email);
        Spinner accounts = trading.findViewById(R.id.balance_spinner);
        accounts.performClick();
        current();
        ListView menu = (ListView) accounts.getRootMenuView();
        // Menu row 0 is the real account, which reads 0 for a new user.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        waitFor("the real account", () -> USD.formatAmount(0L).equals(balance()));

        // With 0 on the real account the tap shows the add-funds notice instead of opening a deal.
        panel.createDealUpBtn.performClick();
        current();
        assertNotNull(trading.findViewById(R.id.add_funds_button));
        panel.createDealUpBtn.performClick();
        current();
        // two notices, each closed
        for (int i = 0; i < 2; i++) trading.findViewById(R.id.close_label).performClick();
        // Once both notices are closed the add-funds button must be gone.
        assertNull(trading.findViewById(R.id.add_funds_button));

        // A payment of 500 covers the default bet, so the next tap passes the funds check and,
        // with the email unverified, opens VerificationActivity.
        server.pay(email, 500, null);
        waitFor("the deposit", () -> USD.formatAmount(500L).equals(balance()));
        panel.createDealUpBtn.performClick();
        waitForScreen(VerificationActivity.class);
    }

    @Test
    public void aDemoDealOnTheNextDayOffersTheRealAccountForTheDaysInARow() {
        // The alert preferences are committed before start, with the last day set to yesterday and
        // one day in the row.
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.alert", Context.MODE_PRIVATE)
                .edit().putLong("LAST_DAY", yesterday).putInt("DAYS_IN_ROW", 1).commit();
        DealsFragment panel = openPanel("bin-days@example.com");
        panel.createDealUpBtn.performClick();
        waitFor("the demo success dialog", () -> demoSuccess() != null && demoSuccess().alertTVH1 != null);
        assertEquals("You have been trading with a demo account for 3 days now", demoSuccess().alertTVH1.getText().toString());
        // The first demo deal is also logged as an analytics event.
        waitFor("the demo deal's event", () -> analyticsLog().contains("event: trading_demo.create_deal_first"));

        demoSuccess().getView().findViewById(R.id.create_real_account_btn).performClick();
        CashierActivity cashier = waitForScreen(CashierActivity.class);
        WebView web = cashier.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric loads no pages, so the client's callbacks are called directly: a page start
        // on the cashier payment path, then a checkout script loaded as a resource.
        client.onPageStarted(web, server.url() + "/api/cashier/payment", null);
        client.onLoadResource(web, "https://payments.example.com/checkout.js");
        waitFor("the alert's checkout event", () -> analyticsLog().contains("event: payment_checkout.row_days_success_first"));
    }

    @Test
    public void tenWonDemoDealsInARowBringTheStreakDialog() throws Exception {
        // Only this test marks the tutorial done before start.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.tutorial", Context.MODE_PRIVATE)
                .edit().putBoolean("TUTORIAL_DONE", true).commit();
        DealsFragment panel = openPanel("bin-streak@example.com");
        String ric = trading.getAsset().ric;
        server.setRate(ric, 1.25);
        for (int i = 1; i <= 10; i++) {
            // Each deal takes 100 from 1000000, so after deal i the balance is 1000000 - 100 × i,
            // 999000 after the tenth; waiting on it sends the deals one at a time.
            long left = 1000000L - 100L * i;
            panel.createDealUpBtn.performClick();
            waitFor("deal " + i, () -> USD.formatAmount(left).equals(balance()));
        }
        // The move from 1.25 to 1.26 makes all ten up deals win when they settle together.
        server.setRate(ric, 1.26);
        server.settleDeals();
        waitFor("the streak dialog", () -> demoSuccess() != null && demoSuccess().alertTVH1 != null);
        assertEquals("You closed 10 successful deals in a row", demoSuccess().alertTVH1.getText().toString());
    }

    @Test
    public void amountsOutsideTheCurrencyLimitsAreRefused() {
        DealsFragment panel = openPanel("bin-limits@example.com");
        // Amounts are typed in whole units while the limits are in cents: 6000 is over the maximum
        // of 500000, and 0 is under the minimum of 100.
        enterAmount(panel, "6000");
        assertEquals("The maximum amount is " + USD.formatAmountPrecision(500000L, true), snackbar());
        enterAmount(panel, "0");
        assertEquals("The minimum amount is " + USD.formatAmountPrecision(100L, true), snackbar());
        // Refused amounts leave the bet picker at its 5 items.
        assertEquals(5, panel.mBetPicker.getAdapter().getItemCount());
    }

    @Test
    public void aDealTheServerRefusesShowsItsError() {
        DealsFragment panel = openPanel("bin-refused@example.com");
        enterAmount(panel, "5000");
        // The typed 5000 becomes the picker's centre item, 500000 in cents.
        waitFor("the custom amount in the middle", () -> panel.mBetPicker.getCenterItem() == 500000L);
        panel.createDealUpBtn.performClick();
        current();
        panel.createDealUpBtn.performClick();
        // Two bets of 500000 spend the whole 1000000 demo balance.
        waitFor("the demo balance spent", () -> USD.formatAmount(0L).equals(balance()));
        panel.createDealUpBtn.performClick();
        // The third tap is sent with an empty balance, and the server's refusal comes back as a
        // snackbar.
        waitFor("the server's refusal", () -> "Not enough money on the account".equals(snackbar()));
    }

    private DealsFragment openPanel(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        start();
        trading = waitForScreen(TradingActivity.class);
        // The payout badge ending in % means the panel has its asset's payout.
        waitFor("the deals panel with the payout", () -> panel() != null && panel().mPaymentBadge.getText().toString().endsWith("%"));
        return panel();
    }

    private DealsFragment panel() {
        Fragment fragment = trading.getSupportFragmentManager().findFragmentById(R.id.deals_fragment);
        // Null while the deals fragment is missing or is of another type.
        return fragment instanceof DealsFragment ? (DealsFragment) fragment : null;
    }

    private String balance() {
        return ((TextView) trading.findViewById(R.id.balance_spinner).findViewById(R.id.title)).getText().toString();
    }

    private DealClosedAlertDialogFragment resultDialog() {
        // Dialogs are found by their class's simple name as the tag; null when none is shown.
        return (DealClosedAlertDialogFragment) trading.getSupportFragmentManager().findFragmentByTag(DealClosedAlertDialogFragment.class.getSimpleName());
    }

    private DemoSuccessDialogFragment demoSuccess() {
        return (DemoSuccessDialogFragment) trading.getSupportFragmentManager().findFragmentByTag(DemoSuccessDialogFragment.class.getSimpleName());
    }

    /** Taps the amount in the middle of the bet picker, types one and confirms it. */
    private void enterAmount(DealsFragment panel, String amount) {
        // Child 0 of the bet picker is taken as the view of the amount in the middle.
        View item = panel.mBetPicker.getChildAt(0);
        item.findViewById(R.id.container).performClick();
        EditText input = item.findViewById(R.id.input);
        input.setText(amount);
        // IME_ACTION_DONE confirms the amount the way the keyboard's Done key does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        current();
    }

    /** The text of the snackbar shown last, or null. */
    private String snackbar() {
        List<View> views = new ArrayList<>();
        // Breadth-first walk from the decor view that grows the list while iterating it; each
        // match overwrites text, so the last snackbar text found in the walk is returned.
        views.add(trading.getWindow().getDecorView());
        String text = null;
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getId() == android.support.design.R.id.snackbar_text) text = ((TextView) view).getText().toString();
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        return text;
    }
}
