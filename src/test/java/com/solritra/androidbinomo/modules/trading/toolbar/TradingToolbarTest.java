/*
 * Checks the trading toolbar after startTrading from TradingTestBase. Picking an asset swaps the
 * deals and chart fragments between the CFD and binary halves, and the expiry menu's series and
 * slots follow the clock and the asset's payouts and move the chart's purchase timer. The balance
 * spinner shows real and demo balances, applies versioned balance pushes and resets the demo one,
 * and the funds button starts a payment. The static helpers read what views show: collapsed for a
 * closed spinner, rows for a menu's adapter, find for a view of a type in a tree and expiries for
 * the slot times a clock should give.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.profile.EmailRootTabFragment;
import com.solritra.androidbinomo.modules.trading.TradingTestBase;
import com.solritra.androidbinomo.modules.trading.charts.annotations.PurchaseTimerAnnotation;
import com.solritra.androidbinomo.views.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The toolbar of the trading screen: assets, expiry, balances and funds. */
public class TradingToolbarTest extends TradingTestBase {

    /** A collapsed spinner's text, with the amounts' no-break spaces as plain ones. */
    private String collapsed(int spinnerId, int textId) {
        // Both kinds of no-break space become plain spaces so expected texts such as "$ 10 000,00"
        // can be written with ordinary spaces.
        return ((TextView) trading().findViewById(spinnerId).findViewById(textId)).getText().toString().replaceAll("[\u00a0\u202f]", " ");
    }

    /** The rows a menu list shows now, as its adapter makes them. */
    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Rows are built through the adapter's getView rather than taken from the list's children,
        // so rows not laid out are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A textId of 0 means the row itself is the TextView, as with the expiry slots.
            texts.add(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString().replaceAll("[\u00a0\u202f]", " "));
        }
        return texts;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first: the view is tested before its children and the first match in child order
        // is returned; null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The expiries offered at a time: count whole steps from the first step boundary after now + lead, skipping one step. */
    private static List<String> expiries(long now, long lead, long step, int count) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        List<String> texts = new ArrayList<>();
        // Rounds now + lead up to a step boundary with integer division, then adds one step: with
        // now 10:07, lead 5 min and step 15 min, 10:12 rounds to 10:15 and the first slot is
        // 10:30, then 10:45, 11:00 and 11:15; a sum already on a boundary stays as is before the
        // extra step.
        long first = (now + lead + step - 1) / step * step + step;
        for (int i = 0; i < count; i++) texts.add(format.format(new Date(first + i * step)));
        return texts;
    }

    @Test
    public void pickingAnAssetTurnsTheScreenToItsHalf() {
        startTrading("toolbar-assets@example.com");
        // Bitcoin under CFD must bring the CFD deals and chart fragments and hide the expiry
        // spinner, which the binary half uses.
        pickAsset("CFD", "Bitcoin", 0);
        waitFor("the CFD half", () -> trading().getSupportFragmentManager().findFragmentById(R.id.deals_fragment) instanceof com.solritra.androidbinomo.modules.trading_cfd.DealsFragment);
        assertTrue(charts() instanceof com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragment);
        assertEquals("Bitcoin", collapsed(R.id.assets_spinner, R.id.title));
        assertEquals("CFD", collapsed(R.id.assets_spinner, R.id.subtitle));
        assertEquals(View.GONE, trading().findViewById(R.id.expiration_spinner).getVisibility());

        // Back on options the turbo badge row is picked, so the expiry spinner returns showing the
        // min_1_5 type.
        pickAsset("Options", "EUR/USD", R.id.badge_turbo);
        waitFor("the binary half", () -> trading().getSupportFragmentManager().findFragmentById(R.id.deals_fragment) instanceof com.solritra.androidbinomo.modules.trading_bin.DealsFragment);
        assertTrue(charts() instanceof com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragment);
        assertEquals("EUR/USD", collapsed(R.id.assets_spinner, R.id.title));
        assertEquals(View.VISIBLE, trading().findViewById(R.id.expiration_spinner).getVisibility());
        assertEquals(trading().getString(R.string.min_1_5), collapsed(R.id.expiration_spinner, R.id.option_type));
    }

    @Test
    public void pickedExpiryMovesThePurchaseTimerOfTheChart() {
        startTrading("toolbar-expiry@example.com");
        ListView series = openMenu(R.id.expiration_spinner);
        ListView slots = (ListView) ((Spinner) trading().findViewById(R.id.expiration_spinner)).getSubMenuView();
        // Series row 1 is the one whose type reads min_15_60, as asserted below; its slots fill
        // the sub menu.
        series.performItemClick(series.getChildAt(1), 1, 1);
        current();
        slots.performItemClick(slots.getChildAt(2), 2, 2);
        current();
        String picked = collapsed(R.id.expiration_spinner, R.id.title);
        assertEquals(rows(slots, 0).get(2), picked);
        assertEquals(trading().getString(R.string.min_15_60), collapsed(R.id.expiration_spinner, R.id.option_type));
        PurchaseTimerAnnotation timer = find(charts().getView(), PurchaseTimerAnnotation.class);
        // The chart's purchase timer sits 5 minutes before the picked expiry, so adding 5 minutes
        // to its date must give the picked slot's HH:mm.
        assertEquals(picked, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timer.getDate().getTime() + TimeUnit.MINUTES.toMillis(5))));
    }

    @Test
    public void expiriesFollowTheClockAndTheAssetsPayouts() {
        startTrading("toolbar-slots@example.com");
        // GBP/USD pays nothing on turbo: its row is off, and the binary quarter hours are offered.
        ListView series = openMenu(R.id.expiration_spinner);
        ListView slots = (ListView) ((Spinner) trading().findViewById(R.id.expiration_spinner)).getSubMenuView();
        // Row 0, the turbo series, is disabled for GBP/USD.
        assertFalse(series.getAdapter().isEnabled(0));
        // The clock is read before the click and again in the assertion, so a step boundary
        // crossed while the menu builds still matches one of the two lists.
        long before = System.currentTimeMillis();
        series.performItemClick(series.getChildAt(1), 1, 1);
        current();
        List<String> binary = rows(slots, 0);
        // Binary slots: 5 minutes of lead, 15-minute steps and four rows; the rows are the failure
        // message so a mismatch shows them.
        assertTrue(binary + "", binary.equals(expiries(before, TimeUnit.MINUTES.toMillis(5), TimeUnit.MINUTES.toMillis(15), 4))
                || binary.equals(expiries(System.currentTimeMillis(), TimeUnit.MINUTES.toMillis(5), TimeUnit.MINUTES.toMillis(15), 4)));
        ((Spinner) trading().findViewById(R.id.expiration_spinner)).hideMenu();
        current();

        pickAsset("Options", "EUR/USD", R.id.badge_turbo);
        series = openMenu(R.id.expiration_spinner);
        assertTrue(series.getAdapter().isEnabled(0));
        before = System.currentTimeMillis();
        series.performItemClick(series.getChildAt(0), 0, 0);
        current();
        List<String> turbo = rows(slots, 0);
        // Turbo slots: 30 seconds of lead, 1-minute steps and five rows.
        assertTrue(turbo + "", turbo.equals(expiries(before, TimeUnit.SECONDS.toMillis(30), TimeUnit.MINUTES.toMillis(1), 5))
                || turbo.equals(expiries(System.currentTimeMillis(), TimeUnit.SECONDS.toMillis(30), TimeUnit.MINUTES.toMillis(1), 5)));
    }

    @Test
    public void realAccountShowsItsBalanceAndAsksToVerifyTheEmailOfAFundedAccount() {
        startTrading("toolbar-real@example.com");
        // A new user starts on the demo account.
        assertEquals("Demo account", collapsed(R.id.balance_spinner, R.id.subtitle));
        server.pay("toolbar-real@example.com", 50000, null);
        ListView accounts = openMenu(R.id.balance_spinner);
        // The real row reads "$ 0,00" until the 50000 payment reaches the app.
        waitFor("the real balance in the menu", () -> !rows(accounts, R.id.title).get(0).equals("$ 0,00"));
        String real = rows(accounts, R.id.title).get(0);
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        current();
        assertEquals("Real account", collapsed(R.id.balance_spinner, R.id.subtitle));
        assertEquals(real, collapsed(R.id.balance_spinner, R.id.title));
        // Switching to the funded real account adds the email verification fragment, found under
        // its class's simple name.
        assertNotNull(trading().getSupportFragmentManager().findFragmentByTag(EmailRootTabFragment.class.getSimpleName()));
    }

    @Test
    public void balanceEventSetsBothBalancesButNotFromAnOlderVersion() {
        String email = "toolbar-balances@example.com";
        startTrading(email);
        waitFor("the demo balance", () -> "$ 10 000,00".equals(collapsed(R.id.balance_spinner, R.id.title)));
        // Amounts are in cents: demo 777700 shows as "$ 7 777,00" and real 123456 as "$ 1 234,56".
        server.push(email, "change_balance", "{\"balance\":123456,\"balance_version\":50,\"demo_balance\":777700,\"demo_balance_version\":50}");
        waitFor("the new demo balance", () -> "$ 7 777,00".equals(collapsed(R.id.balance_spinner, R.id.title)));
        ListView accounts = openMenu(R.id.balance_spinner);
        assertEquals("$ 1 234,56", rows(accounts, R.id.title).get(0));

        // Both versions of 10 are below the 50 already held, so this push changes neither balance.
        server.push(email, "change_balance", "{\"balance\":100,\"balance_version\":10,\"demo_balance\":100,\"demo_balance_version\":10}");
        // Only the demo version of 51 is newer, so the demo balance becomes 888800 while the real
        // one, still at version 10 against 50, stays "$ 1 234,56".
        server.push(email, "change_balance", "{\"balance\":100,\"balance_version\":10,\"demo_balance\":888800,\"demo_balance_version\":51}");
        waitFor("the newer demo balance", () -> "$ 8 888,00".equals(collapsed(R.id.balance_spinner, R.id.title)));
        assertEquals("$ 1 234,56", rows(accounts, R.id.title).get(0));
    }

    @Test
    public void resetBringsTheDemoBalanceBack() {
        startTrading("toolbar-reset@example.com");
        waitFor("the demo balance", () -> "$ 10 000,00".equals(collapsed(R.id.balance_spinner, R.id.title)));
        click(trading().findViewById(R.id.create_deal_up));
        // A change from the starting balance shows the deal's bet was taken.
        waitFor("the demo deal paid", () -> !"$ 10 000,00".equals(collapsed(R.id.balance_spinner, R.id.title)));
        ListView accounts = openMenu(R.id.balance_spinner);
        // Row 1 is the demo account; its refresh button asks for the reset.
        click(accounts.getChildAt(1).findViewById(R.id.refresh));
        waitFor("the demo balance reset", () -> "$ 10 000,00".equals(collapsed(R.id.balance_spinner, R.id.title)));
    }

    @Test
    public void addFundsAsksTheCashierForAPayment() {
        startTrading("toolbar-funds@example.com");
        trading().findViewById(R.id.add_funds).performClick();
        // Robolectric records the started intent rather than launching it, so its action and the
        // activity it resolves to can be read.
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.solritra.PAYMENT", payment.getAction());
        assertEquals("com.solritra.androidbinomo.modules.cashier.CashierActivity",
                payment.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }
}
