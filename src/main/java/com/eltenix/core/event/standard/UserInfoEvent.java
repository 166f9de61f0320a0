/*
 * Collects the locale, carrier, network operator, user agent and optional account values into a
 * Metric.
 */
package com.eltenix.core.event.standard;

import android.content.Context;

import java.util.Locale;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.utils.PhoneInfo;

public final class UserInfoEvent extends Metric {

    public UserInfoEvent(Context context, String crossUid, long registered) {
        super("User Info", "ui");

        Locale locale = context.getResources().getConfiguration().locale;
        // A missing locale is stored as an empty string, not omitted.
        put("locale", locale == null ? "" : locale.toString());

        String carrier = PhoneInfo.getCarrier(context);
        // getCarrier must not return null here, because equals is called on it directly.
        if (!carrier.equals(""))
            put("carrier", carrier);

        int operator = PhoneInfo.getNetworkOperator(context);
        if (operator != 0)
            put("networkOperator", operator);

        put("userAgent", System.getProperty("http.agent"));

        if (crossUid != null && !crossUid.equals(""))
            put("crossUid", crossUid);

        // Zero or negative timestamps are left out.
        if(registered > 0)
            put("registered", (long)(registered));
    }

}
