/*
 * Keeps a chart series in time order while values arrive out of order, tracking the oldest and
 * newest value placed so far. addValue and addValues compare each value against those bounds and
 * call the abstract hooks, which subclasses implement to edit the series and move the bounds. All
 * series edits and bound changes happen while holding lock. setTimeFrame clears the bounds and
 * then calls onTimeFrameChanged, which subclasses use to reload data.
 */
package com.solritra.androidbinomo.modules.trading.charts.series;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.TimedValue;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.data.model.ISmartList;

import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public abstract class DataSeriesManager<T extends IXyDataSeriesValues, Q extends TimedValue> {
    private final QuoteCache provider;
    private final T series;
    public String symbol;
    protected TimeFrame timeFrame;

    /**
     * newest and oldest are the last and first values in the series. Both are null together when
     * the series is empty, which is the case addValue checks first.
     */
    protected Q newest;
    Q oldest;
    /**
     * The lock is shared with subclasses. Java monitors are reentrant, so nested calls such as
     * onTimeFrameChanged calling clearSeries and then addValues do not deadlock.
     */
    final Object lock = new Object();

    DataSeriesManager(QuoteCache provider, T series, String symbol) {
        this.provider = provider;
        this.series = series;
        this.symbol = symbol;
    }

    public final QuoteCache getProvider() {
        return provider;
    }

    public final T getSeries() {
        return series;
    }

    public final void clearSeries() {
        synchronized (lock) {
            getSeries().clear();
            // Resetting both bounds together with the series makes the next addValue take the
            // empty-series path.
            oldest = newest = null;
        }
    }

    /**
     * A value is placed only if it is at or after newest, or strictly before oldest; anything in
     * between is ignored. For example, with oldest 10 and newest 20, the value 15 is dropped, 20
     * updates the newest entry and 5 is prepended.
     */
    public void addValue(Q value) {
        synchronized (lock) {
            if (newest == null) {
                appendNewer(value);
            } else if (value.time.getTime() >= newest.time.getTime()) {
                appendNewer(value);
            } else if (value.time.getTime() < oldest.time.getTime()) {
                insertOlder(value);
            }
        }
    }

    /**
     * values must not be empty, since get(0) is read first. The batch is expected in ascending
     * time order, because first and last are used as its bounds.
     */
    public void addValues(List<Q> values) throws UnsupportedOperationException {
        synchronized (lock) {
            Q first = values.get(0);
            Q last = values.get(values.size() - 1);

            if (values.size() == 1) {
                addValue(first);
            } else if (newest == null) {
                for (Q value : values) {
                    appendNewer(value);
                }
            } else {
                // The whole batch starts at or after newest, so each value either updates the
                // newest entry or is appended.
                if (first.time.getTime() >= newest.time.getTime()) {
                    for (Q value : values) {
                        appendNewer(value);
                    }
                } else if (last.time.getTime() > oldest.time.getTime()) {
                    // current is a cursor into the series x values, starting at index 0, which
                    // holds oldest. It is moved by the inner walks and never reset, so it carries
                    // over from one batch value to the next.
                    int current = 0;
                    ISmartList<Date> xValues = series.getXValues();
                    nextValue:
                    for (Q value : values) {
                        if (current >= 0 && current < xValues.size()) {
                            Date currentValue = xValues.get(current);
                            long currentDiff = value.time.getTime() - currentValue.getTime();
                            // A value earlier than the cursor's x value is placed as the new
                            // oldest.
                            if (currentDiff < 0) {
                                prependOldest(value);
                            } else if (currentDiff == 0) {
                                updateOldest(value);
                            } else if (value.time.getTime() > newest.time.getTime()) {
                                appendNewest(value);
                            } else if (value.time.getTime() == newest.time.getTime()) {
                                updateNewest(value);
                            } else if (currentValue.getTime() == value.time.getTime()) {
                                updateAt(value, current);
                            } else if (currentValue.getTime() < value.time.getTime()) {
                                // Walks the cursor forward until it finds a later x value, where
                                // the value is inserted in front, or an equal one, which is
                                // updated. If the walk passes newest, the value is appended.
                                do {
                                    if (currentValue.getTime() < value.time.getTime()) {
                                        current++;
                                        currentValue = xValues.get(current);
                                    }
                                    if (currentValue.getTime() > value.time.getTime()) {
                                        insertAt(value, current);
                                        continue nextValue;
                                    } else if (currentValue.getTime() == value.time.getTime()) {
                                        updateAt(value, current);
                                        continue nextValue;
                                    }
                                } while (currentValue.getTime() <= newest.time.getTime());

                                appendNewest(value);
                            } else if (currentValue.getTime() >= value.time.getTime()) {
                                do {
                                    if (currentValue.getTime() >= value.time.getTime()) {
                                        current--;
                                        currentValue = xValues.get(current);
                                    }
                                    if (currentValue.getTime() < value.time.getTime()) {
                                        insertAt(value, current + 1);
                                        continue nextValue;
                                    } else if (currentValue.getTime() == value.time.getTime()) {
                                        updateAt(value, current);
                                        continue nextValue;
                                    }
                                } while (currentValue.getTime() > oldest.time.getTime());

                                prependOldest(value);
                            }
                        } else {
                            // Once the cursor leaves the range of the series, the rest of the
                            // batch is skipped.
                            return;
                        }
                    }
                } else {
                    // The whole batch lies at or before oldest. Walking it backwards lets each
                    // prepend put an earlier value in front: with oldest 10 and batch 3, 5, 7, the
                    // series becomes 3, 5, 7, 10.
                    ListIterator<Q> valuesIterator = values.listIterator(values.size());
                    while (valuesIterator.hasPrevious()) {
                        insertOlder(valuesIterator.previous());
                    }
                }
            }
        }
    }

    /**
     * An empty series takes the value as its first entry. A value equal to oldest replaces it, an
     * earlier one is prepended and a later one is ignored.
     */
    private void insertOlder(Q value) throws UnsupportedOperationException {
        if (oldest != null) {
            if (value.time.getTime() == oldest.time.getTime()) {
                updateOldest(value);
            } else if (value.time.getTime() < oldest.time.getTime()) {
                prependOldest(value);
            }
        } else {
            prependOldest(value);
        }
    }

    /**
     * Mirror of insertOlder at the newest end: an equal time updates, a later time appends and an
     * earlier time is ignored.
     */
    private void appendNewer(Q value) throws UnsupportedOperationException {
        if (newest != null) {
            if (value.time.getTime() == newest.time.getTime()) {
                updateNewest(value);
            } else if (value.time.getTime() > newest.time.getTime()) {
                appendNewest(value);
            }
        } else {
            appendNewest(value);
        }
    }

    /**
     * The index-based hooks receive positions in the series found by the merge walk in addValues.
     */
    abstract public void updateAt(Q tick, int at);

    abstract public void updateOldest(Q tick);

    abstract public void updateNewest(Q tick);

    abstract public void appendNewest(Q tick);

    abstract public void insertAt(Q tick, int at);

    public abstract void prependOldest(Q value);

    final TimeFrame getTimeFrame() {
        // Falls back to ONE_SECOND while no time frame has been set.
        return timeFrame == null ? TimeFrame.ONE_SECOND : timeFrame;
    }

    public final void setTimeFrame(TimeFrame interval) {
        // An equal interval skips both the reset and the reload. The first call always proceeds,
        // because timeFrame starts out null.
        if (!interval.equals(timeFrame)) {
            synchronized (lock) {
                oldest = newest = null;
                timeFrame = interval;
                onTimeFrameChanged(interval);
            }
        }
    }

    /**
     * Runs under lock, after the bounds were cleared and timeFrame was assigned.
     */
    protected abstract void onTimeFrameChanged(TimeFrame interval);
}
