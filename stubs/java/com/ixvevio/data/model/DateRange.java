// Stand-in of the ixvevio charting library.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

public class DateRange extends RangeBase<Date> {
    public DateRange() {
        super(GenericMathFactory.DATE_MATH, Double.NaN, Double.NaN);
    }

    public DateRange(Date min, Date max) {
        super(GenericMathFactory.DATE_MATH, min.getTime(), max.getTime());
    }
}
