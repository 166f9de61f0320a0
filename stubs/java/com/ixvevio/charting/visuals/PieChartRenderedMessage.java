// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

public class PieChartRenderedMessage {
    public final ISciPieChartSurface sender;

    public PieChartRenderedMessage(ISciPieChartSurface sender) {
        this.sender = sender;
    }
}
