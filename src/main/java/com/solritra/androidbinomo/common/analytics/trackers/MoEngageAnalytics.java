/*
 * Sends the app's analytics to MoEngage through one MoEHelper. onEvent's name and value become a
 * user attribute, and category and action events are tracked under the name joined by
 * Analytics.joinKey.
 */
package com.solritra.androidbinomo.common.analytics.trackers;

import android.content.Context;

import com.moengage.core.MoEHelper;
import com.solritra.androidbinomo.common.analytics.AbstractAnalyticsListener;
import com.solritra.androidbinomo.common.analytics.Analytics;

import java.util.Map;

/**
 * Hands the app's events, named category.action, and the user's properties to the push SDK.
 */
public class MoEngageAnalytics extends AbstractAnalyticsListener {
    private final MoEHelper helper;

    public MoEngageAnalytics(Context context) {
        // The helper is looked up once and reused for every call.
        helper = MoEHelper.getInstance(context);
    }

    @Override
    public void onEvent(String event, String params) {
        // For example, onEvent("user.id", "42") sets the attribute user.id to "42".
        helper.setUserAttribute(event, params);
    }

    @Override
    public void onEventWithParams(String category, String action, Map<String, Object> params) {
        // params is passed as received and may be null.
        helper.trackEvent(Analytics.joinKey(category, action), params);
    }

    @Override
    public void onEventLogged(String category, String action) {
        helper.trackEvent(Analytics.joinKey(category, action), null);
    }
}
