/*
 * Tests the tutorial a new account gets on the trading screen: the forecast hint, the first deal
 * and the result dialog, or skipping it. Each test stores a fresh user's token and starts the app.
 * It then finds the tutorial's dialogs by the fragment tag, their class's simple name.
 * firstDealSettled opens a deal at 1.25 on GBPUSD and settles it at 1.26, so an up deal wins and a
 * down deal loses. Completion is read from the TUTORIAL_DONE flag in preferences.tutorial.
 */
package com.solritra.androidbinomo.modules.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The tutorial of a new account on the trading screen, from the forecast hint to the first deal's result. */
public class TutorialTest extends AppTestBase {

    @Test
    public void firstDealLeadsFromForecastToResultAndDone() {
        TradingActivity trading = newAccount("tutored@example.com");
        View result = firstDealSettled(trading, R.id.create_deal_up);
        // An up deal gains from 1.25 to 1.26, so the heading congratulates.
        assertTrue(((TextView) result.findViewById(R.id.H1TV)).getText().toString().startsWith(trading.getString(R.string.congratulations_you_made)));
        result.findViewById(R.id.passive_button).performClick();
        idle();

        // Dismissing the result marks the tutorial done, after which the popups are shown.
        assertTrue(done(trading));
        waitFor("the popups", () -> trading.findViewById(R.id.popups).getVisibility() == View.VISIBLE);
    }

    @Test
    public void lostFirstDealOffersTrainingOnDemo() {
        TradingActivity trading = newAccount("unlucky@example.com");
        View result = firstDealSettled(trading, R.id.create_deal_down);
        // The down deal lost, so the heading opens with the misfortune text.
        assertTrue(((TextView) result.findViewById(R.id.H1TV)).getText().toString().startsWith(trading.getString(R.string.unfortunately_your_forecast)));
        // A lost deal offers only the active button, which invites training on the demo account.
        assertEquals(View.GONE, result.findViewById(R.id.passive_button).getVisibility());
        TextView train = result.findViewById(R.id.active_button);
        assertEquals(trading.getString(R.string.train_on_the_demo_account), train.getText().toString());
        train.performClick();
        idle();

        // Training dismisses the result dialog and also marks the tutorial done.
        assertEquals(null, result(trading));
        assertTrue(done(trading));
    }

    @Test
    public void skipEndsTheTutorial() {
        TradingActivity trading = newAccount("skipper@example.com");
        waitFor("the forecast hint", () -> hint(trading) != null);
        // The skip button sits in the hint dialog itself.
        dialog(trading, TutorialHintDialogFragment.class).getView().findViewById(R.id.skip_button).performClick();
        idle();

        // Skipping removes the hint and ends the tutorial at once.
        assertEquals(null, hint(trading));
        assertTrue(done(trading));
        waitFor("the popups", () -> trading.findViewById(R.id.popups).getVisibility() == View.VISIBLE);
    }

    private TradingActivity newAccount(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        start();
        return waitForScreen(TradingActivity.class);
    }

    /** Follows the hints over a first deal (up or down at 1.25, settled at 1.26) to the result dialog's content. */
    private View firstDealSettled(TradingActivity trading, int button) {
        // The first hint must be the forecast hint before any rate is set.
        waitFor("the forecast hint", () -> trading.getString(R.string.make_your_forecast).equals(hint(trading)));
        server.setRate("GBPUSD", 1.25);
        // The deal button is pressed only once the payout badge shows a percentage.
        waitFor("the payout", () -> ((TextView) trading.findViewById(R.id.badge)).getText().toString().endsWith("%"));
        trading.findViewById(button).performClick();
        waitFor("the wait hint", () -> trading.getString(R.string.wait_for_the_result).equals(hint(trading)));

        // The rate moves up 0.01 before settling, which decides whether the deal won or lost.
        server.setRate("GBPUSD", 1.26);
        server.settleDeals();
        // The fragment can be found before its view exists, so the wait needs both.
        waitFor("the result", () -> result(trading) != null && result(trading).getView() != null);
        return result(trading).getView();
    }

    private static boolean done(TradingActivity trading) {
        // False until the flag has been written.
        return trading.getSharedPreferences("preferences.tutorial", Context.MODE_PRIVATE).getBoolean("TUTORIAL_DONE", false);
    }

    private static DialogFragment dialog(TradingActivity trading, Class<? extends DialogFragment> type) {
        // Null when no fragment was added with the class's simple name as its tag.
        return (DialogFragment) trading.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The big text of the hint shown, or null. */
    private static String hint(TradingActivity trading) {
        DialogFragment hint = dialog(trading, TutorialHintDialogFragment.class);
        // A hint that is missing, has no view or is no longer added counts as none.
        if (hint == null || hint.getView() == null || !hint.isAdded()) return null;
        return ((TextView) hint.getView().findViewById(R.id.H1TV)).getText().toString();
    }

    private static DialogFragment result(TradingActivity trading) {
        return dialog(trading, TutorialDealResultDialogFragment.class);
    }
}
