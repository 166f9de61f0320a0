/*
 * Draws a candlestick series whose data and animation are driven by an OhlcCandleAnimator. The
 * constructor gives up and down candles their fill and outline colours. Time-frame changes and
 * range listeners are passed to the animator. On each render pass the animator runs after the base
 * update, and dispose stops its animation.
 */
package com.solritra.androidbinomo.modules.trading.charts.series2;

import android.content.Context;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.modules.trading.charts.animation.OhlcCandleAnimator;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public class CandlestickSeries extends FastCandlestickRenderableSeries implements ChartSeries {
    private final OhlcCandleAnimator controller;

    public CandlestickSeries(IAxis valueAxis, QuoteCache quoteCache, Context context, TimeFrame tf, String symbol) {
        // The animator is given this series, the quote source, symbol, time frame and value axis
        // it needs to update the candles.
        controller = new OhlcCandleAnimator(this, quoteCache, symbol, tf, valueAxis);

        setFillDownBrushStyle(new SolidBrushStyle(ViewUtils.getColor2(context, R.color.colorChartCandlestickDown)));
        setFillUpBrushStyle(new SolidBrushStyle(ViewUtils.getColor2(context, R.color.colorChartCandlestickUp)));
        // Outlines use 2-pixel solid pens in the same up and down colours as the fills.
        setStrokeDownStyle(new SolidPenStyle(ViewUtils.getColor2(context, R.color.colorChartCandlestickDown), true, 2f, null));
        setStrokeUpStyle(new SolidPenStyle(ViewUtils.getColor2(context, R.color.colorChartCandlestickUp), true, 2f, null));
    }

    public void setTimeFrame(TimeFrame tf) {
        controller.setTimeFrame(tf);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // The base update runs first, so the animator works on the render data it has just built.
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
        // Disposal only stops the animation; listeners must be removed separately with
        // unsubscribe.
        controller.stopAnimation();
    }
}
