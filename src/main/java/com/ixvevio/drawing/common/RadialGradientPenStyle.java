/*
 * Stroke style that takes its colour from a radial gradient brush style. It is visible only when
 * the thickness is positive and the gradient is visible, and getColor gives the gradient's first
 * colour. The gradient joins the PenStyle fields in equals and hashCode.
 */
package com.ixvevio.drawing.common;

public class RadialGradientPenStyle extends PenStyle {

    public final RadialGradientBrushStyle gradientStyle;

    public RadialGradientPenStyle(RadialGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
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
        // Class, thickness, antialiasing and dash array are compared in super.equals before the
        // gradient is checked.
        if (!super.equals(o)) return false;

        RadialGradientPenStyle that = (RadialGradientPenStyle) o;

        return gradientStyle.equals(that.gradientStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + gradientStyle.hashCode();
        return result;
    }
}
