/*
 * Defines the callbacks that Analytics forwards to: one per screen lifecycle step, plus three
 * event shapes. These are a raw event with a params string, a category and action pair, or a
 * category and action pair with a map.
 */
package com.solritra.androidbinomo.common.analytics;

import android.os.Bundle;

import com.solritra.androidbinomo.base.BaseActivity;

import java.util.Map;

public interface AnalyticsListener {

    void onScreenStart(BaseActivity activity);

    void onScreenCreate(BaseActivity activity, Bundle savedInstanceState);

    void onEvent(String event, String params);
    
    void onEventWithParams(String category, String action, Map<String, Object> params);

    void onScreenStop(BaseActivity activity);

    void onScreenSaveState(BaseActivity activity, Bundle outState);

    /**
     * The action arrives already suffixed with _first when Analytics decided this was the first
     * occurrence.
     */
    void onEventLogged(String category, String action);

	void onScreenPause(BaseActivity activity);

	void onScreenResume(BaseActivity activity);
}
