/*
 * Draws a line that, when trimming is on, ends exactly at a cutoff x value. After the base update
 * it strips the trailing points beyond the cutoff, keeps one of them, and pins that last point's x
 * value and screen coordinate to the cutoff.
 */
package com.solritra.androidbinomo.modules.trading.charts.series2;

import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.drawing.common.IAssetManager2D;

public class ClippedLineSeries extends FastLineRenderableSeries {

    private double cutoff;
    private boolean trimming;

    /**
     * The values take effect on the next render pass, so callers invalidate the series after
     * setting them.
     */
    public void setCutoff(double value, boolean trimming) {
        this.cutoff = value;
        this.trimming = trimming;
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);
        if (trimming) {
            XyRenderPassData data = (XyRenderPassData) getCurrentRenderPassData();
            DoubleValues xVals = data.xValues;

            double extra = Double.NaN;
            // Removes points from the end while their x is past the cutoff, remembering the last
            // one removed. For x = 1,2,3,4 and cutoff 2.5, it removes 4 and then 3, and re-adds 3
            // to give 1,2,3.
            while ((xVals.size() > 0) && (xVals.get(xVals.size() - 1) > cutoff)) {
                extra = xVals.get(xVals.size() - 1);
                xVals.remove(xVals.size() - 1);
            }
            if (!Double.isNaN(extra)) {
                xVals.add(extra);
            }

            // pin the last point to the cutoff
            data.xValues.set(data.xValues.size() - 1, cutoff);
            // The screen coordinate is recomputed from the cutoff so the drawn end matches it; in
            // the example the list becomes 1,2,2.5.
            data.xCoords.set(data.xCoords.size() - 1,
                    data.getXCoordinateCalculator().getCoordinate(cutoff));
        }
    }
}
