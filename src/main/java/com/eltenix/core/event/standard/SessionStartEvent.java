/*
 * An event built from the names "SessionStart" and "ss", with no fields added.
 */
package com.eltenix.core.event.standard;

import com.eltenix.core.metrics.event.Metric;

public class SessionStartEvent extends Metric {

    public SessionStartEvent(long clientTime) {
        super("SessionStart", "ss");
    }

}
