// Stand-in of the ixvevio charting library.
package com.ixvevio.data.model;

public interface IRange<T> {
    T getMin();

    T getMax();

    void setMin(T min);

    void setMax(T max);

    void setMinMax(T min, T max);

    double getMinAsDouble();

    double getMaxAsDouble();

    void setMinMaxDouble(double min, double max);

    T getDiff();

    boolean getIsDefined();

    boolean getIsZero();

    boolean isValueWithinRange(T value);

    /** Widens this range to take in min and max. */
    void union(T min, T max);

    /** Widens this range by the given fractions of its span below and above. */
    void growBy(double minFraction, double maxFraction);
}
