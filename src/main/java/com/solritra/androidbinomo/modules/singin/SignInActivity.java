/*
 * Activity that hosts the sign-in screen. It reads optional "email" and "password" extras from the
 * launching intent and keeps them for SignInFragment, which reads them through the two getters in
 * its onActivityCreated. It also logs a SIGN_IN_OPEN event and chooses how the toolbar looks based
 * on the display height.
 */
package com.solritra.androidbinomo.modules.singin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.ui.ViewUtils;

public class SignInActivity extends SnackbarActivity {
    private String prefillEmail;
    private String prefillPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        Intent i = getIntent();
        // When an extra is absent, the field stays null. SignInFragment treats null as nothing to
        // prefill.
        if (i.hasExtra("email")) {
            prefillEmail = i.getStringExtra("email");
        }
        if (i.hasExtra("password")) {
            prefillPassword = i.getStringExtra("password");
        }

        setupToolbar();
        View toolbarFragment = findViewById(R.id.toolbar_fragment);
        View toolbar = findViewById(R.id.toolbar);

        // Screens taller than 1300 pixels raise the toolbar fragment above the other views and
        // make both backgrounds fully transparent with alpha 0. For example, a display 1920 pixels
        // high takes this branch, while one 1280 pixels high hides the toolbar fragment.
        if (MainApplication.getInstance().getDisplayMetrics().heightPixels > 1300) {
            toolbarFragment.bringToFront();
            toolbarFragment.getBackground().setAlpha(0);
            toolbar.getBackground().setAlpha(0);
        } else {
            if (toolbarFragment != null)
                toolbarFragment.setVisibility(View.GONE);
        }

        EventTracker.trackEvent(EventTracker.AnalyticsEvent.SIGN_IN_OPEN, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on pause so that it does not stay up after leaving the screen.
        ViewUtils.hideKeyboard(this);
    }

    public String getPrefillEmail() {
        return prefillEmail;
    }

    public String getPrefillPassword() {
        return prefillPassword;
    }

}
