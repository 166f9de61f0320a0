/*
 * Common base giving ticks and candles their start time.
 */
package com.solritra.androidbinomo.candles;

import java.util.Date;

public abstract class TimedValue {
    public Date time;
}
