/*
 * Writes each tracked event to AppLog at DEBUG level, tagged DebugAnalytics. AppLog drops them
 * unless its minimum level has been lowered from the default INFO to DEBUG or below.
 */
package com.solritra.androidbinomo.common.analytics.trackers;

import android.content.Context;
import android.util.Log;

import com.solritra.androidbinomo.common.analytics.AbstractAnalyticsListener;
import com.solritra.androidbinomo.common.logging.AppLog;

import java.util.Map;

/**
 * The debug build's tracker: every event goes to the app's log.
 */
public class DebugAnalytics extends AbstractAnalyticsListener {

    public DebugAnalytics(Context context) {
    }

    @Override
    public void onEvent(String event, String params) {
        // For example, onEvent("user.id", "42") logs "event user.id: 42".
        AppLog.log(Log.DEBUG, DebugAnalytics.class, "event %s: %s", event, params);
    }

    @Override
    public void onEventWithParams(String category, String action, Map<String, Object> params) {
        // The map is written through its toString, for example "event deal.open {asset=X}".
        AppLog.log(Log.DEBUG, DebugAnalytics.class, "event %s.%s %s", category, action, params);
    }

    @Override
    public void onEventLogged(String category, String action) {
        AppLog.log(Log.DEBUG, DebugAnalytics.class, "event %s.%s", category, action);
    }
}
