/*
 * Binds the generic manager to an XY series with Date x values and Double y values, carrying Tick
 * values for line-style subclasses.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;

import java.util.Date;

public abstract class XyDataSeriesManager extends DataSeriesManager<XyDataSeries<Date, Double>, Tick> {
    protected XyDataSeriesManager(QuoteCache provider, String symbol) {
        super(provider, new XyDataSeries<>(Date.class, Double.class), symbol);
    }
}
