/*
 * Runs the app with the trackers MainApplication adds and checks that events and user properties
 * reach both the stub server's analytics endpoint and the firebase_analytics.log file. Every check
 * polls through waitFor, because the SDK sends from its own threads. sent scans the requests the
 * server recorded and logged reads the log file. signedIn must run before start, so that the app
 * finds a stored session and opens trading rather than sign-up.
 */
package com.solritra.androidbinomo.common.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.eltenix.push.logic.PushReceiverService;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.FreshStartApplication;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The release set of trackers that MainApplication adds: the app's events reach the analytics SDK's
 * server and the analytics log. The SDK starts once a process, against the server of the test
 * that starts it first, so this class runs in a sandbox of its own (its classes loaded anew).
 */
@Config(application = AnalyticsTest.InstalledApplication.class, instrumentedPackages = "com.eltenix")
public class AnalyticsTest extends AppTestBase {

    /** The app as a device installs it: with the manifest's INTERNET permission, which the SDK checks. */
    public static class InstalledApplication extends FreshStartApplication {
        @Override
        public void onCreate() {
            // The permission is granted before super.onCreate, so it is already held when
            // MainApplication's start-up sets up the trackers and the SDK.
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            super.onCreate();
        }
    }

    @Test
    public void appEventsReachAnalyticsServerAndLog() {
        // Without this stored session the app stops at sign-up, as in the push-token test below.
        signedIn("events@example.com");
        start();
        waitForScreen(TradingActivity.class);
        waitFor("launch and trading events at the analytics server", () -> sent("\"name\":\"app.launch_first\"") && sent("\"name\":\"trading.open_first\""));
        waitFor("the same events in the analytics log", () -> logged("event: app.launch_first") && logged("event: trading.open_first"));
    }

    @Test
    public void userPropertiesSetOnAuthAndResetOnLogout() {
        signedIn("props@example.com");
        start();
        waitForScreen(TradingActivity.class);
        // The expected property is built from the id the server gave this user. If that id were
        // 42, the log must contain "property: user.id=42".
        long id = server.profile("props@example.com").get("id").getAsLong();
        waitFor("user id and status", () -> logged("property: user.id=" + id) && logged("property: user.status=free"));

        // Ending the session on the server sends the app back to sign-up, and the user properties
        // are then logged again with guest values.
        server.signOutEverywhere("props@example.com");
        waitForScreen(SignUpActivity.class);
        waitFor("guest properties", () -> logged("property: user.id=null") && logged("property: user.status=guest"));
    }

    @Test
    public void newPushTokenReachesAnalyticsServer() {
        start();
        waitForScreen(SignUpActivity.class);
        Robolectric.setupService(PushReceiverService.class).onNewToken("eltenix-push-token");
        waitFor("the token at the analytics server", () -> sent("eltenix-push-token"));
    }

    private void signedIn(String email) {
        // addUser returns the session token. commit writes it at once, so it is already in the
        // preferences when the launcher activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
    }

    private boolean sent(String text) {
        for (String[] request : server.eltenixRequests()) {
            // Each recorded request is an array: its second entry is the path and its third the
            // body. Only requests to the worker's core path count.
            if (request[1].startsWith("/eltenix/worker/core") && request[2].contains(text)) return true;
        }
        return false;
    }

    private boolean logged(String text) {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase_analytics.log");
        try {
            // A log that doesn't exist yet counts as "not logged" rather than as an error, so
            // waitFor just keeps polling.
            return log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
