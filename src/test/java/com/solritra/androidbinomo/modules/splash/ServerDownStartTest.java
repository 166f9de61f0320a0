/*
 * Starts the app while its server address points at a closed port. The test checks that the splash
 * shows a connection error with a retry button, then brings the server up and retries into
 * sign-up.
 */
package com.solritra.androidbinomo.modules.splash;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;

import org.junit.BeforeClass;
import org.junit.Test;

/** The app starts while nothing answers at its server address; the server stand-in comes up later. */
public class ServerDownStartTest extends AppTestBase {

    @BeforeClass
    public static void serverDown() throws Exception {
        // Runs in @BeforeClass, so the closed address is in place before any test starts the app.
        pointAtClosedPort();
    }

    @Test
    public void connectionErrorThenRetryRecovers() throws Exception {
        SplashScreenActivity splash = (SplashScreenActivity) start();
        waitFor("connection error", () -> splash.findViewById(R.id.try_again).getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.please_check_your_internet_connection), text(R.id.message_text));

        // The server is brought up before the retry tap, so the retry reaches it.
        serverComesUp();
        splash.findViewById(R.id.try_again).performClick();
        waitForScreen(SignUpActivity.class);
    }
}
