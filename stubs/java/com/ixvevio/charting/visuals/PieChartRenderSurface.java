// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/** The pie chart's drawing layer; it reports each finished drawing pass to the chart. */
public class PieChartRenderSurface extends View {
    private final ISciPieChartSurface surface;

    public PieChartRenderSurface(Context context, ISciPieChartSurface surface) {
        super(context);
        this.surface = surface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        surface.onIxveVioRendered(new PieChartRenderedMessage(surface));
    }
}
