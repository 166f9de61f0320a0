/*
 * A pass-through activity: on creation it starts SplashScreenActivity and calls finish(), so it
 * does not remain in the back stack.
 */
package com.solritra.androidbinomo.modules.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LogoScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Intent myIntent = new Intent(this, SplashScreenActivity.class);
        startActivity(myIntent);
        finish();
    }

}
