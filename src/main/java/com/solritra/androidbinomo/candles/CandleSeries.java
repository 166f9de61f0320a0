/*
 * Keeps one symbol's price history as a list of per-second ticks plus, for each time frame except
 * ONE_SECOND, a list of candles, all guarded by lock. applyQuotes takes a time-sorted batch of
 * quotes and either builds the first history, appends newer quotes, prepends older ones or patches
 * seconds already held, filling skipped seconds with a neighbouring rate. Each batch records the
 * candles it touched in changedCandlesByFrame, then posts a SeriesUpdate to the UI thread, which
 * calls tick, candle and per-frame listeners according to the hasTickListeners and
 * hasCandleListeners flags. getTicks and getCandles hand out list copies taken under the lock.
 */
package com.solritra.androidbinomo.candles;

import com.solritra.androidbinomo.data.types.QuoteNetwork;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.ui.TimeUtils;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CandleSeries {

    /**
     * Set by any tick or frame listener and cleared only once both tickListeners and
     * frameTickListeners are empty; SeriesUpdate reads it on the UI thread.
     */
    private boolean hasTickListeners = false;
    private boolean hasCandleListeners = false;
    private final Object lock = new Object();
    private final CopyOnWriteArrayList<QuoteCache.ChartListener> tickListeners;
    private final CopyOnWriteArrayList<QuoteCache.QuoteListener> candleListeners;
    /**
     * A frame's entry is removed as soon as its last listener goes.
     */
    private final HashMap<TimeFrame, CopyOnWriteArrayList<QuoteCache.ChartListener>> frameTickListeners;
    private final CopyOnWriteArrayList<QuoteCache.CountListener> precisionListeners;
    private final List<Tick> ticks;
    /**
     * Full candle history per frame, oldest first; ONE_SECOND has no entry because the ticks list
     * plays that role.
     */
    private final HashMap<TimeFrame, List<Candle>> candlesByFrame = new HashMap<>();
    /**
     * Newest candle per frame, which the append paths check to decide whether a new candle starts;
     * the prepend paths read the front of candlesByFrame instead.
     */
    private final HashMap<TimeFrame, Candle> lastCandleByFrame = new HashMap<>();
    /**
     * Candles touched by the current applyQuotes call, replaced with empty lists at the start of
     * each call.
     */
    private final HashMap<TimeFrame, List<Candle>> changedCandlesByFrame = new HashMap<>();
    private String symbol;
    /**
     * Copies of the list ends as of the previous batch; applyQuotes fills gaps from them and
     * compares them with the new ends to decide whether to report a change.
     */
    private Tick firstTick;
    private Tick lastTick;
    private double ask;
    private double bid;
    private int precision;
    /**
     * Used only for roundToQuarter when the first batch is built.
     */
    private QuoteCache provider;

    public CandleSeries(QuoteCache provider, String symbol) {
        this.symbol = symbol;
        this.provider = provider;
        ticks = new ArrayList<>();
        tickListeners = new CopyOnWriteArrayList<>();
        precisionListeners = new CopyOnWriteArrayList<>();
        candleListeners = new CopyOnWriteArrayList<>();
        this.frameTickListeners = new HashMap<>();
        // NaN marks ask and bid as unknown until a batch supplies them.
        ask = Double.NaN;
        bid = Double.NaN;
        // Every frame but ONE_SECOND gets empty lists here, so the per-frame map lookups in the
        // append and prepend paths find a list.
        for (final TimeFrame timeFrame : TimeFrame.values()) {
            if(!timeFrame.equals(TimeFrame.ONE_SECOND)) {
                candlesByFrame.put(timeFrame, new ArrayList<Candle>());
                changedCandlesByFrame.put(timeFrame, new ArrayList<Candle>());
            }
        }
    }

    public void addCandleListener(QuoteCache.QuoteListener listener) {
        if (!candleListeners.contains(listener)) {
            hasCandleListeners = true;
            candleListeners.add(listener);
        }
    }

    public void removeCandleListener(QuoteCache.QuoteListener listener) {
        candleListeners.remove(listener);
        if (candleListeners.isEmpty()) {
            hasCandleListeners = false;
        }
    }


    public void addTickListener(QuoteCache.ChartListener listener) {
        if (!tickListeners.contains(listener)) {
            tickListeners.add(listener);
            hasTickListeners = true;
        }
    }

    public void removeTickListener(QuoteCache.ChartListener listener) {
        tickListeners.remove(listener);
        // The flag stays set while any frame listener remains, because SeriesUpdate reaches frame
        // listeners through the same flag.
        if (tickListeners.isEmpty() && frameTickListeners.isEmpty()) {
            hasTickListeners = false;
        }
    }

    /**
     * A frame listener raises hasTickListeners, since SeriesUpdate calls frame listeners only
     * inside its tick-listener branch.
     */
    public void addFrameTickListener(TimeFrame timeFrame, QuoteCache.ChartListener listener) {
        if (!frameTickListeners.containsKey(timeFrame)) {
            frameTickListeners.put(timeFrame, new CopyOnWriteArrayList<QuoteCache.ChartListener>());
        }
        frameTickListeners.get(timeFrame).add(listener);
        hasTickListeners = true;
    }

    public void removeFrameTickListener(TimeFrame timeFrame, QuoteCache.ChartListener listener) {
        if (frameTickListeners.containsKey(timeFrame)) {
            CopyOnWriteArrayList<QuoteCache.ChartListener> listeners = frameTickListeners.get(timeFrame);
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    frameTickListeners.remove(timeFrame);
                }
            }
        }
        if (tickListeners.isEmpty() && frameTickListeners.isEmpty()) {
            hasTickListeners = false;
        }
    }

    public void addPrecisionListener(QuoteCache.CountListener listener) {
        if (!precisionListeners.contains(listener)) {
            precisionListeners.add(listener);
        }
    }

    public void removePrecisionListener(QuoteCache.CountListener listener) {
        if(precisionListeners.contains(listener)){
            precisionListeners.remove(listener);
        }
    }

    boolean hasListeners() {
        return hasTickListeners | hasCandleListeners;
    }

    public Tick getLastTick(){
        synchronized (lock){
            return lastTick;
        }
    }

    public int getTickCount(){
        synchronized (lock){
            return ticks== null ? 0 : ticks.size();
        }
    }

    public Tick getTick(int position){
        synchronized (lock){
            if(ticks != null && ticks.size()>position){
                return ticks.get(position);
            } else{
                return null;
            }
        }
    }

    public List<Tick> getTicks(){
        synchronized (lock){
            return new ArrayList<>(this.ticks);
        }
    }

    /**
     * Returns the time of the first tick between from and to, inclusive, whose rate is NaN, or
     * null. With firstTick at 10:00:00 and from at 10:00:05 the walk begins at index 5; an index
     * outside the list restarts at 0 and ticks before from are skipped.
     */
    public Date findMissingTickTime(Date from, Date to){
        synchronized (lock){
            if(ticks == null || ticks.isEmpty()) return null;
            // ticks are one second apart, so jump straight to the expected position
            int start = (int)((from.getTime()-firstTick.time.getTime())/1000L);
            if(start < 0 || start >= ticks.size()) start = 0;
            ListIterator<Tick> iterator = ticks.listIterator(start);
            while (iterator.hasNext()){
                Tick next = iterator.next();
                // Ticks are in time order, so the first one past to ends the search.
                if(next.time.getTime()>to.getTime()){
                    return null;
                } else if(next.time.getTime()<from.getTime()){
                    continue;
                } else if(Double.isNaN(next.rate)){
                    return next.time;
                }
            }
            return null;
        }
    }

    /**
     * The list is a copy but the Candle objects in it are shared, so later quotes can still change
     * their prices; null for ONE_SECOND.
     */
    public List<Candle> getCandles(TimeFrame timeFrame){
        synchronized (lock){
            if(candlesByFrame.containsKey(timeFrame)){
                return new ArrayList<>(candlesByFrame.get(timeFrame));
            } else {
                return null;
            }
        }
    }

    /**
     * Floors the quote time to a multiple of the frame length and ends the candle one second
     * before the next boundary: a 60000 ms frame and a quote at 12:00:45.300 give a candle from
     * 12:00:00 to 12:00:59.
     */
    private Candle createCandle(QuoteNetwork quote, TimeFrame timeFrame){
        long time = quote.created_at.getTime();
        time = time - (time % timeFrame.toMillis());
        return new Candle(quote, TimeUtils.clearMilliseconds(new Date(time)), TimeUtils.clearMilliseconds(new Date(time + timeFrame.toMillis() - 1000L)));
    }

    /**
     * Same bucketing as the quote version, seeded flat from the tick's rate.
     */
    private Candle createCandle(Tick tick, TimeFrame timeFrame){
        long time = tick.time.getTime();
        time = time - (time % timeFrame.toMillis());
        return new Candle(tick, TimeUtils.clearMilliseconds(new Date(time)), TimeUtils.clearMilliseconds(new Date(time + timeFrame.toMillis() - 1000L)));
    }

    /**
     * Only the newest candle of each frame is checked, so the quote must not be older than it; a
     * quote outside that candle starts a new one.
     */
    private void appendQuote(QuoteNetwork quote){
        for(HashMap.Entry<TimeFrame, List<Candle>> entry : candlesByFrame.entrySet()){
            TimeFrame frame = entry.getKey();
            List<Candle> candles = entry.getValue();
            Candle lastCandle = lastCandleByFrame.get(frame);
            if(lastCandle == null || !lastCandle.containsTime(TimeUtils.clearMilliseconds(quote.created_at))) {
                lastCandle = createCandle(quote, frame);
                lastCandleByFrame.put(frame, lastCandle);
                candles.add(lastCandle);
            } else {
                lastCandle.applyQuote(quote);
                candles.set(candles.size() - 1, lastCandle);
            }
            // A candle is listed once per batch; a repeat hit only rewrites the final slot, which
            // already holds it because appended quotes touch candles in time order.
            List<Candle> changedCandles = changedCandlesByFrame.get(entry.getKey());
            if(!changedCandles.contains(lastCandle)) {
                changedCandles.add(lastCandle);
            } else {
                changedCandles.set(changedCandles.size() - 1, lastCandle);
            }
        }
    }

    /**
     * Mirror of appendQuote for quotes older than everything held. It works on the front of each
     * list.
     */
    private void prependQuote(QuoteNetwork quote){
        for(HashMap.Entry<TimeFrame, List<Candle>> entry : candlesByFrame.entrySet()){
            TimeFrame frame = entry.getKey();
            List<Candle> candles = entry.getValue();
            Candle lastCandle = candles.isEmpty() ? null : candles.get(0);
            if(lastCandle == null || !lastCandle.containsTime(TimeUtils.clearMilliseconds(quote.created_at))) {
                lastCandle = createCandle(quote, frame);
                candles.add(0, lastCandle);
            } else {
                // Keeps the candle's close and moves its open back to this older rate.
                lastCandle.applyQuoteBackward(quote);
                candles.set(0, lastCandle);
            }
            List<Candle> changedCandles = changedCandlesByFrame.get(entry.getKey());
            if(!changedCandles.contains(lastCandle)) {
                changedCandles.add(0, lastCandle);
            } else {
                changedCandles.set(0, lastCandle);
            }
        }
    }

    /**
     * Adds a front candle only when the filler tick falls before the first candle; a tick inside
     * an existing candle changes nothing, and no candle is recorded as changed.
     */
    private void prependTick(Tick tick){
        for(HashMap.Entry<TimeFrame, List<Candle>> entry : candlesByFrame.entrySet()){
            TimeFrame frame = entry.getKey();
            List<Candle> candles = entry.getValue();
            Candle lastCandle = candles.isEmpty() ? null : candles.get(0);
            if(lastCandle == null || !lastCandle.containsTime(TimeUtils.clearMilliseconds(tick.time))) {
                lastCandle = createCandle(tick, frame);
                candles.add(0, lastCandle);
            }
        }
    }

    /**
     * Like prependTick at the back: only a tick outside the newest candle starts a flat candle at
     * the tick's rate, and it is not added to changedCandlesByFrame.
     */
    private void appendTick(Tick tick){
        for(HashMap.Entry<TimeFrame, List<Candle>> entry : candlesByFrame.entrySet()){
            TimeFrame frame = entry.getKey();
            List<Candle> candles = entry.getValue();
            Candle lastCandle = lastCandleByFrame.get(frame);
            if(lastCandle == null || !lastCandle.containsTime(TimeUtils.clearMilliseconds(tick.time))) {
                lastCandle = createCandle(tick, frame);
                lastCandleByFrame.put(frame, lastCandle);
                candles.add(lastCandle);
            }
        }
    }

    /**
     * quotes must be non-empty and sorted by created_at ascending. Precision is checked outside
     * lock, and its listeners are called on the UI thread like the others.
     */
    public void applyQuotes(List<QuoteNetwork> quotes) {
        // Ticks reported to tick listeners; fillers from the first-batch branch are included,
        // while the newer and older branches leave their fillers out.
        final List<Tick> updatedTicks = new ArrayList<>(quotes.size());
        QuoteNetwork firstQuote = quotes.get(0);
        // Only the first quote's precision is read, and a null precision keeps the stored value.
        if(firstQuote.precision != null && precision != firstQuote.precision){
            precision = firstQuote.precision;
            Dispatcher.postOnUiThread(this::notifyPrecisionChanged);
        }
        synchronized (lock) {
            Date startTime;
            Date endTime;
            // Ask and bid come from the newest quote; a null side becomes NaN rather than keeping
            // the earlier value.
            QuoteNetwork lastQuote = quotes.get(quotes.size() - 1);
            if (lastQuote.ask != null) {
                ask = lastQuote.ask;
            } else {
                ask = Double.NaN;
            }
            if (lastQuote.bid != null) {
                bid = lastQuote.bid;
            } else {
                bid = Double.NaN;
            }
            // A batch that starts before the held ticks and reaches into them brings only its
            // older quotes; the held ticks already have the rest.
            int older = 0;
            while (!ticks.isEmpty() && older < quotes.size() && quotes.get(older).created_at.getTime() < ticks.get(0).time.getTime()) older++;
            // With the first held tick at 10:00:10 and quotes at 10:00:08, 10:00:09 and 10:00:10,
            // older is 2, only the first two remain, and they take the older-quotes branch below.
            if (older > 0 && older < quotes.size()) quotes = quotes.subList(0, older);
            // Fresh lists each call, so the map holds only this batch's candles; earlier
            // SeriesUpdates keep their own copies.
            for (final TimeFrame timeFrame : TimeFrame.values()) {
                if(!timeFrame.equals(TimeFrame.ONE_SECOND)) {
                    changedCandlesByFrame.put(timeFrame, new ArrayList<Candle>());
                }
            }
            if(ticks.isEmpty()){
                // first batch: build ticks, filling every missing second
                Tick lastTick = null;
                for (QuoteNetwork quote : quotes) {
                    if (lastTick != null) {
                        // Each missing second gets the previous rate: a tick at 10:00:00 and a
                        // quote at 10:00:03.500 give a 3500 ms gap, secondCount 2, and fillers at
                        // 10:00:01 and 10:00:02.
                        if (quote.created_at.getTime() - lastTick.time.getTime() > 1000L) {
                            long secondCount = (quote.created_at.getTime() - lastTick.time.getTime()) / 1000L - 1;
                            long time = lastTick.time.getTime() + 1000L;
                            for (int i = 0; i < secondCount; i++) {
                                Tick prevTick = new Tick();
                                prevTick.time = new Date(time);
                                prevTick.rate = lastTick.rate;
                                ticks.add(prevTick);
                                updatedTicks.add(prevTick);
                                appendTick(prevTick);
                                time += 1000L;
                            }
                        }
                    } else if (quotes.size() > 1){
                        // Fillers at the first quote's rate run from the time roundToQuarter
                        // returns for the last quote up to the second before the first quote;
                        // unless that time is at least two seconds earlier, secondCount is zero or
                        // negative and nothing is added.
                        Date lastBdTime = provider.roundToQuarter(lastQuote.created_at);
                        long time = lastBdTime.getTime();
                        long secondCount = (quote.created_at.getTime() - time) / 1000L - 1;
                        for (int i = 0; i < secondCount; i++) {
                            Tick prevTick = new Tick();
                            prevTick.time = new Date(time);
                            prevTick.rate = firstQuote.rate;
                            ticks.add(prevTick);
                            updatedTicks.add(prevTick);
                            appendTick(prevTick);
                            time += 1000L;
                        }
                    }
                    // The tick clears milliseconds and appendQuote buckets by the cleared time, so
                    // tick and candle agree on the second.
                    lastTick = new Tick(quote);
                    ticks.add(lastTick);
                    updatedTicks.add(lastTick);
                    appendQuote(quote);
                }
                startTime = ticks.get(0).time;
                endTime = ticks.get(ticks.size()-1).time;

            } else if(this.lastTick.time.getTime() < firstQuote.created_at.getTime()){
                // newer quotes: fill the gap after the last tick, then append
                long time = lastTick.time.getTime();
                double lastRate = lastTick.rate;
                // Last tick at 10:00:05 and first quote at 10:00:08.200 give a count of 2 and
                // fillers at 10:00:06 and 10:00:07, at the last tick's rate.
                long lastSecondCount = (TimeUtils.clearMilliseconds(quotes.get(0).created_at).getTime() - time) / 1000L - 1;
                while (lastSecondCount > 0){
                    lastSecondCount -= 1;
                    time += 1000L;
                    Tick t = new Tick(time, lastRate);
                    ticks.add(t);
                    appendTick(t);
                }
                for (QuoteNetwork quote : quotes) {
                    Tick tick = new Tick(quote);
                    ticks.add(tick);
                    updatedTicks.add(tick);
                    appendQuote(quote);
                }
                startTime = ticks.get(0).time;
                endTime = ticks.get(ticks.size()-1).time;
            } else if(ticks.get(0).time.getTime() > TimeUtils.roundDownToSecond(quotes.get(quotes.size()-1).created_at.getTime())){
                // older quotes: fill the gap before the first tick, then prepend
                long time = firstTick.time.getTime();
                double firstRate = firstTick.rate;
                // Mirror of the newer case: first tick at 10:00:10 and last quote at 10:00:07.400
                // give fillers at 10:00:09 then 10:00:08, each inserted at the front, so the list
                // stays in time order.
                long lastSecondCount = (time - TimeUtils.clearMilliseconds(quotes.get(quotes.size()-1).created_at).getTime()) / 1000L - 1;
                while (lastSecondCount > 0){
                    lastSecondCount -= 1;
                    time -= 1000L;
                    Tick t = new Tick(time, firstRate);
                    ticks.add(0, t);
                    prependTick(t);
                }
                // prependQuote gets the quotes newest first so each lands at the front in turn,
                // while updatedTicks is built oldest first and then inserted as one block ahead of
                // the fillers.
                ListIterator<QuoteNetwork> iterator = quotes.listIterator(quotes.size());
                for (QuoteNetwork quote : quotes) {
                    Tick tick = new Tick(quote);
                    updatedTicks.add(tick);
                    prependQuote(iterator.previous());
                }
                ticks.addAll(0,updatedTicks);
                startTime = ticks.get(0).time;
                endTime = ticks.get(ticks.size()-1).time;
            } else {
                // quotes inside the loaded range: update existing ticks and candles in place
                HashMap<TimeFrame, Integer> lastStartPositions = new HashMap<>();
                for (TimeFrame frame : TimeFrame.values()) {
                    lastStartPositions.put(frame, 0);
                }
                for (QuoteNetwork quote : quotes){
                    for (TimeFrame frame : TimeFrame.values()) {
                        if(!frame.equals(TimeFrame.ONE_SECOND)) {
                            int startPosition = lastStartPositions.get(frame);
                            List<Candle> candles = candlesByFrame.get(frame);
                            // The candle at the resume point supplies lastRate, and any candle
                            // with a NaN open passed on the way is flattened to that rate.
                            Candle candle = candles.get(startPosition);
                            double lastRate = candle.open;
                            Date quoteTime = TimeUtils.clearMilliseconds(quote.created_at);
                            int size = candles.size() - 1;
                            // The walk stops at the first candle containing the quote's second or
                            // at the last candle, and the quote is applied to whichever it stopped
                            // on.
                            while (startPosition < size) {
                                if (candle.containsTime(quoteTime)) {
                                    break;
                                }
                                if (Double.isNaN(candle.open)) {
                                    candle.resetTo(lastRate);
                                }
                                startPosition += 1;
                                candle = candles.get(startPosition);
                            }
                            lastStartPositions.put(frame, startPosition);
                            candle.applyQuote(quote);
                            candles.set(startPosition, candle);
                            if (!changedCandlesByFrame.get(frame).contains(candle)) {
                                changedCandlesByFrame.get(frame).add(candle);
                            }
                        } else {
                            // Mirrors the candle walk on whole seconds: NaN ticks passed over take
                            // the starting tick's rate, and the matched tick's rate is replaced
                            // outright rather than merged.
                            int startPosition = lastStartPositions.get(frame);
                            Tick tick = ticks.get(startPosition);
                            double lastRate = tick.rate;
                            int size = ticks.size() - 1;
                            long quoteTime = TimeUtils.roundDownToSecond(quote.created_at.getTime());
                            while (startPosition < size) {
                                if (tick.time.getTime() == quoteTime) {
                                    break;
                                }
                                if (Double.isNaN(tick.rate)) {
                                    tick.rate = lastRate;
                                }
                                startPosition += 1;
                                tick = ticks.get(startPosition);
                            }
                            lastStartPositions.put(frame, startPosition);
                            tick.rate = quote.rate;
                            ticks.set(startPosition, tick);
                            // A tick hit by several quotes is added once per quote, so
                            // updatedTicks can hold repeats.
                            updatedTicks.add(tick);
                        }
                    }
                }
                // Here the reported range spans only the quotes, not the whole history as in the
                // other branches.
                startTime = TimeUtils.clearMilliseconds(quotes.get(0).created_at);
                endTime = TimeUtils.clearMilliseconds(quotes.get(quotes.size()-1).created_at);
            }
            boolean notifyTick;
            Tick t2 = ticks.get(ticks.size()-1);
            // A later last tick or a changed rate counts as news; the copy holds the rate by
            // value, so in-place edits to the list's tick still show up as a change next time.
            if(lastTick == null || lastTick.time.getTime()<t2.time.getTime() || lastTick.rate!=t2.rate){
                lastTick = new Tick(t2);
                notifyTick = true;
            } else {
                notifyTick = false;
            }
            boolean notifyTickFirst;
            t2 = ticks.get(0);
            // Same check at the front: an earlier first tick or a different rate.
            if(firstTick == null || firstTick.time.getTime()>t2.time.getTime() || firstTick.rate!=t2.rate){
                firstTick = new Tick(t2);
                notifyTickFirst = true;
            } else {
                notifyTickFirst = false;
            }
            // The flags fill hasNewTicks then hasNewCandles, so candle listeners hear of a batch
            // when the last tick changed; the changed-candle lists are copied here while the lock
            // is still held.
            Dispatcher.postOnUiThread(new SeriesUpdate(updatedTicks, startTime, endTime, this.changedCandlesByFrame,notifyTickFirst,notifyTick));
        }
    }

    /**
     * Sends only the latest tick with ask and bid, no candle data.
     */
    private void notifyCandleListeners() {
        for (QuoteCache.QuoteListener candleListener: candleListeners) {
            candleListener.onQuote(symbol,lastTick,ask,bid);
        }
    }

    private void notifyTickListeners(Date start, Date end, List<Tick> ticks) {
        for (QuoteCache.ChartListener chartProvider : tickListeners) {
            chartProvider.onTicks(symbol,start,end,ticks);
        }
    }

    private void notifyFrameTickListeners(TimeFrame timeFrame, Date start, Date end, List<Candle> candles) {
        if (frameTickListeners.containsKey(timeFrame)) {
            for (QuoteCache.ChartListener chartProvider : frameTickListeners.get(timeFrame)){
                chartProvider.onCandles(symbol,timeFrame,start,end,candles);
            }
        }
    }

    private void notifyPrecisionChanged() {
        for (QuoteCache.CountListener listener :precisionListeners){
            listener.onCount(symbol,precision);
        }
    }

    /**
     * One batch's notification, run on the UI thread after applyQuotes returns, holding the
     * batch's tick list and its own copies of the changed-candle lists.
     */
    private class SeriesUpdate implements Runnable {

        private final List<Tick> ticks;
        private final Date start;
        private final Date end;
        private final HashMap<TimeFrame, List<Candle>> candlesSnapshot;
        private final boolean hasNewTicks , hasNewCandles;

        SeriesUpdate(List<Tick> ticks, Date start, Date end, HashMap<TimeFrame, List<Candle>> candles, boolean hasNewTicks, boolean hasNewCandles){
            this.ticks = ticks;
            this.start = start;
            this.end = end;
            this.hasNewTicks = hasNewTicks;
            this.hasNewCandles = hasNewCandles;
            candlesSnapshot = candles != null ? copyCandles(candles) : null;
        }

        /**
         * Copies each list but not the candles in it, so a later quote can still change a candle's
         * prices before listeners read them.
         */
        public HashMap<TimeFrame, List<Candle>> copyCandles(HashMap<TimeFrame, List<Candle>> candles){
            HashMap<TimeFrame, List<Candle>> map = new HashMap<>();
            for(HashMap.Entry<TimeFrame, List<Candle>> entry : candles.entrySet()){
                map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return map;
        }

        @Override
        public void run() {
            // The flags are read when this runs, not when the batch was applied; with only candle
            // listeners, ticks and frames are skipped.
            if(hasCandleListeners && !hasTickListeners){
                if(hasNewCandles) {
                    notifyCandleListeners();
                }
            } else if(hasTickListeners) {
                if(!ticks.isEmpty()) {
                    notifyTickListeners(start, end, ticks);
                }
                if(hasNewCandles) {
                    notifyCandleListeners();
                }
                if(candlesSnapshot != null) {
                    for (HashMap.Entry<TimeFrame, List<Candle>> frameListEntry : candlesSnapshot.entrySet()) {
                        // An empty list means this batch touched no candle of that frame.
                        if (!frameListEntry.getValue().isEmpty()) {
                            notifyFrameTickListeners(frameListEntry.getKey(), start, end, frameListEntry.getValue());
                        }
                    }
                }
            }
        }
    }
}
