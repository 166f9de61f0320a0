// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

public interface ISciPieChartSurfaceRenderedListener {
    void onRendered(ISciPieChartSurface surface);
}
