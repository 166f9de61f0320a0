package com.solritra.androidbinomo.data.types.date;

import java.text.DateFormat;
import java.util.Date;

/**
 * A quote's date, in UTC to the millisecond. As a query value (the quarter of quotes/quarter) it
 * is written in the same format it is read in.
 */
public class RbExtDate extends Date {

    public static final ThreadLocal<DateFormat> DATE_FORMAT_THREAD_LOCAL = RbDate.utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public RbExtDate(long time) {
        super(time);
    }

    @Override
    public String toString() {
        return DATE_FORMAT_THREAD_LOCAL.get().format(this);
    }
}
