/*
 * Sends analytics events for a push notification being received, clicked or swiped away. Each of
 * the three public methods builds one parameter map and reports it as a single event. The map
 * holds the current UTC time plus four string fields copied from the notification Bundle. The key
 * names are public static so that PaymentNotifier can read the same keys back from preferences
 * when it reports a checkout.
 */
package com.solritra.androidbinomo.session;

import android.os.Bundle;

import com.solritra.androidbinomo.common.analytics.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NotificationTracker {

    public static String timeKey = "notification_time";
    /**
     * This key is not read here; PaymentNotifier uses it to read the stored notification time in
     * epoch milliseconds.
     */
    public static String timeInMillisKey = "notification_time_in_millis";
    public static String campaignIdKey = "gcm_campaign_id";
    public static String titleKey = "gcm_title";
    public static String alertKey = "gcm_alert";
    public static String activityNameKey = "gcm_activityName";

    /**
     * Package-private, so code outside this package gets instances through
     * NotificationTrackerFactory.
     */
    NotificationTracker() {

    }

    public void trackSwiped(Bundle payload) {
        Map<String, Object> params = buildParams(payload);
        EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.NOTIFICACATION_SWIPED, true, params);
    }

    public void trackReceived(Bundle payload) {
        Map<String, Object> params = buildParams(payload);
        EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.NOTIFICACATION_RECEIVED, true, params);
    }

    public void trackClicked(Bundle payload) {
        Map<String, Object> params = buildParams(payload);
        EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.NOTIFICACATION_CLICKED, true, params);
    }

    /**
     * Builds the parameters fresh on every call, so each event carries the time at which it was
     * tracked rather than the time the notification was sent.
     */
    private Map<String, Object> buildParams(Bundle payload) {
        final Map<String, Object> params = new HashMap<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A fixed US locale keeps the digits and layout independent of the device language. The
        // formatter is given the UTC zone so the text matches the calendar's UTC instant instead
        // of the device's zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormatter.setTimeZone(calendar.getTimeZone());
        params.put(timeKey, dateFormatter.format(calendar.getTime()));
        // Bundle.getString returns null for a missing key, and HashMap accepts null values, so
        // absent payload fields are sent as nulls. The payload itself must not be null.
        params.put(campaignIdKey, payload.getString(campaignIdKey));
        params.put(titleKey, payload.getString(titleKey));
        params.put(alertKey, payload.getString(alertKey));
        params.put(activityNameKey, payload.getString(activityNameKey));
        return params;
    }
}
