/*
 * Hands a new push token to the app's messaging service and checks the server's list of push
 * subscriptions. There are two orders: a token that arrives while signed out is held until
 * sign-up, and a token that arrives while signed in is subscribed without further steps.
 * subscribed matches a subscription on both email and token, so a subscription for another user or
 * token does not pass.
 */
package com.solritra.androidbinomo.common.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.notifications.fcm.SolritraFirebaseMessagingService;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push token that the messaging service hands to the push SDK is subscribed at the server for the signed-in user. */
public class PushTokenTest extends AppTestBase {

    @Test
    public void tokenWhileSignedOutIsSubscribedAfterSignUp() {
        start();
        Activity signUp = waitForScreen(SignUpActivity.class);
        Robolectric.setupService(SolritraFirebaseMessagingService.class).onNewToken("token-signed-out");
        // After the main looper's pending work has run, the server must still hold no
        // subscription, since no user is signed in yet.
        idle();
        assertTrue(server.pushSubscriptions().isEmpty());

        ((EditText) signUp.findViewById(R.id.email)).setText("pushed@example.com");
        ((EditText) signUp.findViewById(R.id.password)).setText("secret12");
        // The sign-up control is a ProgressButton, whose inner button takes the click (as in
        // AppTestBase.tap).
        signUp.findViewById(R.id.sign_up).findViewById(R.id.button).performClick();
        waitForScreen(TradingActivity.class);
        // The token from before sign-up must now appear under the new account's email.
        waitFor("the subscription", () -> subscribed("pushed@example.com", "token-signed-out"));
    }

    @Test
    public void tokenWhileSignedInIsSubscribedAtOnce() {
        // Storing the session before start makes the app open straight into trading.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser("signed@example.com", "secret12")).commit();
        start();
        waitForScreen(TradingActivity.class);
        Robolectric.setupService(SolritraFirebaseMessagingService.class).onNewToken("token-signed-in");
        waitFor("the subscription", () -> subscribed("signed@example.com", "token-signed-in"));
    }

    private boolean subscribed(String email, String token) {
        for (String[] subscription : server.pushSubscriptions()) {
            // A subscription entry holds the email first and the token second.
            if (subscription[0].equals(email) && subscription[1].equals(token)) return true;
        }
        return false;
    }
}
