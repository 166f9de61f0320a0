/*
 * Gives every screen lifecycle callback and onEvent of AnalyticsListener an empty body, so a
 * subclass overrides only the hooks it needs. onEventWithParams and onEventLogged get no body
 * here, so every concrete subclass must still implement those two.
 */
package com.solritra.androidbinomo.common.analytics;

import android.os.Bundle;

import com.solritra.androidbinomo.base.BaseActivity;

public abstract class AbstractAnalyticsListener implements AnalyticsListener {

    @Override
    public void onScreenStart(BaseActivity activity) {
    }

    @Override
    public void onScreenCreate(BaseActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onEvent(String event, String params) {
    }

    @Override
    public void onScreenStop(BaseActivity activity) {
    }

    @Override
    public void onScreenSaveState(BaseActivity activity, Bundle outState) {
    }

    @Override
    public void onScreenPause(BaseActivity activity) {
    }

    @Override
    public void onScreenResume(BaseActivity activity) {
    }

}
