/*
 * Screen for signing up: it shows the sign-up layout, records a SIGN_UP_OPEN analytics event each
 * time it is created, and hides the soft keyboard whenever it pauses.
 */
package com.solritra.androidbinomo.modules.singup;

import android.os.Bundle;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.ui.ViewUtils;

public class SignUpActivity extends SnackbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        EventTracker.trackEvent(EventTracker.AnalyticsEvent.SIGN_UP_OPEN, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.hideKeyboard(this);
    }
}
