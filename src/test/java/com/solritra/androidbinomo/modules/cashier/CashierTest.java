/*
 * Covers the cashier web screen opened from trading: the URL it loads for deposits and payouts,
 * which redirect finishes it, and the payment status trading shows afterwards. Each test starts
 * signed in on trading through PaymentTestBase. It then either inspects the cashier's WebView
 * through its Robolectric shadow, or goes back to trading and opens the status from its popup.
 * Payments are made directly on the test server rather than through the page.
 */
package com.solritra.androidbinomo.modules.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.MenuDialogFragment;
import com.solritra.androidbinomo.modules.trading.PaymentStatusDialogFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class CashierTest extends PaymentTestBase {

    /**
     * The WebView's last loaded URL as recorded by its shadow; no page is actually rendered.
     */
    private String cashierUrl(CashierActivity cashier) {
        return shadowOf((WebView) cashier.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The payment status that trading shows in a popup and, once tapped, in the status dialog. */
    private PaymentStatusDialogFragment tapPaymentPopup(String message) {
        // Waits frame by frame for the popup with the expected message, taps its card, and calls
        // current() before the lookup. The dialog is found by its class's simple name used as tag,
        // so the result is null if the dialog was never added.
        waitFor("payment popup", () -> frame() && message.equals(text(R.id.payment_message)));
        screen.get().findViewById(R.id.card_view).performClick();
        current();
        return (PaymentStatusDialogFragment) ((FragmentActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag(PaymentStatusDialogFragment.class.getSimpleName());
    }

    @Test
    public void toolbarCashierClosedByDepositShowsItsStatus() {
        String token = startSignedIn("deposit@example.com");
        screen.get().findViewById(R.id.add_funds).performClick();
        CashierActivity cashier = waitForScreen(CashierActivity.class);
        Uri url = Uri.parse(cashierUrl(cashier));
        // Clearing the query leaves only the page address, so this checks the endpoint while the
        // next lines check each parameter on its own.
        assertEquals(server.url() + "/api/cashier/payment", url.buildUpon().clearQuery().build().toString());
        assertEquals(token, url.getQueryParameter("authtoken"));
        assertEquals("android", url.getQueryParameter("device"));
        assertFalse(url.getQueryParameter("eltenix_id").isEmpty());

        // The 5000 paid here appears in the status dialog as a deposit of $ 50.
        server.pay("deposit@example.com", 5000, "4111111111111111");
        backToTrading();
        PaymentStatusDialogFragment status = tapPaymentPopup("Your balance was topped up");
        View dialog = status.getView();
        assertEquals("Your payment was successful", text(dialog, R.id.payment_status_header));
        assertEquals("A deposit of $ 50 was credited to your balance.", text(dialog, R.id.payment_status_message));
        // A successful deposit hides the contact-support link.
        assertEquals(View.GONE, dialog.findViewById(R.id.contact_support).getVisibility());
    }

    @Test
    public void cashierLeftUnpaidShowsHelpAfterTheCheck() {
        startSignedIn("unpaid@example.com");
        screen.get().findViewById(R.id.add_funds).performClick();
        // Backing out of the cashier without paying still leads to a failure popup on trading.
        // Unlike the success dialog, this one shows the support link.
        waitForScreen(CashierActivity.class).onBackPressed();
        backToTrading();
        PaymentStatusDialogFragment status = tapPaymentPopup("Could not make a deposit");
        View dialog = status.getView();
        assertEquals("Payment not completed", text(dialog, R.id.payment_status_header));
        assertEquals("If you need help making a deposit, contact support.", text(dialog, R.id.payment_status_message));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.contact_support).getVisibility());
    }

    @Test
    public void onlyTheSuccessRedirectClosesTheCashier() {
        startSignedIn("redirect@example.com");
        screen.get().findViewById(R.id.add_funds).performClick();
        CashierActivity cashier = waitForScreen(CashierActivity.class);
        WebView web = cashier.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client takes over only the success address: it returns true for that address and
        // finishes the cashier. The payment address returns false, so it loads normally in the
        // WebView and leaves the cashier open.
        assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/api/cashier/payment"));
        assertFalse(cashier.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/api/cashier/success?amount=5000"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void payoutFromTheMenuStaysOpenOnItsWithdrawal() throws Exception {
        String token = startSignedIn("payout@example.com");
        // A deposit is made and its popup awaited before payments are approved and the menu is
        // opened. Opened from the menu's withdrawal item, the cashier loads the payout address
        // under the Withdrawal title.
        server.pay("payout@example.com", 5000, null);
        waitFor("deposit popup", () -> frame() && "Your balance was topped up".equals(text(R.id.payment_message)));
        server.approvePayments("payout@example.com", true);
        screen.get().findViewById(R.id.menu_layout).performClick();
        current();
        MenuDialogFragment menu = (MenuDialogFragment) ((FragmentActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag(MenuDialogFragment.class.getSimpleName());
        menu.getView().findViewById(R.id.menu_item_withdrawal).performClick();
        CashierActivity cashier = waitForScreen(CashierActivity.class);
        assertEquals(server.url() + "/api/cashier/payout", Uri.parse(cashierUrl(cashier)).buildUpon().clearQuery().build().toString());
        assertEquals("Withdrawal", cashier.getSupportActionBar().getTitle().toString());

        SharedPreferences payments = cashier.getSharedPreferences("preferences.popup", Context.MODE_PRIVATE);
        // IS_SUCCEED is removed first so the wait below only passes on a value written after this
        // withdrawal, not one left over from the deposit.
        payments.edit().remove("IS_SUCCEED").commit();
        // The payout form is posted straight to the server with the user's token and amount 10.
        // The response must be the withdrawal-requested page.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/cashier/payout")
                .post(new FormBody.Builder().add("authtoken", token).add("amount", "10").build()).build()).execute()) {
            assertTrue(page.body().string().contains("<title>Withdrawal requested</title>"));
        }
        // The app records success in the popup preferences, yet the payout cashier stays open,
        // unlike a deposit that ends on the success redirect.
        waitFor("withdrawal event", () -> payments.getBoolean("IS_SUCCEED", false));
        assertFalse(cashier.isFinishing());
    }
}
