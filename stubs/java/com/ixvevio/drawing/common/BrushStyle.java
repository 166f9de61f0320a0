// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

import android.graphics.Paint;

/** A fill; initPaint sets it up for the given bounds. */
public abstract class BrushStyle extends Style {
    public abstract int getColor();

    public abstract void initPaint(Paint paint, int offsetX, int offsetY, int boundsWidth, int boundsHeight);
}
