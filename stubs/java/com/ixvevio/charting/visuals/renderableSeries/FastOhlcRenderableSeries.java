// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/** Bars: a high-low line with the open to the left and the close to the right, coloured by direction. */
public class FastOhlcRenderableSeries extends BaseRenderableSeries {
    private PenStyle strokeUpStyle = SolidPenStyle.DEFAULT_PEN_STYLE;
    private PenStyle strokeDownStyle = SolidPenStyle.DEFAULT_PEN_STYLE;

    @Override
    protected XyRenderPassData createRenderPassData() {
        return new OhlcRenderPassData();
    }

    public void setStrokeUpStyle(PenStyle style) {
        strokeUpStyle = style;
        invalidateElement();
    }

    public void setStrokeDownStyle(PenStyle style) {
        strokeDownStyle = style;
        invalidateElement();
    }

    /** Half the bar width: a third of the spacing of neighbouring points. */
    private static float halfWidth(XyRenderPassData data, int count) {
        return count < 2 ? 5 : Math.max(1, (data.xCoords.get(count - 1) - data.xCoords.get(0)) / (count - 1) / 3);
    }

    @Override
    protected void internalDraw(Canvas canvas, XyRenderPassData xyData, int width, int height) {
        OhlcRenderPassData data = (OhlcRenderPassData) xyData;
        int count = drawCount(data);
        float half = halfWidth(data, count);
        for (int i = 0; i < count; i++) {
            boolean up = data.closeValues.get(i) >= data.openValues.get(i);
            float x = data.xCoords.get(i);
            Paint stroke = pen(up ? strokeUpStyle : strokeDownStyle);
            canvas.drawLine(x, data.highCoords.get(i), x, data.lowCoords.get(i), stroke);
            drawBar(canvas, data, i, x, half, up, stroke, width, height);
        }
    }

    /** Draws the open and close of point index at x, after its high-low line. */
    protected void drawBar(Canvas canvas, OhlcRenderPassData data, int index, float x, float half, boolean up, Paint stroke, int width, int height) {
        canvas.drawLine(x - half, data.openCoords.get(index), x, data.openCoords.get(index), stroke);
        canvas.drawLine(x, data.closeCoords.get(index), x + half, data.closeCoords.get(index), stroke);
    }
}
