/*
 * Keeps a sliding window of the most recent ticks and can collapse it into one tick whose rate is
 * the mean of the window and whose time is taken from the newest tick. add, updateLast and the
 * readers synchronize on the window itself, so calls from different threads do not interleave.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.date.RbExtDate;

import java.util.ArrayList;

/**
 * Fixed-size window of ticks: when the capacity is reached,
 * the oldest tick is dropped before a new one is added
 */
public class CandleWindow {
    private final int capacity;    // max elements
    private final ArrayList<Tick> values; // store values

    public CandleWindow(int capacity) {
        this.capacity = capacity;
        this.values = new ArrayList<>();
    }

    public synchronized void add(Tick tick) {
        // Once the window holds capacity ticks, index 0 is the oldest, so removing it before
        // appending keeps the size at capacity. For example, with capacity 3 and ticks A, B, C,
        // adding D leaves B, C, D.
        if (isFull()) {
            values.remove(0); // drop the oldest
        }
        values.add(tick);
    }

    /**
     * Replaces the newest tick in place, so the size and the oldest tick stay unchanged; an empty
     * window gets the tick added instead.
     */
    public synchronized void updateLast(Tick tick) {
        int size = size();
        if (size > 0) {
            values.set(size - 1, tick);
        } else {
            values.add(tick);
        }
    }

    public synchronized boolean isFull() {
        return values.size() == capacity;
    }

    public synchronized Tick getLast() {
        int size = size();
        return size > 0 ? values.get(size - 1) : null;
    }

    public synchronized int size() {
        return values.size();
    }

    public synchronized Tick toAveragedCandle() {
        Tick lastTick = getLast();

        Tick tick = new Tick();
        // The window must hold at least one tick, because getLast returns null when it is empty.
        // The time is rebuilt from its millisecond value into a new RbExtDate.
        tick.time = new RbExtDate(lastTick.time.getTime());
        tick.rate = averageValue();

        return tick;
    }

    /**
     * Arithmetic mean of all rates, returning 0.0 for an empty window; for example, rates 1.0, 2.0
     * and 4.0 give 7.0 / 3 ≈ 2.333.
     */
    public double averageValue() {
        double sum = 0.0;
        if (values.size() > 0) {
            for (Tick value : values) {
                sum += value.rate;
            }
            sum /= values.size();
        }
        return sum;
    }
}
