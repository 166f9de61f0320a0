// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

/** Ranges of a date axis; its maximum reaches at least the axis's max date. */
public class DateRangeCalculationHelper extends RangeCalculationHelperBase<Date> {
    public DateRangeCalculationHelper() {
        super(new DateRange(), new DateRange(), GenericMathFactory.DATE_MATH);
    }

    @Override
    protected void updateMaximumRange(boolean yAxisOnly) {
        super.updateMaximumRange(yAxisOnly);
        Date maxDate = axis instanceof DateAxis ? ((DateAxis) axis).getMaxDate() : null;
        if (maxDate != null && maxDate.getTime() > maximumRange.getMaxAsDouble()) maximumRange.setMax(maxDate);
    }
}
