/*
 * A Metric subclass that exposes an int count, which starts at zero.
 */
package com.eltenix.core.event.standard;

import com.eltenix.core.metrics.event.Metric;

public final class CounterEvent extends Metric {
    private int count;

    public int getCount() {
        return count;
    }
}
