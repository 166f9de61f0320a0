/*
 * Stroke style whose colour comes from a linear gradient brush style. It is visible only with a
 * positive thickness and a visible gradient, and getColor returns the gradient's first colour.
 * Equality adds the gradient to the PenStyle fields.
 */
package com.ixvevio.drawing.common;

public class LinearGradientPenStyle extends PenStyle {

    public final LinearGradientBrushStyle gradientStyle;

    public LinearGradientPenStyle(LinearGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.gradientStyle = gradientStyle;
    }

    @Override
    public boolean isVisible() {
        if (!super.isVisible()) return false;

        return gradientStyle.isVisible();
    }

    @Override
    public int getColor() {
        return gradientStyle.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals has already checked the class and compared thickness, antialiasing and dash
        // array.
        if (!super.equals(o)) return false;

        LinearGradientPenStyle that = (LinearGradientPenStyle) o;

        return gradientStyle.equals(that.gradientStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + gradientStyle.hashCode();
        return result;
    }
}
