// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory.IMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Works out an axis's data and maximum ranges from the series drawn on it. */
public class RangeCalculationHelperBase<T> {
    protected IxveVioSurface parentSurface;
    protected IAxis axis;
    protected final IMath<T> math;
    protected final IRange<T> maximumRange;
    protected final IRange<T> dataRange;

    public RangeCalculationHelperBase(IRange<T> maximumRange, IRange<T> dataRange, IMath<T> math) {
        this.maximumRange = maximumRange;
        this.dataRange = dataRange;
        this.math = math;
    }

    public void attachTo(IAxis axis, IxveVioSurface surface) {
        this.axis = axis;
        this.parentSurface = surface;
    }

    public IRange<T> getDataRange() {
        dataRange.setMinMaxDouble(Double.NaN, Double.NaN);
        for (IRenderableSeries series : seriesOnAxis()) {
            IDataSeries data = series.getDataSeries();
            if (data != null && data.getHasValues()) include(dataRange, axis.isXAxis() ? data.getXRange() : data.getYRange());
        }
        return dataRange;
    }

    public IRange<T> getMaximumRange() {
        updateMaximumRange(false);
        return maximumRange;
    }

    protected void updateMaximumRange(boolean yAxisOnly) {
        if (!axis.isXAxis()) {
            getWindowedYRange(null);
            return;
        }
        IRange<T> data = getDataRange();
        maximumRange.setMinMaxDouble(data.getMinAsDouble(), data.getMaxAsDouble());
        completeMaximumRange();
    }

    public IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCalculators) {
        maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);
        for (IRenderableSeries series : seriesOnAxis()) {
            IDataSeries data = series.getDataSeries();
            if (!series.getIsVisible() || data == null || !data.getHasValues()) continue;
            ICoordinateCalculator xCalc = xCalculators == null ? null : xCalculators.get(series.getXAxisId());
            if (xCalc == null && series.getXAxis() != null) xCalc = series.getXAxis().getCurrentCoordinateCalculator();
            if (xCalc != null) include(maximumRange, series.getYRange(xCalc, false));
        }
        completeMaximumRange();
        return maximumRange;
    }

    /** Widens a zero span, pads by the axis growBy, and falls back to the visible or default range. */
    private void completeMaximumRange() {
        if (maximumRange.getIsZero()) coerceZeroRange(maximumRange);
        IRange<Double> growBy = axis.getGrowBy();
        if (growBy != null && maximumRange.getIsDefined()) maximumRange.growBy(growBy.getMinAsDouble(), growBy.getMaxAsDouble());
        if (!maximumRange.getIsDefined()) {
            IRange fallback = axis.getVisibleRange().getIsDefined() ? axis.getVisibleRange() : axis.getDefaultNonZeroRange();
            maximumRange.setMinMaxDouble(fallback.getMinAsDouble(), fallback.getMaxAsDouble());
        }
    }

    protected void coerceZeroRange(IRange<T> range) {
        double value = range.getMinAsDouble(), pad = value == 0 ? 1 : Math.abs(value) * 0.01;
        range.setMinMaxDouble(value - pad, value + pad);
    }

    private List<IRenderableSeries> seriesOnAxis() {
        List<IRenderableSeries> result = new ArrayList<>();
        if (parentSurface == null) return result;
        for (IRenderableSeries series : parentSurface.getRenderableSeries().toArray(new IRenderableSeries[0])) {
            String id = axis.isXAxis() ? series.getXAxisId() : series.getYAxisId();
            if (id.equals(axis.getAxisId())) result.add(series);
        }
        return result;
    }

    private void include(IRange<T> target, IRange<Double> range) {
        if (range != null && range.getIsDefined()) target.union(math.fromDouble(range.getMinAsDouble()), math.fromDouble(range.getMaxAsDouble()));
    }
}
