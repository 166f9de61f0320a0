/*
 * Configures a date axis for a live chart: seconds labels, no automatic ranging, at least one
 * minute of zoom, and a maximum range whose upper end follows a caller-supplied current time.
 * setCurrentDate updates one shared Date that MaxDateRangeHelper reads each time the library
 * recomputes the maximum range. animateVisibleRangeTo either sets the visible range at once or
 * moves it through VisibleRangeAnimator.
 */
package com.solritra.androidbinomo.modules.trading.charts.axes;

import android.content.Context;
import android.view.Gravity;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.animation.VisibleRangeAnimator;
import com.solritra.androidbinomo.ui.FontLoader;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.rangeCalculators.DateRangeCalculationHelper;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.FontStyle;

import java.util.Date;

public class TimeAxis extends DateAxis {

    /**
     * Kept as a single mutable instance: setCurrentDate copies the millis into it. getCurrentDate
     * returns this same object that the range helper reads, so changing the returned Date also
     * shifts the maximum range.
     */
    private final Date currentDate;

    private final VisibleRangeAnimator animator = new VisibleRangeAnimator(this);

    public TimeAxis(Context context) {
        super(context);

        setTextFormatting("HH:mm:ss");

        setAutoRange(AutoRange.Never);
        setDrawLabels(true);
        setDrawMajorBands(false);
        setDrawMajorGridLines(true);
        setDrawMajorTicks(true);
        setDrawMajorGridLines(true);
        setDrawMinorGridLines(false);
        setMinimalZoomConstrain(DateIntervalUtil.fromMinutes(1));

        setTickLabelStyle(new FontStyle(
                FontLoader.loadTypeface(getContext().getAssets(), FontLoader.FontWeight.LIGHT),
                ViewUtils.dpToPx(11),
                ViewUtils.getColor2(getContext(), R.color.colorSpinnerToolbarSubTitle)));

        final int padding = (int) ViewUtils.dpToPx(5f);
        setAxisTickLabelStyle(new AxisTickLabelStyle(Gravity.CENTER, 0, padding, 0, padding));

        currentDate = new Date();
        setRangeCalculationHelper(new MaxDateRangeHelper());
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate.setTime(currentDate.getTime());
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    /**
     * Animates visible range of x-axis to new value.
     *
     * @param visibleRange         range to change to
     * @param durationInMilliseconds duration of the animation in milliseconds. Can be set to 0 to change range instantly without animation
     */
    @Override
    public void animateVisibleRangeTo(IRange visibleRange, long durationInMilliseconds) {
        // Any running animation is cancelled first, whether the new change is instant or animated.
        if (animator.isAnimating()) {
            animator.cancelAnimation();
        }

        if (durationInMilliseconds == 0) {
            double newMin = visibleRange.getMinAsDouble();
            double newMax = visibleRange.getMaxAsDouble();
            // Writes the new bounds into the existing visible range object instead of replacing
            // it.
            getVisibleRange().setMinMaxDouble(newMin, newMax);
        } else {
            animator.animate(visibleRange, durationInMilliseconds);
        }
    }

    private class MaxDateRangeHelper extends DateRangeCalculationHelper {
        private final Date maxDate = new Date();

        MaxDateRangeHelper() {
        }

        @Override
        protected void updateMaximumRange(boolean yAxisOnly) {
            // The base helper computes the range first; only its maximum is replaced below, and
            // its minimum is kept.
            super.updateMaximumRange(yAxisOnly);
            DateRange visibleRange = (DateRange) TimeAxis.this.getVisibleRange();
            // The upper limit lies past the current time by 20% of the visible width. For example,
            // a 10-minute visible window (600,000 ms) allows ranging up to 120,000 ms, or 2
            // minutes, beyond currentDate.
            maxDate.setTime(currentDate.getTime() + (long) (visibleRange.getDiff().getTime() *.20f));
            maximumRange.setMax(maxDate);
        }
    }
}
