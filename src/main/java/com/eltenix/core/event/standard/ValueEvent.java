/*
 * A Metric subclass that exposes a string value through getValue.
 */
package com.eltenix.core.event.standard;

import com.eltenix.core.metrics.event.Metric;

public final class ValueEvent extends Metric {
    private String value;

    public String getValue() {
        return value;
    }
}
