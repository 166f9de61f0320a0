/*
 * One-second price sample; the quote constructor clears milliseconds so ticks line up with whole
 * seconds.
 */
package com.solritra.androidbinomo.candles;

import com.solritra.androidbinomo.data.types.QuoteNetwork;
import com.solritra.androidbinomo.ui.TimeUtils;

import java.util.Date;

public class Tick extends TimedValue {
    public double rate;

    public Tick(long utcTime, double rate) {
        time = new Date(utcTime);
        this.rate = rate;
    }

    public Tick(){
    }

    public Tick(Date time){
        this.time = new Date(time.getTime());
        rate = Double.NaN;
    }

    public Tick(Tick t){
        rate = t.rate;
        // Shares the Date object with t instead of copying it.
        time = t.time;
    }

    public Tick(QuoteNetwork quote){
        rate = quote.rate;
        time = TimeUtils.clearMilliseconds(quote.created_at);
    }

    @Override
    public String toString() {
        return time.toString()+": "+rate;
    }
}
