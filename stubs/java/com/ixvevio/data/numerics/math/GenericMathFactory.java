// Stand-in of the ixvevio charting library.
package com.ixvevio.data.numerics.math;

import java.util.Date;

/** Converts chart values (numbers, dates as epoch milliseconds) to and from doubles. */
public final class GenericMathFactory {
    public interface IMath<T> {
        T fromDouble(double value);

        double toDouble(T value);
    }

    public static final IMath<Double> DOUBLE_MATH = new IMath<Double>() {
        @Override
        public Double fromDouble(double value) {
            return value;
        }

        @Override
        public double toDouble(Double value) {
            return value;
        }
    };

    public static final IMath<Date> DATE_MATH = new IMath<Date>() {
        @Override
        public Date fromDouble(double value) {
            return new Date((long) value);
        }

        @Override
        public double toDouble(Date value) {
            return value.getTime();
        }
    };

    private GenericMathFactory() {
    }

    public static double toDouble(Object value) {
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Number) return ((Number) value).doubleValue();
        return Double.NaN;
    }
}
