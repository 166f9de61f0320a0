// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Path;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public abstract class XyRenderableSeriesBase extends BaseRenderableSeries {
    protected static Path linePath(XyRenderPassData data) {
        Path path = new Path();
        float[] x = data.xCoords.getItemsArray(), y = data.yCoords.getItemsArray();
        for (int i = 0, count = drawCount(data); i < count; i++) {
            if (i == 0) path.moveTo(x[i], y[i]);
            else path.lineTo(x[i], y[i]);
        }
        return path;
    }
}
