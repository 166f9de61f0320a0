// Stand-in of the ixvevio charting library.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory.IMath;

/** A range kept as two doubles; NaN bounds make it undefined. A change runs the owner's listener. */
public abstract class RangeBase<T> implements IRange<T> {
    private final IMath<T> math;
    private volatile double min;
    private volatile double max;
    private Runnable changeListener;

    protected RangeBase(IMath<T> math, double min, double max) {
        this.math = math;
        this.min = min;
        this.max = max;
    }

    public void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    @Override
    public T getMin() {
        return math.fromDouble(min);
    }

    @Override
    public T getMax() {
        return math.fromDouble(max);
    }

    @Override
    public void setMin(T value) {
        setMinMaxDouble(math.toDouble(value), max);
    }

    @Override
    public void setMax(T value) {
        setMinMaxDouble(min, math.toDouble(value));
    }

    @Override
    public void setMinMax(T newMin, T newMax) {
        setMinMaxDouble(math.toDouble(newMin), math.toDouble(newMax));
    }

    @Override
    public double getMinAsDouble() {
        return min;
    }

    @Override
    public double getMaxAsDouble() {
        return max;
    }

    @Override
    public void setMinMaxDouble(double newMin, double newMax) {
        if (Double.compare(min, newMin) == 0 && Double.compare(max, newMax) == 0) return;
        min = newMin;
        max = newMax;
        if (changeListener != null) changeListener.run();
    }

    @Override
    public T getDiff() {
        return math.fromDouble(max - min);
    }

    @Override
    public boolean getIsDefined() {
        return !Double.isNaN(min) && !Double.isNaN(max) && min <= max;
    }

    @Override
    public boolean getIsZero() {
        return getIsDefined() && min == max;
    }

    @Override
    public boolean isValueWithinRange(T value) {
        double v = math.toDouble(value);
        return v >= min && v <= max;
    }

    @Override
    public void union(T otherMin, T otherMax) {
        unionDouble(math.toDouble(otherMin), math.toDouble(otherMax));
    }

    public void unionDouble(double otherMin, double otherMax) {
        if (Double.isNaN(otherMin) || Double.isNaN(otherMax)) return;
        if (!getIsDefined()) setMinMaxDouble(otherMin, otherMax);
        else setMinMaxDouble(Math.min(min, otherMin), Math.max(max, otherMax));
    }

    @Override
    public void growBy(double minFraction, double maxFraction) {
        double span = max - min;
        setMinMaxDouble(min - span * minFraction, max + span * maxFraction);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getMin() + ", " + getMax() + "]";
    }
}
