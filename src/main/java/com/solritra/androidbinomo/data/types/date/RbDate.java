package com.solritra.androidbinomo.data.types.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A server date, such as a deal's open and close times, read from text in UTC to the second.
 */
public class RbDate extends Date {

    public static final ThreadLocal<DateFormat> DATE_FORMAT_THREAD_LOCAL = utcFormat("yyyy-MM-dd'T'HH:mm:ss");

    public RbDate(long time) {
        super(time);
    }

    static ThreadLocal<DateFormat> utcFormat(final String pattern) {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format;
            }
        };
    }
}
