/*
 * Chart surface for CFD trading that adds an ask/bid marker, turns line annotations into CFD
 * axis-line markers, and drives both axes. refreshChart moves the x axis to a window 67 time-frame
 * steps wide, placed around the last point or, when there is none, around the presenter's current
 * date, and then fits y. zoomExtentsY widens the y range so that the highest and lowest open
 * prices of CFD deals in the visible x range stay on screen with a label's height of padding. The
 * last pair of values given to setAskBidPoint also widens it while the last point is visible.
 * setAskBidPoint adds the marker to the annotation list or removes it, depending on whether it
 * gets real or NaN values.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.modules.trading.charts.BaseChartSurface;
import com.solritra.androidbinomo.modules.trading_cfd.charts.annotations.AxisLineMarkerAnnotation;
import com.solritra.androidbinomo.modules.trading_cfd.charts.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;
import java.util.List;

public class ChartCfd extends BaseChartSurface {

    /**
     * Holds the first argument of the last non-NaN setAskBidPoint call and is zero before any such
     * call; zoomExtentsY uses it as a candidate for the top of the range.
     */
    private double lastPointX;

    /**
     * Holds the second argument of that same call; zoomExtentsY uses it as a candidate for the
     * bottom of the range.
     */
    private double lastPointY;

    private AxisMarkerAnnotation askBidBox;

    public ChartCfd(Context context) {
        super(context);
    }

    @Override
    protected void initChart(Context context) {
        super.initChart(context);
        // The marker starts hidden in the overlays and is shown only after setAskBidPoint receives
        // two non-NaN values.
        askBidBox = new AxisMarkerAnnotation(context, R.layout.ask_bid_box_annotation_layout_cfd);
        askBidBox.setVisibility(View.INVISIBLE);
        overlays.add(askBidBox);
    }

    @Override
    public void refreshChart() {
        Date target = getLastPointDate();
        if (target != null) {
            long now = target.getTime();
            // The window is 67 time-frame steps, so a one-minute frame gives 4,020,000 ms.
            long window = presenter.getTimeFrame().toMillis() * 67L;

            double indent = 0.4f * (double) window;
            long twoThirdsIndent = now + (long) indent;
            Date from, to;
            // For any positive window, 0.4 of it is smaller, so this branch runs and puts the last
            // point at 90% of the span. For 4,020,000 ms, from = now - 3,618,000 and to = now +
            // 402,000. The else branch runs only for a zero or negative window.
            if (window > (long) indent) {
                from = new Date(now - (long) (0.9 * window));
                to = new Date(now - (long) (0.9 * window) + window);
            } else {
                from = new Date(twoThirdsIndent);
                to = new Date(now + (long) (indent + window));
            }
            DateRange range = new DateRange(from, to);
            animateToRange(range, false);

        } else {
            Date now = presenter.getCurrentDate();
            IRange<Date> range = xAxis.getVisibleRange();
            // With no last point, 60% of the current visible span is kept before now, and the
            // range is again 67 steps wide. For example, a 1,000,000 ms span starts the new range
            // 600,000 ms before now.
            long duration = (long) ((range.getMaxAsDouble() - range.getMinAsDouble()) * 0.6f);
            long ms = now.getTime() - duration;
            final DateRange reset = new DateRange(
                    new Date(ms),
                    new Date(ms + presenter.getTimeFrame().toMillis() * 67L));
            // The range is applied 100 ms later on the UI thread with no animation, and y is then
            // refitted to the new x range.
            Dispatcher.postDelayedOnUiThread(new Runnable() {
                @Override
                public void run() {
                    xAxis.animateVisibleRangeTo(reset, 0);
                    zoomExtentsY();
                }
            }, 100);
        }
    }

    @Override
    public void zoomExtentsY() {
        // Updates stay suspended until the finally block disposes the suspender, even when a
        // lookup throws.
        IUpdateSuspender suspender = suspendUpdates();
        try {
            IRange<Date> xRange = xAxis.getVisibleRange();
            // The x maximum becomes the later of two times: 30 seconds past the last data point,
            // or the current visible maximum.
            long dateToWatch = Math.max(xAxis.getDataRange().getMax().getTime() + 30000, (long) xRange.getMaxAsDouble());
            xAxis.setMaxDate(new Date(dateToWatch));
            // The start values 0 and Double.MAX_VALUE mean there is no bound yet. With no deals
            // and no visible last point, the checks below change the base range only when its max
            // is below 0.
            double ySize = 0;
            double yBottom = Double.MAX_VALUE;

            final List<DealCfd> allDeals = getDealsManager().getCfdDealsInRange(presenter.getAssetRic(), xRange.getMinAsDouble(), xRange.getMaxAsDouble());
            for (DealCfd d : allDeals) {
                double y = d.getOpenY();
                if (ySize < y) {
                    // When a price lies above the current top, the top becomes the data value one
                    // label height in pixels from that price's coordinate, so a label drawn there
                    // fits; the bottom uses the opposite offset.
                    float value = yAxis.getCoordinate(y) - getLabelHeightInPx();
                    ySize = (double) yAxis.getDataValue(value);
                }
                if (yBottom > y) {
                    float value = yAxis.getCoordinate(y) + getLabelHeightInPx();
                    yBottom = (double) yAxis.getDataValue(value);
                }
            }
            if (isLastPointVisible()) {
                if (lastPointX > ySize) {
                    float value = yAxis.getCoordinate(lastPointX) - getLabelHeightInPx();
                    ySize = (double) yAxis.getDataValue(value);
                }
                if (lastPointY < yBottom) {
                    float value = yAxis.getCoordinate(lastPointY) + getLabelHeightInPx();
                    yBottom = (double) yAxis.getDataValue(value);
                }
            }
            // The base range is the axis maximum range when no series are rendered, otherwise the
            // y range of the visible window; the deal and last-point bounds only ever widen it.
            IRange<Double> actualRangeY = ListUtil.isNullOrEmpty(
                            getRenderableSeries())
                    ?
                    yAxis.getMaximumRange()
                    :
                    yAxis.getWindowedYRange(null);

            if (actualRangeY.getMaxAsDouble() < ySize) {
                actualRangeY.setMax(ySize);
            }
            if (actualRangeY.getMinAsDouble() > yBottom) {
                actualRangeY.setMin(yBottom);
            }
            IRange<Double> currentRangeY = yAxis.getVisibleRange();
            // The 500 ms animation is posted only when min or max actually differs from the
            // visible range.
            if (Double.compare(currentRangeY.getMinAsDouble(), actualRangeY.getMinAsDouble()) != 0 || Double.compare(currentRangeY.getMaxAsDouble(), actualRangeY.getMaxAsDouble()) != 0) {
                final IRange targetRange = actualRangeY;
                Dispatcher.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        yAxis.animateVisibleRangeTo(targetRange, 500);
                    }
                });
            }
        } finally {
            suspender.dispose();
        }
    }

    private int getLabelHeightInPx() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Returns 20 pixels scaled by horizontal dpi over the 160 dpi baseline, so xdpi 320 gives
        // round(20 * 2.0) = 40 px.
        float densityFactor = metrics.xdpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(20 * densityFactor);
    }

    @Override
    protected com.solritra.androidbinomo.modules.trading.charts.annotations.AxisMarkerAnnotation createAnnotation(Context context, HorizontalLineAnnotation annotation) {
        return new AxisLineMarkerAnnotation(context, annotation);
    }

    public void syncPresenterRange() {
        // Adds the marker once, at index 0, and shows it; repeat calls do nothing while it is
        // already in the list.
        if (!getAnnotations().contains(askBidBox)) {
            getAnnotations().add(0, askBidBox);
            askBidBox.setVisibility(View.VISIBLE);
        }
    }

    public void isFirstPointVisible() {
        askBidBox.setVisibility(View.INVISIBLE);
        getAnnotations().remove(askBidBox);
    }

    public void setAskBidPoint(double point, double time) {
        // If either value is NaN, the marker is hidden and the stored pair is not overwritten, so
        // zoomExtentsY keeps using the last real values.
        if (Double.isNaN(point) || Double.isNaN(time)) {
            isFirstPointVisible();
        } else {
            syncPresenterRange();
            askBidBox.setPosition(point, time);
            lastPointX = point;
            lastPointY = time;
        }
    }
}
