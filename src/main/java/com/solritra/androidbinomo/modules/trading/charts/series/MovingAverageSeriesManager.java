/*
 * Holds period and offset settings for a moving-average line over a tick series. Each
 * series-editing hook throws IllegalStateException, so any addValue or addValues call that reaches
 * a hook fails. The constructor does not call setTimeFrame, so getTimeFrame reports ONE_SECOND
 * until one is set.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;

import java.util.concurrent.atomic.AtomicBoolean;

public class MovingAverageSeriesManager extends XyDataSeriesManager {
    private final AtomicBoolean busy;
    private int period;
    private int offset;

    public MovingAverageSeriesManager(QuoteCache provider, String symbol, int period, int offset) {
        super(provider, symbol);
        this.period = period;
        this.offset = offset;
        busy = new AtomicBoolean(false);
    }

    /**
     * Set the period for the moving average calculation
     *
     * @param period The period of the moving average calculation
     */
    public void setPeriod(int period) {
        this.period = period;
        recalculate();
    }

    /**
     * Not realized
     */
    @Override
    public void updateOldest(Tick value) {
        throw new IllegalStateException("not realized");
    }

    @Override
    public void updateNewest(Tick value) {
        throw new IllegalStateException("not realized");
    }

    @Override
    public void appendNewest(Tick value) {
        throw new IllegalStateException("not realized");
    }

    @Override
    public void prependOldest(Tick value) {
        throw new IllegalStateException("not realized");
    }

    @Override
    public void updateAt(Tick tick, int at) {
        throw new IllegalStateException("not realized");
    }

    @Override
    public void insertAt(Tick tick, int at) {
        throw new IllegalStateException("not realized");
    }

    @Override
    public void onTimeFrameChanged(TimeFrame interval) throws UnsupportedOperationException {
        // setTimeFrame has already cleared the bounds and assigned the new time frame before this
        // throws, so those changes stay in place after the exception.
        throw new UnsupportedOperationException("Could not set interval to MovingAverageDataSeriesManager");
    }

    /**
     * Set the offset of the moving average line
     *
     * @param offset The offset of the moving average line
     */
    public void setOffset(int offset) {
        this.offset = offset;
        recalculate();
    }

    private void recalculate() {
    }

}
