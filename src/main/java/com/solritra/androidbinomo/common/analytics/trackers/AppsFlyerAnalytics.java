/*
 * Forwards the app's events to AppsFlyer's trackEvent under one name built by Analytics.joinKey
 * from the category and action.
 */
package com.solritra.androidbinomo.common.analytics.trackers;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.solritra.androidbinomo.common.analytics.AbstractAnalyticsListener;
import com.solritra.androidbinomo.common.analytics.Analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's events to the AppsFlyer SDK, named category.action.
 */
public class AppsFlyerAnalytics extends AbstractAnalyticsListener {
    private final Context context;

    public AppsFlyerAnalytics(Context context) {
        // Holds the application context rather than the one passed in, so the tracker doesn't keep
        // an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onEventWithParams(String category, String action, Map<String, Object> params) {
        // A null params map is replaced by a new empty map, so trackEvent always receives a map.
        AppsFlyerLib.getInstance().trackEvent(context, Analytics.joinKey(category, action), params != null ? params : new HashMap<String, Object>());
    }

    @Override
    public void onEventLogged(String category, String action) {
        // An event without parameters sends an immutable empty map.
        AppsFlyerLib.getInstance().trackEvent(context, Analytics.joinKey(category, action), Collections.<String, Object>emptyMap());
    }
}
