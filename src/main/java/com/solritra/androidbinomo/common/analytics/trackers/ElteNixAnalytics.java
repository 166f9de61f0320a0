/*
 * Bridges the app's analytics listener to the ElteNix SDK. The constructor starts the SDK with the
 * app key and secret key from string resources. onEvent passes on only the "user.id" property, as
 * the user id. Category and action events become custom events named by Analytics.joinKey.
 */
package com.solritra.androidbinomo.common.analytics.trackers;

import android.content.Context;

import com.eltenix.core.ElteNix;
import com.eltenix.core.event.params.EventParams;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.AbstractAnalyticsListener;
import com.solritra.androidbinomo.common.analytics.Analytics;

import java.util.Map;

/**
 * Hands the app's events, named category.action, and the user's id to the analytics SDK.
 */
public class ElteNixAnalytics extends AbstractAnalyticsListener {

    public ElteNixAnalytics(Context context) {
        // ElteNix.init expects the main thread, so this tracker has to be constructed there.
        ElteNix.init(context, context.getString(R.string.eltenix_app_key), context.getString(R.string.eltenix_secret_key));
    }

    @Override
    public void onEvent(String event, String params) {
        // Any other user property is ignored by this tracker.
        if ("user.id".equals(event)) {
            ElteNix.setUserId(params);
        }
    }

    @Override
    public void onEventWithParams(String category, String action, Map<String, Object> params) {
        EventParams eventParams = new EventParams();
        // Each value becomes its String.valueOf text, so numbers lose their type and a null value
        // becomes "null". Null params still send an empty EventParams.
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                eventParams.putString(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        ElteNix.customEvent(Analytics.joinKey(category, action), eventParams);
    }

    @Override
    public void onEventLogged(String category, String action) {
        // ElteNix.customEvent accepts null params for an event without parameters.
        ElteNix.customEvent(Analytics.joinKey(category, action), null);
    }
}
