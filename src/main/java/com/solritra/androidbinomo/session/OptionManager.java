/*
 * Works out the expiry slots offered for turbo and binary options and tracks which series and slot
 * are selected. generateSlots rebuilds each series' slot list from a time in milliseconds and
 * replaces a list only when the new one contains a slot the old one lacked. It then keeps the
 * selected slot if it still exists, otherwise picks the first one, and notifies slot listeners. It
 * runs on construction, on each server time result, on subscribe, on a series change, and when a
 * quote's tick reaches the start of the earliest slot.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.DealBin.OptionType;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.ui.TimeUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class OptionManager {

    private final ServerTimeSync serverTime;
    private final QuoteCache quoteFeed;

    /**
     * Holds one list per option type from construction on. generateSlots clears and refills these
     * same list objects, so callers of getSlotsFor see them change.
     */
    private final HashMap<DealBin.OptionType,ArrayList<ExpirySlot>> slotsByType;
    private final HashMap<DealBin.OptionType, OptionSeries> seriesByType;
    /**
     * Copy-on-write sets, so callbacks may add or remove listeners while they are being notified.
     */
    private final CopyOnWriteArraySet<SeriesChangeListener> seriesListeners;
    private final CopyOnWriteArraySet<SlotsChangeListener> slotsListeners;
    private final CopyOnWriteArraySet<ExpirySlotListener> selectedSlotListeners;

    private OptionSeries selectedSeries;
    private ExpirySlot selectedSlot;

    /**
     * Binary slots are 15 minutes apart and last 5 minutes each; turbo slots are 1 minute apart
     * and last 30 seconds.
     */
    private static final long binaryStep = TimeUnit.MINUTES.toMillis(15);
    private static final long binaryInterval = TimeUnit.MINUTES.toMillis(5);
    private static final long turboStep = TimeUnit.MINUTES.toMillis(1);
    private static final long turboInterval = TimeUnit.SECONDS.toMillis(30);

    public OptionManager(ServerTimeSync timeSource, QuoteCache connection) {

        serverTime = timeSource;
        quoteFeed = connection;
        // Each server time result regenerates slots from serverMillisOrLocal.
        serverTime.addListener(new ApiRequest.ResultListener<Long>() {
            @Override
            public void onResult(Long result) {
                generateSlots(serverTime.serverMillisOrLocal());
            }
        });

        OptionSeries turboSeries = new OptionSeries(OptionType.turbo, turboInterval, turboStep, 5);
        OptionSeries binarySeries = new OptionSeries(OptionType.binary, binaryInterval, binaryStep, 4);
        slotsByType = new HashMap<>();
        slotsByType.put(OptionType.binary, new ArrayList<ExpirySlot>());
        slotsByType.put(OptionType.turbo, new ArrayList<ExpirySlot>());
        seriesByType = new HashMap<>();
        seriesByType.put(OptionType.binary, binarySeries);
        seriesByType.put(OptionType.turbo, turboSeries);
        seriesListeners = new CopyOnWriteArraySet<>();
        slotsListeners = new CopyOnWriteArraySet<>();
        selectedSlotListeners = new CopyOnWriteArraySet<>();

        selectedSeries = turboSeries;

        // Init with current time
        generateSlots(serverTime.serverMillisOrLocal());
    }

    // -- Asset subscription

    private final QuoteCache.QuoteListener priceUpdateListener = new QuoteCache.QuoteListener() {

        @Override
        public void onQuote(String ric, Tick tick, double last, double previous) {

            // Check time
            final ExpirySlot earliest = slotsByType.get(OptionType.binary).get(0);
            // get(0) relies on both lists being non-empty. That holds after the constructor's
            // first generateSlots, because each series has a positive count.
            final ExpirySlot turboEarliest = slotsByType.get(OptionType.turbo).get(0);
            final long binaryStart = ExpirySlot.getStartMillis(earliest);
            final long turboStart = ExpirySlot.getStartMillis(turboEarliest);
            // A tick at or after the earliest slot start in either series triggers regeneration
            // from the tick time. For example, with a turbo slot expiring at 12:05:00 and lasting
            // 30 seconds, a tick at 12:04:30 rebuilds the lists.
            final long compStart = Math.min(binaryStart, turboStart);
            if (tick.time.getTime() >= compStart)
                generateSlots(tick.time.getTime());
        }
    };
    /**
     * Starts receiving the asset's quotes and regenerates slots from server time right away.
     */
    public void subscribe(AssetBin asset) {
        quoteFeed.addQuoteListener(asset.ric, priceUpdateListener);
        refresh();
    }
    public void unsubscribe(AssetBin asset) {
        quoteFeed.removeQuoteListener(asset.ric, priceUpdateListener);
    }

    // -- Listeners

    public void addSeriesListener(SeriesChangeListener l) { seriesListeners.add(l); }
    public void removeSeriesListener(SeriesChangeListener l) { seriesListeners.remove(l); }

    public void addSlotsListener(SlotsChangeListener l) { slotsListeners.add(l); }
    public void removeSlotsListener(SlotsChangeListener l) { slotsListeners.remove(l); }

    public void addSelectedSlotListener(ExpirySlotListener l) { selectedSlotListeners.add(l); }
    public void removeSelectedSlotListener(ExpirySlotListener l) { selectedSlotListeners.remove(l); }

    // -- Public data

    public List<OptionSeries> getSeriesList() { return new ArrayList<>(seriesByType.values()); }
    /**
     * Returns the live list that generateSlots refills, not a copy.
     */
    public List<ExpirySlot> getSlotsFor(OptionSeries series) { return slotsByType.get(series.optionType); }

    public ExpirySlot getSelectedSlot() { return selectedSlot; }
    public OptionSeries getSelectedSeries() { return selectedSeries; }
    public boolean isTurboAvailable() { return !slotsByType.get(OptionType.turbo).isEmpty(); }

    public OptionSeries getSeries(OptionType type) {
        return seriesByType.get(type);
    }

    // -- Public actions

    public void selectOptionType(OptionType type) {
        // Setting both selections to null makes selectSlot and selectSeries see a change and
        // notify their listeners, even when the same type is picked again.
        selectedSlot = null;
        selectedSeries = null;
        // The first slot is chosen before selectSeries regenerates. If regeneration drops that
        // slot, generateSlots switches to the new first slot.
        final ExpirySlot newSlot = slotsByType.get(type).get(0);
        selectSlot(newSlot);
        final OptionSeries series = getSeries(type);
        selectSeries(series);

        // Slot listeners are notified here even when generateSlots made no change.
        for (SlotsChangeListener l : slotsListeners) {
            l.onSlotsChanged(slotsByType, selectedSeries.optionType);
        }
    }

    public void selectSeries(OptionSeries series) {

        // Compared by reference, so only a different series object counts as a change.
        if (series != selectedSeries) {
            selectedSeries = series;
            for (SeriesChangeListener l : seriesListeners)
                l.onSeriesChanged(series);
            generateSlots(serverTime.serverMillisOrLocal());
        }
    }

    public void selectSlot(ExpirySlot slot) {
        // Also compared by reference, so passing the current slot again notifies no one.
        if (slot != selectedSlot) {
            selectedSlot = slot;

            for (ExpirySlotListener l : selectedSlotListeners)
                l.onSelectedSlotChanged(selectedSlot);
        }
    }

    // -- Internal

    private void refresh() {
        generateSlots(serverTime.serverMillisOrLocal());
    }

    private void generateSlots(final long now) {

        boolean hasChanges = false;
        List<ExpirySlot> logList;

        for (Map.Entry<OptionType, OptionSeries> entry : seriesByType.entrySet()) {
            final OptionSeries series = entry.getValue();

            final long step = series.step;
            // Slots are first, first plus step, and so on up to count of them. For turbo that
            // gives five expiries one minute apart; for binary, four expiries fifteen minutes
            // apart.
            final long first = TimeUtils.roundUpToMultiple(now + series.interval, step) + step;
            logList = new ArrayList<>(series.count);
            for (int i = 0; i < series.count; i++) {
                Date expiry = new Date(first + i * step);
                logList.add(new ExpirySlot(series.optionType, series.interval, expiry));
            }
            ArrayList<ExpirySlot> copy = new ArrayList<>(logList);
            // After every slot already held is removed (equality compares expiry, type and
            // duration), anything left is new, and only then is the stored list replaced. An
            // identical list leaves both the stored list and the listeners untouched.
            copy.removeAll(slotsByType.get(series.optionType));
            if (!copy.isEmpty()) {
                hasChanges = true;
                slotsByType.get(series.optionType).clear();
                slotsByType.get(series.optionType).addAll(logList);
            }
        }

        if (hasChanges) {
            ArrayList<ExpirySlot> slotsList = slotsByType.get(selectedSeries.optionType);
            if (slotsList != null && !slotsList.isEmpty()) {
                // contains uses equals, so a slot with the same expiry in the new list keeps the
                // selection even though it is a different object, and selectSlot is not called.
                if (!slotsList.contains(selectedSlot))
                    selectSlot(slotsList.get(0));
            }
            for (OptionManager.SlotsChangeListener l : slotsListeners) {
                l.onSlotsChanged(slotsByType, selectedSeries.optionType);
            }
        }
    }

    // -- Public classes

    public static class OptionSeries {

        /**
         * Length of each slot in milliseconds, stored as the slot's duration.
         */
        final long interval;
        /**
         * Gap in milliseconds between consecutive expiries.
         */
        final long step;
        final int count;     // Number of slots generated
        public final OptionType optionType;

        public OptionSeries(OptionType type, long interval, long step, int count) {
            this.optionType = type;
            this.interval = interval;
            this.step = step;
            this.count = count;
        }
    }

    public static class ExpirySlot implements Serializable {

        public final Date expiry; // ending time
        public final long duration; // miliseconds
        public final OptionType optionType;
        public final static DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Package visibility
        ExpirySlot(OptionType type, long interval, Date expiry) {
            this.optionType = type;
            this.duration = interval;
            this.expiry = expiry;
        }

        /**
         * Expiry minus duration: a binary slot expiring at 12:15:00 starts at 12:10:00.
         */
        public static long getStartMillis(ExpirySlot slot) {
            return slot.expiry.getTime() - slot.duration;
        }

        @Override
        public boolean equals(Object o) {
            // Two slots are equal when their expiry time, option type and duration all match,
            // whatever their object identity.
            if (o == null || !(o instanceof ExpirySlot))
                return false;
            final ExpirySlot oo = (ExpirySlot)o;
            return oo.expiry.getTime() == expiry.getTime()
                    && oo.optionType.equals(optionType)
                    && oo.duration == duration;
        }
    }

    // -- Public interfaces

    public interface SeriesChangeListener {
        void onSeriesChanged(OptionSeries newSeries);
    }

    public interface SlotsChangeListener {
        /**
         * Receives the live map of slot lists and the type of the selected series.
         */
        void onSlotsChanged(HashMap<OptionType,ArrayList<ExpirySlot>> slots, OptionType objType);
    }

    public interface ExpirySlotListener {
        void onSelectedSlotChanged(ExpirySlot newSlot);
    }
}
