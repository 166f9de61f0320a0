/*
 * Reports an engagement length as a Metric, attaching the session id before the length field.
 */
package com.eltenix.core.event.standard;

import com.eltenix.core.metrics.event.Metric;

public class UserEngagementEvent extends Metric {

    public UserEngagementEvent(long length) {
        super("UserEngagement", "ue");

        addSessionId();
        put("length", length);
    }

}
