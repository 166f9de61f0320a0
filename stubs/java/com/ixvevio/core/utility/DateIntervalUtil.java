// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility;

/** Time intervals in milliseconds. */
public final class DateIntervalUtil {
    private DateIntervalUtil() {
    }

    public static long fromMinutes(double minutes) {
        return (long) (minutes * 60_000);
    }
}
