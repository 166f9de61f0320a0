// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

/** Gravity of the tick labels across the axis, and their margins in pixels. */
public class AxisTickLabelStyle {
    public final int gravity;
    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;

    public AxisTickLabelStyle(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.gravity = gravity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }
}
