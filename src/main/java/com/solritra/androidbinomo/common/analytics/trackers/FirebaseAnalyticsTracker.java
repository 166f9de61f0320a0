package com.solritra.androidbinomo.common.analytics.trackers;

import android.content.Context;
import android.util.Log;

import com.solritra.androidbinomo.common.analytics.AbstractAnalyticsListener;
import com.solritra.androidbinomo.common.analytics.Analytics;
import com.solritra.androidbinomo.common.logging.loggers.DebugLogger;

import java.util.Map;

/**
 * The release build's analytics events and user properties. The analytics service isn't part of
 * this build, so they are kept in the app's files folder (firebase_analytics.log).
 */
public class FirebaseAnalyticsTracker extends AbstractAnalyticsListener {
    private final DebugLogger events;

    public FirebaseAnalyticsTracker(Context context) {
        events = new DebugLogger(context, "firebase_analytics.log") { };
    }

    @Override
    public void onEvent(String event, String params) {
        events.onLog(Log.INFO, "property", event + "=" + params, null);
    }

    @Override
    public void onEventWithParams(String category, String action, Map<String, Object> params) {
        events.onLog(Log.INFO, "event", Analytics.joinKey(category, action) + " " + params, null);
    }

    @Override
    public void onEventLogged(String category, String action) {
        events.onLog(Log.INFO, "event", Analytics.joinKey(category, action), null);
    }
}
