// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.utility;

import android.graphics.Color;

public final class ColorUtil {
    private ColorUtil() {
    }

    public static int alpha(int color) {
        return Color.alpha(color);
    }

    /** The same alpha with the colour channels inverted. */
    public static int getInvertedColor(int color) {
        return color ^ 0x00FFFFFF;
    }
}
