// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.visuals.axes.rangeCalculators.RangeCalculationHelperBase;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.text.DecimalFormat;
import java.text.Format;

/** An axis of numbers; labels follow a DecimalFormat pattern. */
public class NumericAxis extends AxisBase<Double> {
    public NumericAxis(Context context) {
        super(context, new DoubleRange(0, 10), GenericMathFactory.DOUBLE_MATH,
                new RangeCalculationHelperBase<>(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH));
    }

    @Override
    public IRange<Double> getDefaultNonZeroRange() {
        return new DoubleRange(0, 10);
    }

    @Override
    protected Format createFormat(String pattern) {
        return new DecimalFormat(pattern == null ? "0.#####" : pattern);
    }
}
