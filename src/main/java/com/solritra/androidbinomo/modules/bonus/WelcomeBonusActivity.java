/*
 * Hosts WelcomeBonusFragment from its layout and routes the back button to the fragment's close(),
 * which records the coupon through its manager and finishes this activity.
 */
package com.solritra.androidbinomo.modules.bonus;

import android.os.Bundle;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;

public class WelcomeBonusActivity extends SnackbarActivity {
    WelcomeBonusFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_bonus);
        fragment = (WelcomeBonusFragment) getSupportFragmentManager().findFragmentById(R.id.welcome_bonus_fragment);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.close();
        }
    }

}
