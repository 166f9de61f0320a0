package com.solritra.androidbinomo.modules.cashier;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** A user who signed in before and finished the tutorial (so trading shows its popups), on trading. */
public abstract class PaymentTestBase extends AppTestBase {

    protected String startSignedIn(String email) {
        String token = server.addUser(email, "secret12");
        startSignedIn(email, token);
        return token;
    }

    protected void startSignedIn(String email, String token) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences.auth", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        app.getSharedPreferences("preferences.tutorial", Context.MODE_PRIVATE).edit()
                .putBoolean("TUTORIAL_DONE", true).commit();
        start();
        waitForScreen(TradingActivity.class);
    }

    /** Once the current screen has finished, trading comes back to the front. */
    protected TradingActivity backToTrading() {
        return waitForScreen(TradingActivity.class);
    }

    /** Lets a frame pass, so that views changed since the last one are laid out. */
    protected boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        return true;
    }
}
