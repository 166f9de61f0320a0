package com.solritra.androidbinomo.modules.splash;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartEndsOnSignUp() {
        start();
        waitForScreen(SignUpActivity.class);
    }
}
