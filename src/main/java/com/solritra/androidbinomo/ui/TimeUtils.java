/*
 * Helpers that round millisecond times and split counts of seconds into clock-style parts.
 */
package com.solritra.androidbinomo.ui;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static Date clearMilliseconds(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static long roundDownToSecond(long value) {
        // Integer division truncates toward zero: 1999 gives 1000, while -1500 gives -1000.
        return (value / 1000) * 1000;
    }

    public static long roundUpToMultiple(long value, long multiple) {
        // Divides as a double and then rounds up: value 1001 with multiple 1000 gives ceil(1.001)
        // = 2, which yields 2000.
        double floatNumber = (double) value / multiple;
        return (long) Math.ceil(floatNumber) * multiple;
    }

    public static TimeParts splitDuration(long duration) {
        // Takes seconds: 93784 gives 1 day, leaving 7384, then 2 hours, leaving 184, then 3
        // minutes and 4 seconds.
        int days = (int) (duration / (24 * 60 * 60));
        duration -= days * 24L * 60 * 60;
        int hours = (int) (duration / (60 * 60));
        duration -= hours * 60 * 60;
        int minutes = (int) (duration / 60);
        duration -= minutes * 60;
        int seconds = (int) duration;

        TimeParts timeParts = new TimeParts();
        timeParts.days = days;
        timeParts.hours = hours;
        timeParts.minutes = minutes;
        timeParts.seconds = seconds;
        return timeParts;
    }

    public static TimeParts splitHoursMinutesSeconds(long duration) {
        // Does the same split without days, so hours can go past 23: 93784 seconds gives 26 hours,
        // 3 minutes and 4 seconds.
        int hours = (int) (duration / (60 * 60));
        duration -= hours * 60L * 60;
        int minutes = (int) (duration / 60);
        duration -= minutes * 60;
        int seconds = (int) duration;

        TimeParts timeParts = new TimeParts();
        timeParts.hours = hours;
        timeParts.minutes = minutes;
        timeParts.seconds = seconds;
        return timeParts;
    }
}
