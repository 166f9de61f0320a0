/*
 * Binds the generic manager to an OHLC series with Date x values and Double prices, carrying
 * Candle values, so subclasses only supply the hooks and the reload.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;

import java.util.Date;

public abstract class OhlcDataSeriesManager extends DataSeriesManager<OhlcDataSeries<Date, Double>, Candle> {
    protected OhlcDataSeriesManager(QuoteCache provider, String symbol) {
        super(provider, new OhlcDataSeries<>(Date.class, Double.class), symbol);
    }
}
