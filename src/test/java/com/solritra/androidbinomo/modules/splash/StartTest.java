package com.solritra.androidbinomo.modules.splash;

import android.content.Context;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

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
}
