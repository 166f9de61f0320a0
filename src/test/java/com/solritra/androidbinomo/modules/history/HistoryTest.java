/*
 * Seeds settled option deals and a closed CFD on the test server, opens history from trading, and
 * reads both pages: the option list and the CFD list. Each page is a recycler with a header row.
 * page() polls the fragment manager until a fragment of the given type has a view, and firstName
 * reads child 1 because child 0 is the header. The second test checks the empty state and its
 * add-funds button.
 */
package com.solritra.androidbinomo.modules.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The history loads only away from portrait (its presenters' rule); the manifest pins it to landscape, which Robolectric does not apply, so the device lies on its side. */
@Config(qualifiers = "land")
public class HistoryTest extends AppTestBase {

    /**
     * The token is stored before start so the app opens on trading as this user.
     */
    private static void signIn(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
    }

    private HistoryActivity openHistory() {
        start();
        waitForSettled(TradingActivity.class).findViewById(R.id.deals_image).performClick();
        return waitForScreen(HistoryActivity.class);
    }

    /**
     * Scans all fragments on every poll, since they may be added later; if several match, the last
     * one's view is kept.
     */
    private View page(HistoryActivity history, Class<? extends Fragment> type) {
        View[] page = new View[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) page[0] = fragment.getView();
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler);
    }

    private static String firstName(View page) {
        return ((TextView) list(page).getChildAt(1).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void settledDealsOfEachKindAndTheNextPage() throws Exception {
        String email = "history@example.com";
        signIn(email);
        // 21 deals is one more than a page of 20. With the header, the first page has 21 rows, and
        // after the next page loads there are 22.
        for (int i = 0; i < 21; i++) {
            server.deal(email, "create_deal", "{\"ric\":\"EURUSD\",\"trend\":\"call\",\"option_type\":\"turbo\",\"amount\":100,"
                    + "\"deal_type\":\"demo\",\"expire_at\":" + (System.currentTimeMillis() + 120000) + "}");
        }
        server.settleDeals();
        // The CFD is closed using the object returned when it was created, giving a single CFD row
        // after the header.
        JsonObject cfd = server.deal(email, "create", "{\"ric\":\"BTCUSD\",\"trend\":\"put\",\"amount\":1000,\"deal_type\":\"demo\",\"leverage\":10}");
        server.deal(email, "close", cfd.toString());

        HistoryActivity history = openHistory();
        // The manifest pins landscape, but the rotation here comes from the config qualifier.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, history.getPackageManager().getActivityInfo(history.getComponentName(), 0).screenOrientation);
        View options = page(history, HistoryBinFragment.class);
        View cfds = page(history, HistoryCfdFragment.class);
        // a header row above a page of 20 deals
        waitFor("the first page", () -> list(options).getAdapter().getItemCount() == 21 && list(cfds).getAdapter().getItemCount() == 2);
        assertEquals("EUR/USD", firstName(options));
        assertEquals("Bitcoin", firstName(cfds));

        // Scrolling far past the end triggers loading of the next page.
        list(options).scrollBy(0, 10000);
        waitFor("the second page", () -> list(options).getAdapter().getItemCount() == 22);
    }

    @Test
    public void noDealsOffersFunds() {
        signIn("nodeals@example.com");
        HistoryActivity history = openHistory();
        View options = page(history, HistoryBinFragment.class);
        // With no deals, the empty-state container shows and the list is hidden. Add funds then
        // starts the PAYMENT action, read from the shadow application.
        waitFor("the empty state", () -> options.findViewById(R.id.no_deals_label_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(options).getVisibility());
        options.findViewById(R.id.add_funds).performClick();
        idle();
        assertEquals("com.solritra.PAYMENT", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
