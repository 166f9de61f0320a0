/*
 * Checks sign-in from the app's start: it goes from the sign-up screen to sign-in, types
 * credentials, and checks the result on trading or on the fields. signIn creates the account on
 * the server first, then waits for the sign-in screen to be left and for trading to appear. Other
 * tests cover restarting on trading from the stored token, local and server errors, and password
 * recovery.
 */
package com.solritra.androidbinomo.modules.singin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class SignInTest extends AppTestBase {

    private void openSignIn() {
        // A fresh start shows sign-up first, and its sign_in link opens SignInActivity.
        start();
        waitForScreen(SignUpActivity.class);
        screen.get().findViewById(R.id.sign_in).performClick();
        waitForScreen(SignInActivity.class);
    }

    /** Signs in from the app's start as the user does; the account is made on the server first. */
    private void signIn(String email) {
        server.addUser(email, "secret12");
        openSignIn();
        type(R.id.email, email);
        type(R.id.password, "secret12");
        tap(R.id.sign_in);
        // There are two waits: first the screen must leave sign-in, then trading must appear.
        waitFor("the splash", () -> !(screen.get() instanceof SignInActivity));
        waitForScreen(TradingActivity.class);
    }

    @Test
    public void signInEndsOnTrading() {
        signIn("in@example.com");
        // A sign-in leaves a demo balance of 1000000 in the alert prefs; a missing key would read
        // as 0.
        assertEquals(1000000, screen.get().getSharedPreferences("preferences.alert", Context.MODE_PRIVATE).getLong("USER_DEFAULT_DEMO_BALANCE", 0));
    }

    /** No key store under Robolectric: the token is kept in the plain form that StartTest restores cold. */
    @Test
    public void signedInUserStartsAgainOnTrading() throws Exception {
        signIn("stay@example.com");
        String stored = screen.get().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE).getString("token", "");
        // The stored token is sent straight to /api/profile, and a 200 shows it is the server's
        // token in plain form.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/profile?authtoken=" + stored).build()).execute().code());

        // After the screen is finished, a new start must reach trading from the stored token
        // alone.
        screen.get().finish();
        start();
        waitForScreen(TradingActivity.class);
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirErrors() {
        server.addUser("wrong@example.com", "secret12");
        openSignIn();
        // An email of only spaces counts as empty, so both fields get the required-field error.
        type(R.id.email, "  ");
        tap(R.id.sign_in);
        idle();
        assertEquals("This field is required", error(R.id.email_container));
        assertEquals("This field is required", error(R.id.password_container));

        type(R.id.email, "wrong@example.com");
        type(R.id.password, "secret13");
        tap(R.id.sign_in);
        // A wrong password puts the server's message on the password field only, and the screen
        // stays on sign-in.
        waitFor("the server's error", () -> "Wrong e-mail or password".equals(error(R.id.password_container)));
        assertNull(error(R.id.email_container));
        assertTrue(screen.get() instanceof SignInActivity);
    }

    @Test
    public void passwordRecoveryMailsAndPrefillsSignIn() {
        server.addUser("forgot@example.com", "secret12");
        openSignIn();
        screen.get().findViewById(R.id.password_recovery).performClick();
        waitForScreen(PasswordRecoveryActivity.class);
        type(R.id.email, "forgot@example.com");
        tap(R.id.send);
        // Sending the recovery request returns to sign-in, with the email filled in and a message
        // shown; the server has a mail starting with "password ".
        waitForScreen(SignInActivity.class);
        assertEquals("forgot@example.com", text(R.id.email));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.password_recovery_message).getVisibility());
        assertTrue(server.mails("forgot@example.com").stream().anyMatch(mail -> mail.startsWith("password ")));
    }
}
