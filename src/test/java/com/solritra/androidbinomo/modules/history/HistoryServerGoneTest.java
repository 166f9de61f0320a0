/*
 * Signs in, waits for trading to settle, then shuts the test server down before opening history,
 * so history's requests fail. The landscape qualifier matters because history loads only away from
 * portrait; without it no request would be made and no error would appear.
 */
package com.solritra.androidbinomo.modules.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server goes away while the trading screen is shown; the history then fails to load. */
@Config(qualifiers = "land")
public class HistoryServerGoneTest extends AppTestBase {

    @Test
    public void failedLoadShowsTheUnknownError() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser("gone@example.com", "secret12")).commit();
        start();
        TradingActivity trading = waitForSettled(TradingActivity.class);
        // The shutdown comes after trading has settled, so only history's requests reach the
        // stopped server.
        server.shutdown();
        trading.findViewById(R.id.deals_image).performClick();
        HistoryActivity history = waitForScreen(HistoryActivity.class);
        // The error appears in a snackbar, whose text view exists only once the snackbar has been
        // added.
        waitFor("the error", () -> history.findViewById(R.id.snackbar_text) != null);
        assertEquals(history.getString(R.string.unknown_error), ((TextView) history.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
