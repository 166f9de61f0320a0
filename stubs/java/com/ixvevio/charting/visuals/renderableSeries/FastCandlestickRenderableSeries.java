// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

/** Candles: a high-low wick and an open-close body, filled and outlined by direction. */
public class FastCandlestickRenderableSeries extends FastOhlcRenderableSeries {
    private BrushStyle fillUpBrushStyle = new SolidBrushStyle(0xFF00AA00);
    private BrushStyle fillDownBrushStyle = new SolidBrushStyle(0xFFAA0000);

    public void setFillUpBrushStyle(BrushStyle style) {
        fillUpBrushStyle = style;
        invalidateElement();
    }

    public void setFillDownBrushStyle(BrushStyle style) {
        fillDownBrushStyle = style;
        invalidateElement();
    }

    @Override
    protected void drawBar(Canvas canvas, OhlcRenderPassData data, int index, float x, float half, boolean up, Paint stroke, int width, int height) {
        float top = Math.min(data.openCoords.get(index), data.closeCoords.get(index));
        float bottom = Math.max(top + 1, Math.max(data.openCoords.get(index), data.closeCoords.get(index)));
        canvas.drawRect(x - half, top, x + half, bottom, brush(up ? fillUpBrushStyle : fillDownBrushStyle, width, height));
        canvas.drawRect(x - half, top, x + half, bottom, stroke);
    }
}
