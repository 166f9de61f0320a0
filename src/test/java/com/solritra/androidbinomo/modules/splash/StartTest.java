/*
 * Checks where a start ends: on sign-up with no token, on trading with a stored token, and on the
 * splash depending on the version the server publishes. The leaving hook keeps the splash activity
 * as it is left, because it may be gone before waitForScreen looks. restoreVersion republishes the
 * default version after each test, so a forced update does not carry into the next one.
 */
package com.solritra.androidbinomo.modules.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartEndsOnSignUp() {
        start();
        waitForScreen(SignUpActivity.class);
    }

    @Test
    public void storedTokenStartsOnTrading() {
        String token = server.addUser("start@example.com", "secret12");
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        start();
        waitForScreen(TradingActivity.class);
    }

    @After
    public void restoreVersion() {
        // Puts back the same three values the other tests in this class run with.
        server.publishVersion("4.0.2", 410, 400);
    }

    /**
     * Set only by leaving; read by newerBuildIsOfferedAndStartGoesOn after the start has already
     * moved on.
     */
    private Activity splash;

    @Override
    protected void leaving(Activity activity) {
        // the splash may go by within one look at the screen
        if (activity instanceof SplashScreenActivity) splash = activity;
    }

    @Test
    public void newerBuildIsOfferedAndStartGoesOn() {
        // The offer shows, yet the start goes on to sign-up, so the message is read from the kept
        // splash.
        server.publishVersion("4.1.0", 420, 400);
        start();
        waitForScreen(SignUpActivity.class);
        assertEquals("A new version is available: 4.1.0", ((android.widget.TextView) splash.findViewById(R.id.message_text)).getText().toString());
    }

    @Test
    public void buildBelowMinimumStopsOnForcedUpdate() {
        server.publishVersion("5.0.0", 500, 450);
        start();
        SplashScreenActivity splash = waitForScreen(SplashScreenActivity.class);
        waitFor("the update offer", () -> splash.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertEquals("A new version is available: 5.0.0", text(R.id.message_text));
        assertEquals("Update", text(R.id.button));
        idle();
        // After idle the splash is still current, so the start does not go on.
        assertEquals(splash, current());
    }
}
