/*
 * Lists the codes that Metric.isStandard treats as standard events; their order does not matter.
 */
package com.eltenix.core.metrics.event;

public class MetricCodes {
    public static final String[] STANDARD_CODES = new String[] {"rp", "gs", "po", "pr", "pt", "ss"};
}
