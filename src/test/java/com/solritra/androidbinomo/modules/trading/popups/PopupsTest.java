/*
 * Drives the trading screen with the tutorial marked done and checks its popup list: a first
 * deposit's achievement card and its tracked tap, a batch of closed deals summed into one card
 * with a count, and a new day's asset card whose tap picks that asset. Each test goes through
 * tradingAfterTutorial to log a new user in and wait for the popup area. It then finds cards by
 * their text through cards, card and text, which only see the cards the list has laid out.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The trading screen's popups, shown once the tutorial is done. */
public class PopupsTest extends AppTestBase {

    @Test
    public void firstDepositShowsAchievementOnceAndItsTapIsTracked() {
        TradingActivity trading = tradingAfterTutorial("achiever@example.com");
        String achievement = trading.getString(R.string.deposited_start_trading);

        // The first payment should raise the achievement card; waitFor polls because the card
        // appears only after the app handles the server's push.
        server.pay("achiever@example.com", 10000, null);
        waitFor("the achievement popup", () -> cards(trading).contains(achievement));
        card(trading, achievement).performClick();
        String events = analyticsLog();
        // (?s) lets .* span the log's lines, while [^\n]* keeps panel_type on the same line as the
        // click event, so a panel_type from another event cannot satisfy the match.
        assertTrue(events, events.matches("(?s).*event: achievement.achievement_click_first \\{[^\\n]*panel_type=first_successful_deposit.*"));

        server.pay("achiever@example.com", 5000, null);
        String refilled = trading.getString(R.string.balance_was_successfully_refilled);
        // Waiting for a second refilled card proves the second payment was handled, so the single
        // achievement counted next shows it was not raised again.
        waitFor("the second payment popup", () -> cards(trading).stream().filter(refilled::equals).count() == 2);
        assertEquals(1, cards(trading).stream().filter(achievement::equals).count());
    }

    @Test
    public void closedDealsAreSummedInOnePopup() {
        TradingActivity trading = tradingAfterTutorial("closer@example.com");
        server.setRate("GBPUSD", 1.25);
        // The badge ending in % shows the asset's payout is known before the deal buttons are
        // tapped.
        waitFor("the payout", () -> ((TextView) trading.findViewById(R.id.badge)).getText().toString().endsWith("%"));
        trading.findViewById(R.id.create_deal_up).performClick();
        // The looper is drained between the taps so the first deal is sent before the second tap.
        idle();
        trading.findViewById(R.id.create_deal_up).performClick();
        // Two default bets of 100 take the server's demo balance from 1000000 to 999800, so both
        // deals are open before they are settled.
        waitFor("two deals", () -> server.profile("closer@example.com").get("demo_balance").getAsLong() == 999800);

        server.setRate("GBPUSD", 1.26);
        server.settleDeals();
        // 356 is the two won deals' payouts summed, 178 each at this rate move, in the formatter's
        // cents.
        String total = new CurrencyFormatter(new Currency()).formatAmount(356L);
        // The deals of a batch come together 2 s after the last one closed.
        waitFor("the deals popup", () -> {
            // Each check advances the main looper's clock by 100 ms and runs what fell due, so the
            // 2 s delay is passed after about twenty checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cards(trading).contains(total);
        });
        View card = card(trading, total);
        // The visible count frame with 2 shows both deals were folded into this one card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.count_frame).getVisibility());
        assertEquals("2", ((TextView) card.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void assetOfANewDayShowsAndItsTapPicksItInTheToolbar() {
        String email = "daily@example.com";
        TradingActivity trading = tradingAfterTutorial(email);
        try {
            // Moving the daily flag from GBPUSD to EURUSD makes EUR/USD the asset the next reload
            // offers.
            server.updateAsset("GBPUSD", "{\"daily\":false}");
            server.updateAsset("EURUSD", "{\"daily\":true}");
            // The start noted today's asset before trading showed; the day over, the assets' next
            // reload (a first deposit changes the status group) shows the new day's asset.
            RuntimeEnvironment.getApplication().getSharedPreferences("preferences.common", Context.MODE_PRIVATE).edit()
                    .putLong("asset_of_day_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit();
            server.pay(email, 10000, null);
            // A one-element array lets the lambda hand back the matched text, since a lambda can
            // only capture effectively final locals.
            String[] asset = new String[1];
            // The null check is needed because text returns null for a card with none of its three
            // text views; the suffix match skips the percentage in front of the asset.
            waitFor("the asset of the day", () -> (asset[0] = cards(trading).stream().filter(t -> t != null && t.endsWith("% EUR/USD")).findFirst().orElse(null)) != null);

            card(trading, asset[0]).performClick();
            TextView title = trading.findViewById(R.id.assets_spinner).findViewById(R.id.title);
            waitFor("EUR/USD in the toolbar", () -> "EUR/USD".contentEquals(title.getText()));
            // After its tap the asset card is gone from the list.
            assertFalse(cards(trading).contains(asset[0]));
        } finally {
            // The class's later tests start on the day's usual asset.
            server.updateAsset("EURUSD", "{\"daily\":false}");
            server.updateAsset("GBPUSD", "{\"daily\":true}");
        }
    }

    /**
     * The token and the tutorial flag are committed before start so they are in place when the app
     * starts, which lets it open straight on trading with the user logged in.
     */
    private TradingActivity tradingAfterTutorial(String email) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences.auth", Context.MODE_PRIVATE).edit().putString("token", server.addUser(email, "secret12")).commit();
        app.getSharedPreferences("preferences.tutorial", Context.MODE_PRIVATE).edit().putBoolean("TUTORIAL_DONE", true).commit();
        start();
        TradingActivity trading = waitForScreen(TradingActivity.class);
        // Returns only once the popup area is visible, so later card lookups have a list to read.
        waitFor("the popups", () -> trading.findViewById(R.id.popups).getVisibility() == View.VISIBLE);
        return trading;
    }

    /** The texts of the popup cards shown. */
    private static List<String> cards(TradingActivity trading) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = trading.findViewById(R.id.popups_list);
        // getChildCount counts only the cards the RecyclerView has laid out, not every item in its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i)));
        return texts;
    }

    private static View card(TradingActivity trading, String text) {
        RecyclerView list = trading.findViewById(R.id.popups_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i)))) return list.getChildAt(i);
        }
        // Failing here names the missing text instead of leaving a null to fail later.
        throw new AssertionError("no popup " + text);
    }

    private static String text(View card) {
        TextView text = card.findViewById(R.id.text);
        // Card layouts differ, so the ids are tried in this order and the first one present is
        // read; a card with none of them gives null.
        if (text == null) text = card.findViewById(R.id.payment_message);
        if (text == null) text = card.findViewById(R.id.money);
        return text == null ? null : text.getText().toString();
    }
}
