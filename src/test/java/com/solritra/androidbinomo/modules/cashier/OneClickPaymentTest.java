/*
 * Tests the one-click payment form of CashierActivity. An amount is typed and paid against a card
 * saved by an earlier server-side payment, and the answer either appears in the WebView or becomes
 * a field error. All three tests use payWith once the form is open. The form is reached either
 * from trading's 1-click button or by starting the ONE_CLICK action directly.
 */
package com.solritra.androidbinomo.modules.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.solritra.androidbinomo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class OneClickPaymentTest extends PaymentTestBase {

    /**
     * Waits for the form, types the amount and taps pay; it does not wait for the server's answer.
     */
    private CashierActivity payWith(String amount) {
        CashierActivity oneClick = waitForScreen(CashierActivity.class);
        ((EditText) oneClick.findViewById(R.id.amount)).setText(amount);
        oneClick.findViewById(R.id.pay).performClick();
        return oneClick;
    }

    /**
     * Reads the error text of the TextInputLayout with the given id, or null when no error is set.
     */
    private static String error(Activity screen, int container) {
        CharSequence error = ((TextInputLayout) screen.findViewById(container)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void savedCardPaysAndShowsTheAnsweredPage() {
        String email = "oneclick@example.com";
        String token = server.addUser(email, "secret12");
        // An earlier card payment saves the card, and the form is then titled with its last four
        // digits. The 1-click button only becomes visible some time after trading loads, hence the
        // wait.
        server.pay(email, 5000, "4111111111111111");
        server.approvePayments(email, true);
        startSignedIn(email, token);
        waitFor("1-click button", () -> screen.get().findViewById(R.id.funds_1click).getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.funds_1click).performClick();
        CashierActivity oneClick = payWith("20");
        assertEquals("**** 1111", text(R.id.title));

        WebView page = oneClick.findViewById(R.id.web_view);
        waitFor("answered page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL answered = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(answered.data.contains("<title>Payment completed</title>"));
        assertEquals(View.VISIBLE, oneClick.findViewById(R.id.web_view_container).getVisibility());

        // Calling onPageFinished by hand with the answer's base URL makes the form finish with
        // RESULT_OK.
        shadowOf(page).getWebViewClient().onPageFinished(page, answered.baseUrl);
        assertTrue(oneClick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oneClick).getResultCode());
    }

    @Test
    public void withoutCardPaymentIsRefused() {
        startSignedIn("nocard@example.com");
        // Without a saved card, the form is opened by its intent action. Paying then ends in a
        // generic error on the card field, and no page is shown.
        screen.get().startActivity(new Intent("com.solritra.ONE_CLICK"));
        CashierActivity oneClick = payWith("20");
        assertEquals("Something went wrong. Please try again.", error(oneClick, R.id.purse_container));
        assertEquals(View.GONE, oneClick.findViewById(R.id.web_view_container).getVisibility());
    }

    @Test
    public void serverRefusesAnEmptyAmount() {
        String email = "noamount@example.com";
        String token = server.addUser(email, "secret12");
        server.pay(email, 5000, "4111111111111111");
        startSignedIn(email, token);
        waitFor("1-click button", () -> screen.get().findViewById(R.id.funds_1click).getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.funds_1click).performClick();
        // The empty amount is refused by the server, and the refusal appears under the amount
        // field. Pay stays enabled so the user can try again.
        CashierActivity oneClick = payWith("");
        waitFor("amount error", () -> error(oneClick, R.id.amount_container) != null);
        assertEquals("Enter a valid amount", error(oneClick, R.id.amount_container));
        assertTrue(oneClick.findViewById(R.id.pay).isEnabled());
    }
}
