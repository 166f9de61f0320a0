/*
 * Base for the app's screens on top of Nucleus's presenter-backed AppCompat activity. It keeps the
 * screen on, passes each lifecycle step to Analytics, and while resumed listens for a local
 * "logout" broadcast that sends the user back to the splash screen. The receiver is created in
 * onResume and unregistered in onPause, so only a resumed activity reacts to logout. Subclasses
 * call setupToolbar after setting a layout that has a toolbar view.
 */
package com.solritra.androidbinomo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.Analytics;
import com.solritra.androidbinomo.modules.splash.SplashScreenActivity;
import nucleus.presenter.Presenter;
import nucleus.view.NucleusAppCompatActivity;

public abstract class BaseActivity<P extends Presenter> extends NucleusAppCompatActivity<P> {
    /**
     * Receiver from the latest onResume. It is null when createLogoutReceiver returns null, and
     * then nothing is registered or unregistered.
     */
    private BroadcastReceiver logoutReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Does nothing if the layout has no view with id toolbar. Otherwise it makes that view the
     * action bar and shows the up arrow, so it must run after the content view is set.
     */
    protected void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    protected void onPause() {
        Analytics.onScreenPause(this);
        if (logoutReceiver != null) {
            LocalBroadcastManager
                    .getInstance(this)
                    .unregisterReceiver(logoutReceiver);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on each resume. Subclasses can override createLogoutReceiver and
        // return null to opt out of logout handling.
        logoutReceiver = createLogoutReceiver();
        if (logoutReceiver != null) {
            LocalBroadcastManager
                    .getInstance(this)
                    .registerReceiver(logoutReceiver, new IntentFilter("logout"));
        }
        Analytics.onScreenResume(this);
    }

    @Override
    protected void onStart() {
        Analytics.onScreenStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Analytics.onScreenStop(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Analytics.onScreenSaveState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Analytics.onScreenRestoreState(this, savedInstanceState);
    }

    /**
     * The default receiver checks the action again, starts the splash screen and finishes this
     * activity so it leaves the back stack.
     */
    protected BroadcastReceiver createLogoutReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if ("logout".equals(intent.getAction())) {
                    startActivity(new Intent(context, SplashScreenActivity.class));
                    finish();
                }
            }
        };
    }
}
