// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

import android.graphics.Color;
import android.graphics.Paint;

public class SolidBrushStyle extends BrushStyle {
    public final int color;

    public SolidBrushStyle(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isVisible() {
        return Color.alpha(color) > 0;
    }

    @Override
    public void initPaint(Paint paint, int offsetX, int offsetY, int boundsWidth, int boundsHeight) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SolidBrushStyle && ((SolidBrushStyle) o).color == color;
    }

    @Override
    public int hashCode() {
        return color;
    }
}
