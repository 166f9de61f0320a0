/*
 * Sends analytics calls out to every registered listener through static methods, and keeps a
 * record in private shared preferences of which first-time event keys have already been reported.
 * Call init with a Context before logging so that first-time tracking can persist. addListener
 * registers receivers, and each screen or event method then loops over the one shared listener set
 * in its iteration order, which a HashSet does not define.
 */
package com.solritra.androidbinomo.common.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solritra.androidbinomo.base.BaseActivity;

import java.util.HashSet;
import java.util.Map;

public class Analytics {

    /**
     * Shared by all methods. Adding the same listener twice keeps one entry, because HashSet
     * compares entries with equals and hashCode.
     */
    private static final HashSet<AnalyticsListener> listeners = new HashSet<>();
    /**
     * Null until init runs. markSeen and wasSeen both check for null, so logging before init still
     * reaches listeners but stores nothing.
     */
    private static SharedPreferences prefs;

    /**
     * Opens the preferences file named analytics in private mode. Calling init again only replaces
     * the reference.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    /**
     * Builds the preference key. For example, category app and action launch_first give
     * app.launch_first.
     */
    public static String joinKey(String category, String action) {
        return category + "." + action;
    }

    public static void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }


    /**
     * With first set, the very first call reports the suffixed action and later calls report it
     * plain. For example, logEvent("app", "launch", true) sends launch_first once and launch
     * afterwards. Without prefs, every such call sends the suffixed action; with first false, the
     * action goes out unchanged.
     */
    public static void logEvent(String category, String action, boolean first) {
        // The first occurrence of the event is reported with a "_first" suffix
        if (first) {
            String firstAction = action + "_first";
            String key = joinKey(category, firstAction);
            if (!wasSeen(key)) {
                // The key is stored before the listeners run, so a listener that throws still
                // leaves the event counted as seen.
                markSeen(key);
                action = firstAction;
            }
        }
        for (AnalyticsListener listener : listeners) {
            listener.onEventLogged(category, action);
        }
    }

    /**
     * Follows the same first-time rule as logEvent. params is handed to each listener as given,
     * null included.
     */
    public static void logEventWithParams(String category, String action, boolean first, Map<String, Object> params) {
        // The first occurrence of the event is reported with a "_first" suffix
        if (first) {
            String firstAction = action + "_first";
            String key = joinKey(category, firstAction);
            if (!wasSeen(key)) {
                markSeen(key);
                action = firstAction;
            }
        }
        for (AnalyticsListener listener : listeners) {
            listener.onEventWithParams(category, action, params);
        }
    }

    public static void onScreenStart(BaseActivity activity) {
        for (AnalyticsListener listener : listeners) {
            listener.onScreenStart(activity);
        }
    }

    public static void onScreenStop(BaseActivity activity) {
        for (AnalyticsListener listener : listeners) {
            listener.onScreenStop(activity);
        }
    }

    public static void onScreenPause(BaseActivity activity) {
        for (AnalyticsListener listener : listeners) {
            listener.onScreenPause(activity);
        }
    }
    public static void onScreenResume(BaseActivity activity) {
        for (AnalyticsListener listener : listeners) {
            listener.onScreenResume(activity);
        }
    }
    public static void onScreenCreate(BaseActivity activity, Bundle savedInstanceState) {
        for (AnalyticsListener listener : listeners) {
            listener.onScreenCreate(activity, savedInstanceState);
        }
    }
    /**
     * A screen restored from its saved state counts as created with that state.
     */
    public static void onScreenRestoreState(BaseActivity activity, Bundle savedInstanceState) {
        onScreenCreate(activity, savedInstanceState);
    }

    public static void onScreenSaveState(BaseActivity activity, Bundle outState) {
        for (AnalyticsListener listener : listeners) {
            listener.onScreenSaveState(activity, outState);
        }
    }

    /**
     * Passes event and params straight through, with no first-time check and no preferences
     * access.
     */
    public static void sendEvent(String event, String params) {
        for (AnalyticsListener listener : listeners) {
            listener.onEvent(event, params);
        }
    }

    private static void markSeen(String key) {
        // apply writes to disk in the background, but the in-memory value is visible to wasSeen at
        // once, so a second call right away is not treated as first.
        if (prefs != null) prefs.edit().putBoolean(key, true).apply();
    }

    private static boolean wasSeen(String key) {
        return prefs != null && prefs.getBoolean(key, false);
    }
}
