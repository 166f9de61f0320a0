// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.data.model.DoubleRange;

public interface IDataSeries {
    boolean getHasValues();

    int getCount();

    DoubleRange getXRange();

    DoubleRange getYRange();

    /** The y range of the points whose x lies within xMin..xMax. */
    DoubleRange getWindowedYRange(double xMin, double xMax);

    /** The series is redrawn whenever this data changes. */
    void addObserver(IRenderableSeries series);

    void removeObserver(IRenderableSeries series);
}
