/*
 * Configures a numeric price axis whose maximum range is fitted to the data of the series plotted
 * on it. The constructor installs ValueRangeHelper, which the library calls to compute that range.
 * The helper walks the surface's renderable series and unions each eligible series' y range. It
 * then applies the axis growBy margins, and falls back to the visible or default range when
 * nothing qualifies. animateVisibleRangeTo routes changes through VisibleRangeAnimator, and
 * onSizeChanged forwards size changes to an optional listener.
 */
package com.solritra.androidbinomo.modules.trading.charts.axes;

import android.content.Context;
import android.view.Gravity;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.animation.VisibleRangeAnimator;
import com.solritra.androidbinomo.modules.trading.charts.series2.SimpleLineSeries;
import com.solritra.androidbinomo.ui.FontLoader;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.rangeCalculators.RangeCalculationHelperBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.drawing.common.FontStyle;

import java.util.Map;
import java.util.Objects;

public class ValueAxis extends NumericAxis {

    private SizeChangedListener sizeListener;
    private final VisibleRangeAnimator animator = new VisibleRangeAnimator(this);

    public ValueAxis(Context context, double maxValuePercent, double minValuePercent) {
        super(context);

        setAutoRange(AutoRange.Never);
        setDrawLabels(true);
        setDrawMajorBands(false);
        setDrawMajorGridLines(true);
        setDrawMinorGridLines(false);
        setDrawMajorTicks(true);
        setDrawMinorTicks(false);
        setMinimalZoomConstrain(1e-7d);


        setTickLabelStyle(new FontStyle(
                FontLoader.loadTypeface(getContext().getAssets(), FontLoader.FontWeight.LIGHT),
                ViewUtils.dpToPx(11),
                ViewUtils.getColor2(getContext(), R.color.colorSpinnerToolbarSubTitle)));

        setAxisTickLabelStyle(new AxisTickLabelStyle(Gravity.END, (int) ViewUtils.dpToPx(30), 0, (int)ViewUtils.dpToPx(20), 0));

        // The constructor takes the maximum percent first, but the range here is built min first:
        // minValuePercent is its min and maxValuePercent its max.
        setGrowBy(new DoubleRange(minValuePercent, maxValuePercent));

        setRangeCalculationHelper(new ValueRangeHelper());
    }

    public void setSizeListener(SizeChangedListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Runs after the base class has handled the resize; with no listener set, the change is
        // simply not forwarded.
        if (sizeListener != null) sizeListener.onSizeChanged2(width, height, oldWidth, oldHeight);
    }

    /**
     * Animates visible range of y-axis to new value.
     *
     * @param visibleRange         range to change to
     * @param durationInMilliseconds duration of the animation in milliseconds.
     *                             Can be set to 0 to change range instantly without animation
     */
    @Override
    public void animateVisibleRangeTo(IRange visibleRange, long durationInMilliseconds) {

        // Unlike TimeAxis, a running animation is never cancelled here: whatever the duration, a
        // new range only retargets it. The duration is used only when the animator is idle. An
        // instant change while idle writes the bounds straight into the current visible range.
        if (durationInMilliseconds == 0) {
            if (animator.isAnimating()) {
                animator.setTargetRange(visibleRange);
            } else {
                double newMin = visibleRange.getMinAsDouble();
                double newMax = visibleRange.getMaxAsDouble();
                getVisibleRange().setMinMaxDouble(newMin, newMax);
            }
        } else {
            if (animator.isAnimating()) {
                animator.setTargetRange(visibleRange);
            } else {
                animator.animate(visibleRange, durationInMilliseconds);
            }
        }
    }

    public interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    private class ValueRangeHelper extends RangeCalculationHelperBase<Double> {

        ValueRangeHelper() {
            super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
        }

        @Override
        protected void updateMaximumRange(boolean yAxisOnly) {
            // Reset to undefined (NaN) so the check below can tell whether any series contributed.
            maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);

            // getWindowedYRange fills maximumRange itself; its return value is that same object,
            // so it is not needed here. Passing null makes each series use its own x axis
            // calculator.
            if (parentSurface != null && !ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries())) {
                getWindowedYRange(null);
            }

            // With no series, or none usable, fall back to the visible range, or to the axis
            // default non-zero range if that is undefined too.
            if (!maximumRange.getIsDefined()) {
                IRange<Double> currentRange = axis.getVisibleRange();
                if (!currentRange.getIsDefined()) {
                    currentRange = axis.getDefaultNonZeroRange();
                }
                maximumRange.setMinMaxDouble(currentRange.getMinAsDouble(), currentRange.getMaxAsDouble());
            }
        }

        /**
         * Returns the helper's own maximumRange instance, so the next call to this method or to
         * updateMaximumRange resets the object an earlier caller holds.
         */
        @Override
        public IRange<Double> getWindowedYRange(Map<String, ICoordinateCalculator> xCalcsMap) {
            maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);

            if (parentSurface != null) {
                // The scan runs through UpdateSuspender.using on the parent surface. Its result
                // goes into the helper field because the anonymous Runnable cannot return a value.
                UpdateSuspender.using(parentSurface, new Runnable() {
                    @Override
                    public void run() {
                        RenderableSeriesCollection seriesOnThisYAxis = parentSurface.getRenderableSeries();
                        if (!ListUtil.isNullOrEmpty(seriesOnThisYAxis)) {
                            String ourAxisId = axis.getAxisId();
                            for (int i = 0, count = seriesOnThisYAxis.size(); i < count; i++) {
                                IRenderableSeries series = seriesOnThisYAxis.get(i);
                                // SimpleLineSeries are left out of the fit, so they never widen
                                // the price range.
                                if (series instanceof SimpleLineSeries) {
                                    continue;
                                }
                                IDataSeries dataSeries = series.getDataSeries();
                                // Only visible series on this y axis that hold data contribute;
                                // Objects.equals also handles a null y axis id without throwing.
                                if (!Objects.equals(series.getYAxisId(), ourAxisId) || !series.getIsVisible() || dataSeries == null || !dataSeries.getHasValues()) {
                                    continue;
                                }

                                String xAxisId = series.getXAxisId();

                                ICoordinateCalculator xCalc;
                                // A calculator supplied in xCalcsMap for this series' x axis wins.
                                // Otherwise the series' own x axis is used, looked up on the
                                // surface by id when the series holds no reference to it.
                                if (xCalcsMap != null && xCalcsMap.containsKey(xAxisId)) {
                                    xCalc = xCalcsMap.get(xAxisId);
                                } else {
                                    IAxis xAxis = series.getXAxis();
                                    if (xAxis == null) {
                                        xAxis = parentSurface.getXAxes().getAxisById(series.getXAxisId(), true);
                                    }
                                    xCalc = xAxis.getCurrentCoordinateCalculator();
                                }

                                if (xCalc != null) {
                                    // The y range is computed against the chosen x calculator;
                                    // null or undefined results are skipped.
                                    IRange<Double> yRange = series.getYRange(xCalc,false);

                                    if (yRange != null && yRange.getIsDefined()) {
                                        Double min = math.fromDouble(yRange.getMinAsDouble());
                                        Double max = math.fromDouble(yRange.getMaxAsDouble());

                                        // The first defined range seeds maximumRange, and later
                                        // ones widen it with union; e.g. 100..105 then 103..110
                                        // give 100..110.
                                        if (maximumRange.getIsDefined()) {
                                            maximumRange.union(min, max);
                                        } else {
                                            maximumRange.setMinMax(min, max);
                                        }
                                    }
                                }
                            }

                            // A zero-width result, such as one series whose points all share a
                            // value, is widened by coerceZeroRange before the margins are added.
                            if (maximumRange.getIsZero()) {
                                coerceZeroRange(maximumRange);
                            }

                            // The growBy margins set in the constructor are applied last, to the
                            // combined range of all series.
                            IRange<Double> growBy = axis.getGrowBy();

                            if (growBy != null) {
                                maximumRange.growBy(growBy.getMin(), growBy.getMax());
                            }
                        }
                    }
                });
            }

            // Also reached when there is no surface or every series was skipped.
            if (!maximumRange.getIsDefined()) {
                IRange<Double> currentRange = axis.getVisibleRange();
                if (!currentRange.getIsDefined()) {
                    currentRange = axis.getDefaultNonZeroRange();
                }
                maximumRange.setMinMaxDouble(currentRange.getMinAsDouble(), currentRange.getMaxAsDouble());
            }

            return maximumRange;
        }
    }
}
