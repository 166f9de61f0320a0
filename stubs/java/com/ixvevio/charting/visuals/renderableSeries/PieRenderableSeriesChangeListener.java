// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

public interface PieRenderableSeriesChangeListener {
    void onRenderableSeriesChanged(IPieRenderableSeries series);
}
