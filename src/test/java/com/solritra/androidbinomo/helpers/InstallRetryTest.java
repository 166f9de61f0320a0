/*
 * Starts the app while its server address points at a port where nothing listens, then delivers
 * install conversion data while the splash screen shows its connection error. Next it starts the
 * stub server on that port, retries, signs up, and waits until the server records the install. The
 * static setup chooses the closed port, and serverComesUp must then reuse the same port.
 */
package com.solritra.androidbinomo.helpers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;
import com.solritra.androidbinomo.modules.splash.SplashScreenActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** Conversion data that arrives while the server can't be reached is sent when the app connects again. */
public class InstallRetryTest extends AppTestBase {

    @BeforeClass
    public static void serverDown() throws Exception {
        // JUnit runs the superclass's class setup first, so the stub server is already running
        // when this points "solritra.server" at a closed port instead.
        pointAtClosedPort();
    }

    @Test
    public void installFailedOfflineIsSentOnReconnect() throws Throwable {
        SplashScreenActivity splash = (SplashScreenActivity) start();
        // The retry control appearing shows that the app has failed to reach the server.
        waitFor("connection error", () -> splash.findViewById(R.id.try_again).getVisibility() == View.VISIBLE);
        InstallTrackerTest.conversionListener().onInstallConversionDataLoaded(Collections.singletonMap("agency", "Rocket10"));

        // The stub server restarts on the very port the app was given, so the retry can reach it
        // without any setting changing.
        serverComesUp();
        splash.findViewById(R.id.try_again).performClick();
        SignUpActivity signUp = waitForScreen(SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.email)).setText("installed@example.com");
        ((EditText) signUp.findViewById(R.id.password)).setText("secret12");
        signUp.findViewById(R.id.sign_up).findViewById(R.id.button).performClick();
        waitForScreen(TradingActivity.class);
        waitFor("the install sent again on reconnect", () -> !server.installs().isEmpty());
        // Only the first install the server recorded is checked: its "a" field must carry the
        // expected value.
        assertEquals("3f9a6a789c70", InstallTrackerTest.str(server.installs().get(0), "a"));
    }
}
