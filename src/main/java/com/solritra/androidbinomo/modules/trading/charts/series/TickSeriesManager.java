/*
 * Manages a line series of tick rates fixed to ONE_SECOND, loading the symbol's ticks from the
 * provider whenever the time frame changes. The hooks write each tick's rate as the y value at its
 * time and keep oldest and newest pointing at the caller's Tick objects.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;

import java.util.List;

public class TickSeriesManager extends XyDataSeriesManager {
    public TickSeriesManager(QuoteCache provider, String symbol) {
        super(provider, symbol);
        // timeFrame starts out null, so this always triggers onTimeFrameChanged and the initial
        // tick load.
        setTimeFrame(TimeFrame.ONE_SECOND);
    }

    @Override
    public void onTimeFrameChanged(TimeFrame interval) {
        synchronized (lock) {
            clearSeries();
            // getTimeFrame already returns the new interval here, because setTimeFrame assigns it
            // before calling this method.
            if (getTimeFrame().equals(TimeFrame.ONE_SECOND)) {
                List<Tick> newValues = getProvider().getTicks(symbol);
                if (newValues != null && newValues.size() != 0) {
                    addValues(newValues);
                }
            }
        }
    }

    public void appendNewest(Tick tick) {
        if (oldest == null) {
            oldest = tick;
        }
        newest = tick;
        getSeries().append(tick.time, tick.rate);
    }

    /**
     * Only the y value at the last index changes; the stored x time stays as it was.
     */
    public void updateNewest(Tick tick) {
        int size = getSeries().getCount();
        if (size > 0) {
            getSeries().updateYAt(size - 1, tick.rate);
        }
        newest = tick;
    }

    public void updateOldest(Tick tick) {
        getSeries().updateYAt(0, tick.rate);
        oldest = tick;
    }

    /**
     * The first tick in an empty series becomes both bounds.
     */
    public void prependOldest(Tick tick) {
        getSeries().insert(0, tick.time, tick.rate);
        if (newest == null) {
            newest = tick;
        }
        oldest = tick;
    }

    @Override
    public void updateAt(Tick tick, int at) {
        getSeries().updateYAt(at, tick.rate);
    }

    @Override
    public void insertAt(Tick tick, int at) {
        getSeries().insert(at, tick.time, tick.rate);
    }
}
