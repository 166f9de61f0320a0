/*
 * Drives the welcome bonus from trading. The popup's countdown opens the bonus screen, and that
 * screen's add-funds button passes the coupon code to the cashier. A deposit made elsewhere makes
 * the screen finish and the popup disappear. Both tests start signed in on trading and reach the
 * bonus screen through openFromPopup.
 */
package com.solritra.androidbinomo.modules.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.cashier.CashierActivity;
import com.solritra.androidbinomo.modules.cashier.PaymentTestBase;

import org.junit.Test;

public class WelcomeBonusTest extends PaymentTestBase {

    /**
     * Waits until the popup shows a non-empty timer, letting a frame pass on each check. A timer
     * starting with 71:59: is a fresh countdown just under 72 hours. The click goes to the timer's
     * grandparent view rather than the timer itself, and the method then waits until the bonus
     * screen has filled in its sale text.
     */
    private WelcomeBonusActivity openFromPopup() {
        waitFor("bonus popup", () -> frame() && text(R.id.timer) != null && !text(R.id.timer).isEmpty());
        assertTrue(text(R.id.timer), text(R.id.timer).startsWith("71:59:"));
        ((View) screen.get().findViewById(R.id.timer).getParent().getParent()).performClick();
        WelcomeBonusActivity bonus = waitForScreen(WelcomeBonusActivity.class);
        waitFor("countdown", () -> !text(R.id.bonus_sale).isEmpty());
        return bonus;
    }

    /**
     * Each countdown unit (days, hours) holds its own child with id value, so the lookup is scoped
     * to the unit before reading the text.
     */
    private static String ticker(View screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void popupCountsDownAndAddsFundsWithTheCoupon() {
        String token = startSignedIn("bonus@example.com");
        WelcomeBonusActivity bonus = openFromPopup();
        assertEquals("+50%", text(R.id.bonus_sale));
        View content = bonus.findViewById(R.id.welcome_bonus_fragment).getRootView();
        // With 71 hours left on the popup, the screen shows 02 days and 23 hours, since 71 = 2 ×
        // 24 + 23.
        assertEquals("02", ticker(content, R.id.bonus_days));
        assertEquals("23", ticker(content, R.id.bonus_hours));

        // Add funds finishes the bonus screen at once and opens the cashier, whose loaded URL
        // carries the coupon as code and the session token as authtoken.
        bonus.findViewById(R.id.bonus_add_funds_button).performClick();
        assertTrue(bonus.isFinishing());
        CashierActivity cashier = waitForScreen(CashierActivity.class);
        Uri url = Uri.parse(shadowOf((WebView) cashier.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("WELCOME50", url.getQueryParameter("code"));
        assertEquals(token, url.getQueryParameter("authtoken"));
    }

    @Test
    public void couponUsedElsewhereClosesTheScreenAndThePopup() {
        startSignedIn("used@example.com");
        WelcomeBonusActivity bonus = openFromPopup();
        // The payment is made on the server, not through this screen. The app must then close the
        // bonus screen by itself and, back on trading, remove the popup, which is seen when the
        // timer view is gone.
        server.pay("used@example.com", 5000, null);
        waitFor("bonus screen closed", bonus::isFinishing);
        backToTrading();
        waitFor("popup gone", () -> frame() && text(R.id.timer) == null);
    }
}
