/*
 * A Metric that exposes a message string. Its constructor is protected and the class is final, so
 * only code in the same package can create it.
 */
package com.eltenix.core.event.standard;

import com.eltenix.core.metrics.event.Metric;

public final class SocialPostEvent extends Metric {

    private String message;

    protected SocialPostEvent() {
        super("Social post", "sp");
    }

    public String getMessage() {
        return message;
    }
}
