// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.visuals.axes.rangeCalculators.DateRangeCalculationHelper;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An axis of dates (epoch milliseconds); labels follow a SimpleDateFormat pattern. */
public class DateAxis extends AxisBase<Date> {
    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final long[] STEPS = {SECOND, 2 * SECOND, 5 * SECOND, 10 * SECOND, 15 * SECOND, 30 * SECOND,
            MINUTE, 2 * MINUTE, 5 * MINUTE, 10 * MINUTE, 15 * MINUTE, 30 * MINUTE, HOUR, 2 * HOUR, 3 * HOUR, 6 * HOUR, 12 * HOUR, DAY};
    private Date maxDate;

    public DateAxis(Context context) {
        super(context, new DateRange(new Date(0), new Date(DAY)), GenericMathFactory.DATE_MATH, new DateRangeCalculationHelper());
    }

    /** The date the maximum range reaches at least; without one, the last data date. */
    public Date getMaxDate() {
        return maxDate != null ? maxDate : getDataRange().getMax();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public IRange<Date> getDefaultNonZeroRange() {
        return new DateRange(new Date(0), new Date(DAY));
    }

    @Override
    protected Format createFormat(String pattern) {
        return new SimpleDateFormat(pattern == null ? "HH:mm" : pattern, Locale.getDefault());
    }

    @Override
    protected double tickStep(double span) {
        for (long step : STEPS) if (step >= span / 5) return step;
        return Math.max(DAY, super.tickStep(span));
    }
}
