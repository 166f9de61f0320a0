/*
 * Checks the active-deals panel on trading for a binary option and a CFD deal, each created on the
 * server for a signed-in user before start. Quotes are then moved with setRate, and the panel's
 * first row is polled through income(). The CFD test also walks the close confirmation, refusing
 * once and then accepting, and checks the balance the server ends with.
 */
package com.solritra.androidbinomo.modules.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.history.active_history_bin.ActiveDealsHistoryBin;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActiveDealsTest extends AppTestBase {

    /**
     * Returns the first row's income text, or null while the recycler is absent or empty, so
     * waitFor treats null as not yet loaded.
     */
    private String income() {
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        return list == null || list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.total_profit_value)).getText().toString();
    }

    @Test
    public void openDealWithItsIncomeMovingWithTheQuote() {
        String email = "active@example.com";
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        // on the asset the trading screen opens, so that its quotes flow
        server.deal(email, "create_deal", "{\"ric\":\"GBPUSD\",\"trend\":\"call\",\"option_type\":\"binary\",\"amount\":1000,"
                + "\"deal_type\":\"demo\",\"expire_at\":" + (System.currentTimeMillis() + 600000) + "}");
        // The option expires 600000 ms (ten minutes) after creation, long enough to stay in the
        // active list for the whole test.
        start();
        waitForSettled(TradingActivity.class).findViewById(R.id.active_deals_layout).performClick();
        waitFor("the deal", () -> income() != null);
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        assertEquals("GBP/USD", ((TextView) list.getChildAt(0).findViewById(R.id.ric_value)).getText().toString());
        assertEquals("Active deals: 1", text(R.id.active_deals_amount));

        // Only quotes the app receives for GBPUSD can change the row, so each wait also shows that
        // the quote stream reaches the panel. Above the open rate the call shows $ 17,80; below it
        // the income falls to $ 0,00.
        server.setRate("GBPUSD", 2.0);
        waitFor("the payment of a call above its open rate", () -> "$ 17,80".equals(income()));
        server.setRate("GBPUSD", 0.5);
        waitFor("nothing below it", () -> "$ 0,00".equals(income()));

        // Closing the panel removes its fragment, which is checked by tag.
        screen.get().findViewById(R.id.close_active_deals_view).performClick();
        waitFor("the panel closed", () -> ((FragmentActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName()) == null);
    }

    @Test
    public void cfdDealFollowsItsQuoteAndClosesFromThePanel() {
        String email = "activecfd@example.com";
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        // the user left the app on the Bitcoin CFD tab, with a deal open on EUR/USD, whose quotes
        // no chart asks for
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.common", Context.MODE_PRIVATE)
                .edit().putString("TABS_PREF", "{\"0\":{\"ric\":\"BTCUSD\",\"multipliers\":[]}}").commit();
        // The rate is set before the deal is created, so the deal opens at a known quote.
        server.setRate("EURUSD", 1.0);
        server.deal(email, "create", "{\"ric\":\"EURUSD\",\"trend\":\"call\",\"amount\":1000,\"deal_type\":\"demo\",\"leverage\":100}");
        start();
        waitForSettled(TradingActivity.class).findViewById(R.id.active_deals_layout).performClick();
        waitFor("the deal", () -> income() != null);
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        assertEquals("EUR/USD", ((TextView) list.getChildAt(0).findViewById(R.id.ric_value)).getText().toString());
        assertEquals("x100", ((TextView) list.getChildAt(0).findViewById(R.id.multiplier_value)).getText().toString());
        assertEquals("Active deals: 1", text(R.id.active_deals_amount));

        // A call opened at the ask 1.0001, priced at the bid 1.0099: floor((1.0099 / 1.0001 - 1) * 100 * $10).
        server.setRate("EURUSD", 1.01);
        // Tracing the formula: 1.0099 / 1.0001 − 1 ≈ 0.009799, × 100 ≈ 0.9799, × $10 ≈ $9.799,
        // which is floored to $ 9,79.
        waitFor("the profit at the new quote", () -> "$ 9,79".equals(income()));

        // The first tap on close turns the row into a yes/no confirmation showing the amount to be
        // taken. No brings the close button back in the same row.
        list.getChildAt(0).findViewById(R.id.close_button).performClick();
        waitFor("the confirmation", () -> list.getChildAt(0).findViewById(R.id.no_button) != null);
        assertEquals("Take $ 9,79 and close the deal?", text(R.id.take_investment));
        list.getChildAt(0).findViewById(R.id.no_button).performClick();
        waitFor("the deal again", () -> list.getChildAt(0).findViewById(R.id.close_button) != null);
        list.getChildAt(0).findViewById(R.id.close_button).performClick();
        waitFor("the confirmation", () -> list.getChildAt(0).findViewById(R.id.yes_button) != null);
        list.getChildAt(0).findViewById(R.id.yes_button).performClick();
        // The deal counts as closed only when the adapter is empty and the counter also reads 0.
        waitFor("the deal closed", () -> list.getAdapter().getItemCount() == 0 && "Active deals: 0".equals(text(R.id.active_deals_amount)));
        // The trailing comma pins the whole demo_balance value, so a longer number that starts
        // with these digits would not match.
        assertTrue(server.profile(email).toString().contains("\"demo_balance\":1000979,"));
    }
}
