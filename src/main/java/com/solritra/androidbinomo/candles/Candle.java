/*
 * Holds one open, high, low and close price bar covering the seconds from time through endTime,
 * both with milliseconds cleared. A bar starts flat from a tick, a quote or explicit prices, then
 * grows as quotes are folded in forward with applyQuote or backward with applyQuoteBackward, each
 * widening high and low.
 */
package com.solritra.androidbinomo.candles;

import com.solritra.androidbinomo.data.types.QuoteNetwork;
import com.solritra.androidbinomo.ui.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Candle extends TimedValue {
    public double open;
    public double close;
    public double high;
    public double low;
    /**
     * Last second covered, inclusive: a one-minute bar starting at 12:00:00 ends at 12:00:59, not
     * 12:01:00.
     */
    public Date endTime;

    public Candle(){
    }

    public Candle(Candle candle){
        this.time = candle.time;
        this.endTime = candle.endTime;
        this.open = candle.open;
        this.close = candle.close;
        this.high = candle.high;
        this.low = candle.low;
    }

    public Candle(Tick tick, Date start, Date end){
        this.time = TimeUtils.clearMilliseconds(start);
        this.endTime = TimeUtils.clearMilliseconds(end);
        this.open = tick.rate;
        this.high = tick.rate;
        this.low = tick.rate;
        this.close = tick.rate;
    }

    public Candle(QuoteNetwork quote,  Date start, Date end){
        this.time = TimeUtils.clearMilliseconds(start);
        this.endTime = TimeUtils.clearMilliseconds(end);
        this.open = quote.rate;
        this.high = quote.rate;
        this.low = quote.rate;
        this.close = quote.rate;
    }

    public Candle(Date startTime, Date endTime, double open, double high, double low, double close) {
        this.time = TimeUtils.clearMilliseconds(startTime);
        this.endTime = TimeUtils.clearMilliseconds(endTime);
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    @Override
    public String toString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
        return dateFormat.format(this.time) + " - " + dateFormat.format(this.endTime);
    }

    /**
     * Only close against open matters, and any comparison with NaN is false, so equal prices or a
     * NaN open or close both give Tie.
     */
    public Trend getTrend() {
        if (this.close > this.open) {
            return Trend.Bull;
        } else {
            return this.close < this.open ? Trend.Bear : Trend.Tie;
        }
    }

    public void resetTo(double rate){
        this.open = rate;
        this.close = rate;
        this.high = rate;
        this.low = rate;
    }

    /**
     * Both bounds are inclusive, so a time equal to endTime still belongs to this bar.
     */
    public boolean containsTime(Date expireAt){
        return (time.getTime()<=expireAt.getTime() && endTime.getTime()>=expireAt.getTime());
    }

    /**
     * A NaN open, high or low counts as unset and takes the quote's rate; close always becomes the
     * latest rate applied.
     */
    public void applyQuote(QuoteNetwork quote){
        if(Double.isNaN(open)){
            open = quote.rate;
        }
        close = quote.rate;
        if(Double.isNaN(high) || high < quote.rate){
            high = quote.rate;
        }
        if(Double.isNaN(low) || low > quote.rate){
            low = quote.rate;
        }
    }

    // Applies a quote that is older than the ones already in the candle.
    public void applyQuoteBackward(QuoteNetwork quote){
        // Open is overwritten by each older quote, while close is set only while still NaN, so the
        // newest price stays as close.
        if(Double.isNaN(close)){
            close = quote.rate;
        }
        open = quote.rate;
        if(Double.isNaN(high) || high < quote.rate){
            high = quote.rate;
        }
        if(Double.isNaN(low) || low > quote.rate){
            low = quote.rate;
        }
    }

    /**
     * Exact double equality; since NaN never equals itself, a bar with any NaN price never
     * matches, not even itself.
     */
    public boolean samePrices(Candle candle){
        return open == candle.open && high == candle.high && low == candle.low && close == candle.close;
    }

    public static enum Trend {
        Bear,
        Bull,
        Tie;

        private Trend() {
        }
    }

}
