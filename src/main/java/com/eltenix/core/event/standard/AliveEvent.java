/*
 * An event built from the names "Alive" and "al" alone, with no fields of its own.
 */
package com.eltenix.core.event.standard;

import com.eltenix.core.metrics.event.Metric;

public class AliveEvent extends Metric {

    public AliveEvent() {
        super("Alive", "al");
    }
}
