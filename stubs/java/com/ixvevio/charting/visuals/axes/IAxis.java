// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

import java.util.Map;

public interface IAxis extends IAxisCore {
    interface VisibleRangeChangeListener {
        void onVisibleRangeChanged(IAxis axis, IRange oldRange, IRange newRange, boolean isAnimating);
    }

    interface DataRangeChangeListener {
        void onDataRangeChanged(IAxis axis);
    }

    String getAxisId();

    boolean isXAxis();

    AxisAlignment getAxisAlignment();

    int getLayoutWidth();

    void setVisibleRange(IRange range);

    void animateVisibleRangeTo(IRange range, long durationMs);

    /** The range of all data of the series on this axis. */
    IRange getDataRange();

    /** The range the axis may show: the data range grown by getGrowBy. */
    IRange getMaximumRange();

    /** For a y axis: the y range of the data within the visible x range, grown by getGrowBy. */
    IRange getWindowedYRange(Map<String, ICoordinateCalculator> xCalculators);

    IRange getDefaultNonZeroRange();

    IRange<Double> getGrowBy();

    ICoordinateCalculator getCurrentCoordinateCalculator();

    float getCoordinate(double dataValue);

    Object getDataValue(float pixelCoordinate);

    /** The axis information at a data value. */
    AxisInfo hitTest(double dataValue);

    void setVisibleRangeChangeListener(VisibleRangeChangeListener listener);

    void setDataRangeChangeListener(DataRangeChangeListener listener);
}
