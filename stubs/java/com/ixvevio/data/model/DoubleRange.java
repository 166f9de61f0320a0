// Stand-in of the ixvevio charting library.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class DoubleRange extends RangeBase<Double> {
    public DoubleRange() {
        this(Double.NaN, Double.NaN);
    }

    public DoubleRange(double min, double max) {
        super(GenericMathFactory.DOUBLE_MATH, min, max);
    }
}
