/*
 * Stroke style with one ARGB colour. It is visible only with a positive thickness and a non-zero
 * alpha, and the colour joins the PenStyle fields in equals and hashCode.
 */
package com.ixvevio.drawing.common;

import android.graphics.Color;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidPenStyle extends PenStyle {

    /**
     * Opaque black, width 1, no antialiasing, no dash pattern.
     */
    public static final SolidPenStyle DEFAULT_PEN_STYLE = new SolidPenStyle(Color.BLACK, false, 1f, null);

    public final int color;

    public SolidPenStyle(int color, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isVisible() {
        if (!super.isVisible()) return false;

        // A fully transparent colour hides the pen however thick it is.
        return ColorUtil.alpha(color) > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SolidPenStyle that = (SolidPenStyle) o;

        return color == that.color;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + color;
        return result;
    }
}
