/*
 * Tests CFD deals on BTCUSD end to end against the fake `server` from AppTestBase. Each test
 * stores a fresh user's token, starts the app on Bitcoin at OPEN_RATE and drives the screen with
 * clicks. It then waits until the views, or the server's profile JSON, reach the expected state.
 * Amounts in the pickers and in the server's balances are in cents, so $100 is 10000 and the
 * starting demo balance is 1000000. The helpers below find views by depth-first search and chart
 * annotations by their class's simple name.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.profile.VerificationActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.MultiplierPicker;
import com.solritra.androidbinomo.views.Spinner;
import com.ixvevio.charting.visuals.IxveVioSurface;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * CFD deals from the app's start, on Bitcoin (a CFD-only asset with multipliers 2, 5 and 10) held
 * at a fixed rate, so that the app's profit and the server's can be compared.
 */
public class CfdDealsTest extends AppTestBase {

    /**
     * OPEN_RATE is set before the app starts, so the first quotes are at 50000; LATER_RATE lifts
     * the price by 1000 to give an open call a profit.
     */
    private static final double OPEN_RATE = 50000, LATER_RATE = 51000;

    @Test
    public void dealOpenedWithMultiplierClosesWithTheServersProfit() {
        // Each test makes its own user, so its demo balance starts at 1000000 cents whatever other
        // tests did.
        TradingActivity trading = startOnBitcoin(server.addUser("open-close@example.com", "secret12"));
        BetPicker bets = trading.findViewById(R.id.bets_picker);
        // Item 0 of the bet picker is the editable one: clicking its container shows the input,
        // and IME_ACTION_DONE submits the typed amount.
        View item = bets.getChildAt(0);
        item.findViewById(R.id.container).performClick();
        ((EditText) item.findViewById(R.id.input)).setText("100");
        ((EditText) item.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The centre item is in cents, so $100 reads 10000.
        waitFor("$100 picked", () -> bets.getCenterItem() == 10000L);
        // Position 2 of the multipliers [2, 5, 10] is 10x; choose asserts this.
        choose(R.id.multiplier_picker, 2);
        trading.findViewById(R.id.create_deal_up).performClick();
        // deals_amount counts the open deals, so "1" means the server accepted this one.
        waitFor("the deal opened", () -> "1".equals(text(R.id.deals_amount)));

        // A call opened at the ask and closed at the bid (spread 20): (50990 / 50010 - 1) * 10 * $100.
        server.setRate("BTCUSD", LATER_RATE);
        // Both the toolbar's total profit and the chart's deal label must show the digits 1959
        // ($19.59), the floor of the 19.596 the formula above gives.
        waitFor("the profit on the chart", () -> "1959".equals(digits(R.id.total_profit_value))
                && label() != null && "1959".equals(((TextView) label().findViewById(R.id.text)).getText().toString().replaceAll("[^0-9]", "")));
        // Its loss boundary lies under a pixel above the open price at the chart's scale.
        label().getChildAt(0).performClick();
        // Clicking the label's first child opens the deal's info, which repeats the profit and
        // shows the amount and multiplier the deal was opened with.
        waitFor("the deal's info", () -> "1959".equals(digits(R.id.profit_value)));
        assertEquals("$ 100", text(R.id.investment_value));
        assertEquals("10x", text(R.id.multiplier_value));

        // Closing the only deal leaves none open, so the total profit row is hidden.
        trading.findViewById(R.id.close_button).performClick();
        waitFor("the deal closed", () -> trading.findViewById(R.id.total_profit_layout).getVisibility() == View.GONE);
        // 1000000 + 1959 cents: the server credited exactly the profit the app showed.
        assertTrue(server.profile("open-close@example.com").toString().contains("\"demo_balance\":1001959"));
        waitFor("the balance", () -> balance().equals("1001959"));
    }

    @Test
    public void oneDealClosesFromTheActiveDealsAndTheRestWithCloseAll() {
        TradingActivity trading = startOnBitcoin(server.addUser("close-all@example.com", "secret12"));
        // With no deal open, the total profit row is not shown.
        assertFalse(trading.findViewById(R.id.total_profit_layout).isShown());
        // Position 2 of the bet picker is the $10 amount; the multiplier is left at its first
        // value, 2.
        choose(R.id.bets_picker, 2);
        for (int id : new int[]{R.id.create_deal_up, R.id.create_deal_down, R.id.create_deal_up}) {
            // The count is read before each click and the wait is for any change, so each deal is
            // confirmed before the next one opens.
            String before = text(R.id.deals_amount);
            trading.findViewById(id).performClick();
            waitFor("a deal opened", () -> !text(R.id.deals_amount).equals(before));
        }
        assertEquals("3", text(R.id.deals_amount));

        trading.findViewById(R.id.active_deals_layout).performClick();
        // The first close button in the active deals list belongs to one deal; pressing it asks
        // for confirmation inside the list.
        waitFor("the active deals", () -> find(trading.findViewById(R.id.recycler), v -> v.getId() == R.id.close_button) != null);
        find(trading.findViewById(R.id.recycler), v -> v.getId() == R.id.close_button).performClick();
        waitFor("the confirmation", () -> find(trading.findViewById(R.id.recycler), v -> v.getId() == R.id.yes_button) != null);
        find(trading.findViewById(R.id.recycler), v -> v.getId() == R.id.yes_button).performClick();
        waitFor("one deal closed", () -> "2".equals(text(R.id.deals_amount)));
        // Closing the list removes its recycler from the views, which is what the wait checks.
        trading.findViewById(R.id.close_active_deals_view).performClick();
        waitFor("the active deals closed", () -> trading.findViewById(R.id.recycler) == null);

        // Close-all names the number of deals left, 2 after the one closed from the list.
        trading.findViewById(R.id.close_deals_background).performClick();
        assertEquals("Close 2 deals?", text(R.id.close_deals_label));
        trading.findViewById(R.id.yes_button).performClick();
        waitFor("the other deals closed", () -> trading.findViewById(R.id.total_profit_layout).getVisibility() == View.GONE);
        assertFalse(trading.findViewById(R.id.deals_amount).isShown());
        assertFalse(trading.findViewById(R.id.close_deals_background).isShown());
        // Each $10 deal with multiplier 2 gives back its amount less the spread it crossed: floor(-20 / 50010 * 2 * $10).
        assertTrue(server.profile("close-all@example.com").toString().contains("\"demo_balance\":999997"));
        // With every deal closed, the chart has no deal label left.
        assertNull(label());
    }

    @Test
    public void realAccountRefusesAnAmountPastTheFundsAndAsksForTheEmail() {
        String token = server.addUser("funds@example.com", "secret12");
        // A real balance of 100 is paid in before the app starts, so the account list has it at
        // once.
        server.pay("funds@example.com", 100, null);
        TradingActivity trading = startOnBitcoin(token);
        trading.findViewById(R.id.balance_spinner).performClick();
        // Item 0 of the balance spinner's menu is the real account, as the wait for "Real account"
        // checks.
        ListView accounts = (ListView) ((Spinner) trading.findViewById(R.id.balance_spinner)).getRootMenuView();
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        waitFor("the real balance", () -> shows(trading, "Real account") && balance().equals("100"));
        // Bet position 3 with 5x is past the 100 of real funds, so the app offers to add funds
        // instead of opening a deal.
        choose(R.id.bets_picker, 3);
        choose(R.id.multiplier_picker, 1);
        trading.findViewById(R.id.create_deal_up).performClick();
        waitFor("not enough money", () -> trading.findViewById(R.id.add_funds_button) != null);

        trading.findViewById(R.id.close_label).performClick();
        // The smallest amount at 2x fits the funds, yet the click leads to VerificationActivity
        // instead of opening a deal.
        choose(R.id.bets_picker, 0);
        choose(R.id.multiplier_picker, 0);
        trading.findViewById(R.id.create_deal_up).performClick();
        waitForScreen(VerificationActivity.class);
        // The real balance is still 100, so no deal was taken.
        assertTrue(server.profile("funds@example.com").toString().contains("\"balance\":100,"));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefusedAndNoMultipliersHideThePicker() {
        TradingActivity trading = startOnBitcoin(server.addUser("limits@example.com", "secret12"));
        BetPicker bets = trading.findViewById(R.id.bets_picker);
        View item = bets.getChildAt(0);
        item.findViewById(R.id.container).performClick();
        EditText input = item.findViewById(R.id.input);
        // 9999 is over the limit, so the app shows its maximum and does not add the amount as a
        // sixth item.
        input.setText("9999");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the maximum", () -> shows(trading, "The maximum amount is $ 5000"));
        assertEquals(5, bets.getAdapter().getItemCount());

        // $1 is within the app's limits but under the server's minimum for CFD deals.
        trading.findViewById(R.id.create_deal_up).performClick();
        waitFor("the server's refusal", () -> shows(trading, "The amount is below the minimum"));

        // The change is undone in finally, so a failed wait still leaves BTCUSD on the server with
        // its multipliers 2, 5 and 10.
        try {
            server.updateAsset("BTCUSD", "{\"cfd\":{\"multipliers\":[]}}");
            waitFor("the multipliers hidden", () -> trading.findViewById(R.id.multiplier_picker).getVisibility() == View.INVISIBLE);
        } finally {
            server.updateAsset("BTCUSD", "{\"cfd\":{\"multipliers\":[2,5,10]}}");
        }
    }

    @Test
    public void assetClosedByItsScheduleTakesNoDealUntilItOpens() {
        TradingActivity trading = startOnBitcoin(server.addUser("schedule@example.com", "secret12"));
        choose(R.id.bets_picker, 2);
        View closed = trading.findViewById(R.id.asset_error_container);
        try {
            // A window from 00:00 to 00:00 is empty, so the asset is closed every day; 24:00 opens
            // it for the whole day again.
            server.updateAsset("BTCUSD", schedule("00:00"));
            waitFor("the asset closed", () -> closed.getVisibility() == View.VISIBLE
                    && trading.findViewById(R.id.multiplier_picker).getVisibility() == View.INVISIBLE);
            // The click made while the asset is closed is checked by the final balance, which
            // shows only one deal charged.
            trading.findViewById(R.id.create_deal_up).performClick();
        } finally {
            server.updateAsset("BTCUSD", schedule("24:00"));
        }
        waitFor("the asset open", () -> closed.getVisibility() == View.GONE
                && trading.findViewById(R.id.multiplier_picker).getVisibility() == View.VISIBLE);
        trading.findViewById(R.id.create_deal_down).performClick();
        waitFor("one deal opened", () -> "1".equals(text(R.id.deals_amount)));
        // 1000000 - 1000 cents: only the $10 down deal, opened after the asset reopened, was paid
        // for.
        assertTrue(server.profile("schedule@example.com").toString().contains("\"demo_balance\":999000,"));
    }

    /** Bitcoin's CFD schedule, open every day from midnight to the given time. */
    private static String schedule(String end) {
        // schedule("24:00") gives
        // {"cfd":{"schedule":{"mon":[["00:00","24:00"]],"tue":...,"sun":[["00:00","24:00"]]}}}.
        StringBuilder days = new StringBuilder();
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
            // The comma goes only before the second and later days, as the builder is empty only
            // for "mon".
            days.append(days.length() == 0 ? "" : ",").append("\"").append(day).append("\":[[\"00:00\",\"").append(end).append("\"]]");
        }
        return "{\"cfd\":{\"schedule\":{" + days + "}}}";
    }

    /** Starts the app signed in, on Bitcoin, the CFD asset traded last, once connected. */
    private TradingActivity startOnBitcoin(String token) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the token is stored before start() runs.
        app.getSharedPreferences("preferences.auth", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // A single saved tab on BTCUSD makes Bitcoin the asset the app opens on.
        app.getSharedPreferences("preferences.common", Context.MODE_PRIVATE).edit()
                .putString("TABS_PREF", "{\"0\":{\"ric\":\"BTCUSD\",\"multipliers\":[]}}").commit();
        server.setRate("BTCUSD", OPEN_RATE);
        start();
        waitForScreen(TradingActivity.class);
        // Ready means the title reads Bitcoin, block_container is gone, the close-deals view
        // exists and the chart has no ProgressAnnotation.
        waitFor("Bitcoin, connected", () -> "Bitcoin".equals(text(R.id.title))
                && screen.get().findViewById(R.id.block_container).getVisibility() == View.GONE
                && screen.get().findViewById(R.id.close_deals_background) != null
                && annotation((TradingActivity) screen.get(), a -> a.getClass().getSimpleName().equals("ProgressAnnotation")) == null);
        return (TradingActivity) screen.get();
    }

    /** Swipes a picker to the item at the position. */
    private void choose(int picker, int position) {
        ((android.support.v7.widget.RecyclerView) screen.get().findViewById(picker)).scrollToPosition(position);
        current();
        if (picker == R.id.multiplier_picker) {
            // This confirms the scroll landed: positions 0, 1 and 2 must centre 2, 5 and 10, and
            // any other position throws.
            assertEquals(new int[]{2, 5, 10}[position], (int) ((MultiplierPicker) screen.get().findViewById(picker)).getCenterItem());
        }
    }

    /** The label of the open deal on the chart. */
    private ViewGroup label() {
        // Null while no deal is open.
        return (ViewGroup) annotation((TradingActivity) screen.get(), a -> a.getClass().getSimpleName().equals("DealLabelAnnotation"));
    }

    private static View annotation(TradingActivity trading, Predicate<Object> which) {
        // Uses the first chart surface in the window and walks a copy of its annotations,
        // returning the first that matches.
        IxveVioSurface chart = find(trading.getWindow().getDecorView(), IxveVioSurface.class::isInstance);
        for (Object annotation : chart.getAnnotations().toArray()) {
            if (which.test(annotation)) return (View) annotation;
        }
        return null;
    }

    private String digits(int id) {
        String text = text(id);
        // Keeps only the digits, so "$ 19.59" becomes "1959"; missing text gives "".
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** The digits of the balance in the toolbar. */
    private String balance() {
        // The balance's title is looked up inside the spinner, as other views also use the id
        // title.
        TextView title = find(screen.get().findViewById(R.id.balance_spinner), v -> v.getId() == R.id.title);
        return title.getText().toString().replaceAll("[^0-9]", "");
    }

    private static boolean shows(TradingActivity trading, String text) {
        // Only a shown TextView whose whole text equals the given text counts.
        return find(trading.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals(text)) != null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> which) {
        // Depth-first, the view before its children; a null view gives null. The cast is
        // unchecked, so a wrong T throws only where the result is used.
        if (view == null || which.test(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }
}
