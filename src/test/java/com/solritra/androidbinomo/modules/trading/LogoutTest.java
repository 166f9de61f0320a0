/*
 * Checks three ways a signed-in trading session ends on the sign-up screen: the menu's exit entry,
 * a server-side sign-out of every session, and a request made with an already revoked token. Each
 * test seeds a server user, stores its token before start, and finally expects the stored token to
 * be gone.
 */
package com.solritra.androidbinomo.modules.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LogoutTest extends TradingTestBase {

    private SharedPreferences auth() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE);
    }

    /**
     * The token is committed before start() so the app launches signed in, and it is returned for
     * later checks against the server.
     */
    private String startSignedIn(String email) {
        String token = server.addUser(email, "secret12");
        auth().edit().putString("token", token).commit();
        start();
        waitForScreen(TradingActivity.class);
        return token;
    }

    /**
     * Asks the server directly, without the app, so a 401 here shows the token itself is no longer
     * accepted.
     */
    private int profileStatus(String token) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/profile?authtoken=" + token).build()).execute().code();
    }

    @Test
    public void menuLogoutEndsOnSignUp() throws Exception {
        String token = startSignedIn("out@example.com");
        screen.get().findViewById(R.id.menu_layout).performClick();
        DialogFragment[] menu = new DialogFragment[1];
        // The one-element array lets the lambda hand the found fragment out, and the view check
        // waits for the dialog's layout to exist.
        waitFor("the menu", () -> (menu[0] = (DialogFragment) ((TradingActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag("MenuDialogFragment")) != null && menu[0].getView() != null);
        menu[0].getView().findViewById(R.id.exit).performClick();
        waitForScreen(SignUpActivity.class);
        assertNull(auth().getString("token", null));
        // The server-side sign-out may land after the screen change, so the 401 is polled; the
        // checked exception is wrapped because the condition cannot throw it.
        waitFor("sign out", () -> {
            try {
                return profileStatus(token) == 401;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void signedOutOnTheServerEndsOnSignUp() {
        startSignedIn("revoked@example.com");
        server.signOutEverywhere("revoked@example.com");
        waitForScreen(SignUpActivity.class);
        assertNull(auth().getString("token", null));
    }

    @Test
    public void requestWithARevokedTokenEndsOnSignUp() throws Exception {
        String token = startSignedIn("stale@example.com");
        // Revokes the token behind the app's back, so only the app's next request (the refresh on
        // the second account row) can reveal it.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/sign_out?authtoken=" + token).build()).execute().close();
        ListView accounts = openMenu(R.id.balance_spinner);
        click(accounts.getChildAt(1).findViewById(R.id.refresh));
        waitForScreen(SignUpActivity.class);
        assertNull(auth().getString("token", null));
    }
}
