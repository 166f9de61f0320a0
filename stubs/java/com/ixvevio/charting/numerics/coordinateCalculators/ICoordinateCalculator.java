// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.numerics.coordinateCalculators;

/** Maps data values along one axis to pixels of the chart area and back. */
public interface ICoordinateCalculator {
    float getCoordinate(double dataValue);

    double getDataValue(float pixelCoordinate);

    /** The axis length in pixels. */
    float getViewportDimension();
}
