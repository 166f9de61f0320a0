/*
 * Activity that hosts the password recovery form and logs a PASSWORD_RESET_OPEN analytics event
 * when it is created. When the fragment reports a submitted address, the activity returns it to
 * its caller and closes.
 */
package com.solritra.androidbinomo.modules.singin;

import android.content.Intent;
import android.os.Bundle;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.ui.ViewUtils;

public class PasswordRecoveryActivity extends SnackbarActivity implements PasswordRecoveryFragment.RecoveryListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        setupToolbar();
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PASSWORD_RESET_OPEN, true);
    }

    @Override
    public void onEmailSubmitted(String userEmail) {
        // SignInFragment reads this "email" extra in onActivityResult to refill its email field
        // and show the recovery message.
        setResult(RESULT_OK, new Intent().putExtra("email", userEmail));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open over the screen that comes next.
        ViewUtils.hideKeyboard(this);
    }

}
