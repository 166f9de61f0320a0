/*
 * Manages a candle series fixed to the FIVE_SECONDS time frame. Changing the time frame clears the
 * series and reloads candles for the symbol from the provider through addValues. Append and
 * prepend store freshly built Candle objects as the bounds and write their open, high, low and
 * close values into the OHLC series.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;

import java.util.Date;
import java.util.List;

public class FiveSecondsSeriesManager extends OhlcDataSeriesManager {
    public FiveSecondsSeriesManager(QuoteCache provider, String symbol) {
        super(provider, symbol);
        // Because timeFrame starts out null, this call always runs onTimeFrameChanged, which
        // performs the first load of candles.
        setTimeFrame(TimeFrame.FIVE_SECONDS);
    }

    @Override
    public void onTimeFrameChanged(TimeFrame interval) {
        synchronized (lock) {
            clearSeries();
            // No candles are requested for ONE_SECOND, so the series stays empty for that frame.
            if (!interval.equals(TimeFrame.ONE_SECOND)) {
                List<Candle> newValues = getProvider().getCandles(symbol, interval);
                if (newValues != null && !newValues.isEmpty()) {
                    addValues(newValues);
                }
            }
        }
    }

    public void updateNewest(Candle candle) throws UnsupportedOperationException {
        OhlcDataSeries<Date, Double> series = getSeries();

        int lastIndex = series.getCount() - 1;
        // The update is applied only when the series has entries and a newest candle is known;
        // otherwise the candle is ignored.
        if (lastIndex >= 0 && newest != null) {
            newest = candle;
            series.update(lastIndex, newest.open, newest.high, newest.low, newest.close);
        }
    }

    @Override
    public void updateOldest(Candle candle) throws UnsupportedOperationException {
        OhlcDataSeries<Date, Double> series = getSeries();
        if (series.getCount() > 0) {
            // Like updateNewest, this writes index 0 only when the series and the oldest bound are
            // both present.
            if (oldest != null) {
                oldest = candle;
                series.update(0, oldest.open, oldest.high, oldest.low, oldest.close);
            }
        }
    }

    public void appendNewest(Candle candle) throws UnsupportedOperationException {
        OhlcDataSeries<Date, Double> series = getSeries();
        // newest is a new Candle built from the given fields, not the caller's object.
        newest = new Candle(candle.time, candle.endTime, candle.open, candle.high, candle.low, candle.close);
        series.append(newest.time, newest.open, newest.high, newest.low, newest.close);

        // The first candle in an empty series becomes both bounds.
        if (oldest == null) {
            oldest = newest;
        }
    }

    public void prependOldest(Candle candle) throws UnsupportedOperationException {
        OhlcDataSeries<Date, Double> series = getSeries();
        oldest = new Candle(candle.time, candle.endTime, candle.open, candle.high, candle.low, candle.close);
        series.insert(0, oldest.time, oldest.open, oldest.high, oldest.low, oldest.close);

        if (newest == null) {
            newest = oldest;
        }
    }

    @Override
    public void updateAt(Candle tick, int at) {
        // The index hooks edit only the series at that position and leave oldest and newest
        // unchanged.
        getSeries().update(at, tick.open, tick.high, tick.low, tick.close);
    }

    @Override
    public void insertAt(Candle tick, int at) {
        getSeries().insert(at, tick.time, tick.open, tick.high, tick.low, tick.close);
    }

}
