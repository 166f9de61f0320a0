/*
 * Adds range-listener subscription and disposal to a renderable series, so chart code can treat
 * candlestick, OHLC and mountain series alike.
 */
package com.solritra.androidbinomo.modules.trading.charts.series2;

import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public interface ChartSeries extends IRenderableSeries {
    void subscribe(RangeChangeListener rangeChangeListener);
    void unsubscribe(RangeChangeListener rangeChangeListener);
    void dispose();
}
