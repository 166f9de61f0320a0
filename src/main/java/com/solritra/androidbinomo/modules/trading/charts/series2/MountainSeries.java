/*
 * Draws a filled mountain series whose data and animation are driven by an XySeriesAnimator. It
 * sets the line and area colours and forwards time-frame changes and range listeners to the
 * animator. After each base render update the animator renders the series, and dispose stops its
 * animation.
 */
package com.solritra.androidbinomo.modules.trading.charts.series2;

import android.content.Context;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.modules.trading.charts.animation.XySeriesAnimator;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public class MountainSeries extends FastMountainRenderableSeries implements ChartSeries {

    private final XySeriesAnimator controller;

    public MountainSeries(IAxis valueAxis, QuoteCache quoteCache, Context context, TimeFrame tf, String symbol) {
        // The animator is built first and given this series, the quote source, symbol, time frame
        // and value axis.
        controller = new XySeriesAnimator(this, quoteCache, symbol, tf, valueAxis);
        int color = ViewUtils.getColor2(context, R.color.colorChartStroke);
        // The outline is a 2-pixel solid pen; the area below it gets a separate solid fill colour.
        setStrokeStyle(new SolidPenStyle(color, true, 2f, null));
        setAreaStyle(new SolidBrushStyle(ViewUtils.getColor2(context, R.color.colorChartMount)));
    }

    public void setTimeFrame(TimeFrame tf) {
        controller.setTimeFrame(tf);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Calls the base first so the animator works on the freshly built render data.
        super.internalUpdate(assetManager, renderPassState);

        controller.renderSeries(assetManager, renderPassState);
    }

    @Override
    public void subscribe(RangeChangeListener rangeChangeListener) {
        controller.subscribe(rangeChangeListener);
    }

    @Override
    public void unsubscribe(RangeChangeListener rangeChangeListener) {
        controller.unsubscribe(rangeChangeListener);

    }

    @Override
    public void dispose() {
        // Only stops the animation; subscribed range listeners stay until unsubscribe is called.
        controller.stopAnimation();
    }
}
