/*
 * Tests whether a clock time in "HH:mm" form falls within a daily window given by start and end
 * strings. The constructor turns both bounds into Calendars on today's date, putting the hour
 * digits in MINUTE and the minute digits in SECOND, which keeps their relative order. An end
 * earlier than the start moves to the next day, so windows can cross midnight.
 */
package com.solritra.androidbinomo.data.types;

import android.support.v4.util.Pair;

import java.io.Serializable;
import java.util.Calendar;

public class TimeInterval implements Serializable {

    static final String TIME_FORMAT = "HH:mm";
    static final String DATE_FORMAT = "EEE";
    static final String UTC = "UTC";
    static final String START_TIME = "00:00";
    static final String END_TIME = "24:00";

    public String initialTime;
    public String finalTime;

    /**
     * Both stay null when either bound fails to parse; then only "00:00" to "24:00" answers true.
     */
    private Calendar mInitialDate;
    private Calendar mFinishDate;

    public TimeInterval(String initialTime, String finishTime) {
        this.initialTime = initialTime;
        this.finalTime = finishTime;

        Pair<Integer, Integer> initialTimePart = parseMinutesAndSeconds(initialTime);
        Pair<Integer, Integer> finishTimePart = parseMinutesAndSeconds(finishTime);

        if (initialTimePart != null && finishTimePart != null) {
            mInitialDate = Calendar.getInstance();
            mInitialDate.set(Calendar.HOUR_OF_DAY, 0);
            mInitialDate.set(Calendar.MINUTE, initialTimePart.first);
            mInitialDate.set(Calendar.SECOND, initialTimePart.second);
            mInitialDate.set(Calendar.MILLISECOND, 0);

            mFinishDate = Calendar.getInstance();
            mFinishDate.set(Calendar.HOUR_OF_DAY, 0);
            mFinishDate.set(Calendar.MINUTE, finishTimePart.first);
            mFinishDate.set(Calendar.SECOND, finishTimePart.second);
            mFinishDate.set(Calendar.MILLISECOND, 0);

            // Example: "22:00" to "02:00" gives start minute 22 and end minute 2, so the end moves
            // one day ahead.
            if (mFinishDate.getTimeInMillis() < mInitialDate.getTimeInMillis()) {
                mFinishDate.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * @param currentTime not a timestamp, time in only hh:mm format
     * @return true if currentTime in the interval
     */
    public boolean isTimeInInterval(String currentTime) {
    	// initialTime must be non-null; the whole-day and empty-day cases are decided without the
    	// calendars.
    	if( initialTime.equals(START_TIME) ) {
			if( finalTime.equals(END_TIME) ) return true;
			if( finalTime.equals(START_TIME) ) return false;
		}

        if (mInitialDate != null && mFinishDate != null) {
            Pair<Integer, Integer> timeParts = parseMinutesAndSeconds(currentTime);
            if (timeParts != null) {
                Calendar instance = (Calendar) mInitialDate.clone();
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, timeParts.first);
                instance.set(Calendar.SECOND, timeParts.second);
                // A time before the start moves to the next day, matching how the end was moved.
                if (instance.getTimeInMillis() < mInitialDate.getTimeInMillis()) {
                    instance.add(Calendar.DATE, 1);
                }

                // Both ends are inclusive. For "22:00" to "02:00", "01:00" moves to the next day
                // and lies before the end, so true; "12:00" also moves but lies past it, so false.
                return instance.getTimeInMillis() >= mInitialDate.getTimeInMillis() &&
                        instance.getTimeInMillis() <= mFinishDate.getTimeInMillis();
            }
        }

        return false;
    }

    /**
     * Reads two chars before the separator and all after index 3; a non-numeric part gives null, a
     * string under three chars throws, and a value of -1 counts as failure.
     */
    private Pair<Integer, Integer> parseMinutesAndSeconds(String time) {
        int minutes = -1;
        int seconds = -1;
        try {
            minutes = Integer.valueOf(time.substring(0, 2));
            seconds = Integer.valueOf(time.substring(3));
        } catch (NumberFormatException e) {
        }

        if (minutes != -1 && seconds != -1) {
            return new Pair<>(minutes, seconds);
        }

        return null;
    }
}
