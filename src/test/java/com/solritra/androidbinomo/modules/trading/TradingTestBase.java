package com.solritra.androidbinomo.modules.trading;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentBase;
import com.solritra.androidbinomo.views.Spinner;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Starts the app signed in (a stored token, the tutorial and the welcome bonus seen) and works the trading screen as a user does. */
public abstract class TradingTestBase extends AppTestBase {

    protected TradingActivity startTrading(String email) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences.auth", Context.MODE_PRIVATE).edit().putString("token", server.addUser(email, "secret12")).commit();
        app.getSharedPreferences("preferences.tutorial", Context.MODE_PRIVATE).edit().putBoolean("TUTORIAL_DONE", true).commit();
        app.getSharedPreferences("preferences.common", Context.MODE_PRIVATE).edit().putBoolean("welcome_shown", true).commit();
        start();
        TradingActivity trading = waitForScreen(TradingActivity.class);
        waitFor("a chart", () -> charts() != null && charts().isResumed());
        return trading;
    }

    private long lastIdle;

    /** Lets the app's clock (animations, delayed posts) run on with the real one. */
    @Override
    protected void idle() {
        long now = System.currentTimeMillis();
        long elapsed = lastIdle == 0 ? 0 : Math.min(now - lastIdle, 1000);
        lastIdle = now;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed));
    }

    protected TradingActivity trading() {
        return (TradingActivity) screen.get();
    }

    protected ChartsFragmentBase charts() {
        for (android.support.v4.app.Fragment f : trading().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartsFragmentBase) return (ChartsFragmentBase) f;
        }
        return null;
    }

    protected void click(View view) {
        view.performClick();
        current();
    }

    /** Taps a spinner until its menu shows (a chart's spinners wait for the chart's data), and returns the menu's list. */
    protected ListView openMenu(int spinnerId) {
        Spinner spinner = trading().findViewById(spinnerId);
        waitFor("the menu of " + spinner, () -> {
            if (!spinner.isRootMenuShown()) click(spinner);
            return ((ListView) spinner.getRootMenuView()).getChildCount() > 0;
        });
        return (ListView) spinner.getRootMenuView();
    }

    /** Opens a toolbar spinner and taps its root menu row with the given text. */
    protected void pickRoot(int spinnerId, String text) {
        ListView list = openMenu(spinnerId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(textIn(row))) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                current();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks an asset in the toolbar: its section, then its row (for options, the badge of the option type). */
    protected void pickAsset(String section, String name, int badgeId) {
        pickRoot(R.id.assets_spinner, section);
        RecyclerView recycler = ((Spinner) trading().findViewById(R.id.assets_spinner)).getSubMenuView().findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                click(badgeId == 0 ? row : row.findViewById(badgeId));
                return;
            }
        }
        throw new AssertionError("no asset " + name);
    }

    private static CharSequence textIn(View row) {
        if (row instanceof TextView) return ((TextView) row).getText();
        return ((TextView) row.findViewById(R.id.subtitle)).getText();
    }
}
