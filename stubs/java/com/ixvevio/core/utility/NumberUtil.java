// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static float constrain(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
