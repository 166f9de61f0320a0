// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class FastLineRenderableSeries extends XyRenderableSeriesBase {
    @Override
    protected void internalDraw(Canvas canvas, XyRenderPassData data, int width, int height) {
        if (getStrokeStyle().isVisible()) canvas.drawPath(linePath(data), pen(getStrokeStyle()));
    }
}
