// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Path;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

/** A line with the area below it filled down to the bottom of the chart. */
public class FastMountainRenderableSeries extends XyRenderableSeriesBase {
    private BrushStyle areaStyle = new SolidBrushStyle(0x80808080);

    public void setAreaStyle(BrushStyle style) {
        areaStyle = style;
        invalidateElement();
    }

    @Override
    protected void internalDraw(Canvas canvas, XyRenderPassData data, int width, int height) {
        int count = drawCount(data);
        if (count == 0) return;
        Path line = linePath(data);
        Path area = new Path(line);
        area.lineTo(data.xCoords.get(count - 1), height);
        area.lineTo(data.xCoords.get(0), height);
        area.close();
        if (areaStyle.isVisible()) canvas.drawPath(area, brush(areaStyle, width, height));
        if (getStrokeStyle().isVisible()) canvas.drawPath(line, pen(getStrokeStyle()));
    }
}
