/*
 * Draws an OHLC bar series whose data and animation are driven by an OhlcBarAnimator. The
 * constructor colours up and down bars with 4-pixel pens. Time-frame changes and range listeners
 * go to the animator, which renders after each base update, and dispose stops its animation.
 */
package com.solritra.androidbinomo.modules.trading.charts.series2;

import android.content.Context;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.modules.trading.charts.animation.OhlcBarAnimator;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastOhlcRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.SolidPenStyle;

public class OhlcSeries extends FastOhlcRenderableSeries implements ChartSeries {
    private final OhlcBarAnimator controller;

    public OhlcSeries(IAxis valueAxis, QuoteCache quoteCache, Context context,
                      TimeFrame tf, String symbol) {

        // The animator gets this series, the quote source, symbol, time frame and value axis to
        // update the bars.
        controller = new OhlcBarAnimator(this, quoteCache, symbol, tf, valueAxis);

        // OHLC bars have no fill, only strokes, so the pens are 4 pixels wide, double the
        // candlestick outline.
        setStrokeDownStyle(new SolidPenStyle(ViewUtils.getColor2(context, R.color.colorChartCandlestickDown), true, 4f, null));
        setStrokeUpStyle(new SolidPenStyle(ViewUtils.getColor2(context, R.color.colorChartCandlestickUp), true, 4f, null));
    }

    public void setTimeFrame(TimeFrame tf) {
        controller.setTimeFrame(tf);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Base update first, so the animator runs on the render data just produced.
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
        // Stops the animation; listeners still need unsubscribe.
        controller.stopAnimation();
    }
}
