// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IRenderableSeries extends IAttachable {
    IDataSeries getDataSeries();

    String getXAxisId();

    String getYAxisId();

    IAxis getXAxis();

    boolean getIsVisible();

    /** The y range of the data within the x range that xCalc shows. */
    IRange<Double> getYRange(ICoordinateCalculator xCalc, boolean isLogarithmic);

    ISeriesRenderPassData getCurrentRenderPassData();

    void invalidateElement();

    /** Builds this pass's data from the data series through the axes, then draws it. */
    void draw(Canvas canvas, RenderPassState state);
}
