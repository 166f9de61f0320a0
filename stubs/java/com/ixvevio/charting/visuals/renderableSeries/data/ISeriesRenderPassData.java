// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries.data;

public interface ISeriesRenderPassData {
    int pointsCount();
}
