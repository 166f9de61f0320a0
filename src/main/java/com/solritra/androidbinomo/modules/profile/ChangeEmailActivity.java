/*
 * Shows the change-email layout and sets up its toolbar through the snackbar-capable base
 * activity.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;

public class ChangeEmailActivity extends SnackbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        setupToolbar();
    }
}
