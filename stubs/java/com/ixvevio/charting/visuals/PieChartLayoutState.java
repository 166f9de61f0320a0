// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import android.graphics.PointF;

/** Ring geometry handed from the pie chart to each series while laying out. */
public class PieChartLayoutState {
    public final PointF center = new PointF();
    public float outerRadius;
    public float absoluteSeriesSpacing;
    public float pixelPerRelativeUnit;
}
