/*
 * Animates the last point of a line series in both time and value toward the newest tick in the
 * quote cache. Each render pass, once the animator has started, detects a new tick or a rate
 * change, chooses the start and target points, and restarts the shared animator. It then writes
 * the interpolated point into the last slot of the render data under its write lock. Listeners
 * receive the interpolated point and whether its time lies in the visible axis range.
 */
package com.solritra.androidbinomo.modules.trading.charts.animation;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.series2.ChartSeries;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;

public class XySeriesAnimator extends BaseSeriesAnimator {
    /**
     * Start and target of the current segment, as epoch milliseconds and rate.
     */
    private double fromTime;
    private double fromValue;
    private double toTime;
    private double toValue;
    /**
     * Time and rate of the newest tick seen; a tick with a different time counts as new.
     */
    private long lastTime;
    private double lastValue;
    /**
     * NaN until the first interpolated frame is written. After that, each holds the point
     * currently drawn.
     */
    private double interpolatedTime = Double.NaN;
    private double interpolatedValue = Double.NaN;

    public XySeriesAnimator(ChartSeries series, QuoteCache dataSource, String seriesId, TimeFrame timeFrame, IAxis axis) {
        super(series, dataSource, seriesId, timeFrame, axis);
    }

    public void renderSeries(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Nothing is drawn between a restart request and the animator's start callback.
        if (!running.get())
            return;

        final XyRenderPassData currentRenderPassData = (XyRenderPassData) series.getCurrentRenderPassData();
        currentRenderPassData.getLock().writeLock();

        // With fewer than two points, the tick is only remembered, and the animation restarts from
        // the previously seen tick.
        if (currentRenderPassData.pointsCount() < 2) {
            //
            // Doesn't have data yet
            //
            final Tick tick = dataSource.getLastTick(seriesId);
            if (tick != null && tick.time.getTime() != lastTime) {
                fromTime = lastTime;
                fromValue = lastValue;
                toValue = tick.rate;
                toTime = tick.time.getTime();
                lastTime = (long) toTime;
                lastValue = toValue;
                restartAnimation();
            }
            currentRenderPassData.getLock().writeUnlock();
            return;
        }

        // The count is decremented before writing, so the index addresses the last point.
        int lastIndex = currentRenderPassData.pointsCount();
        final Tick tick = dataSource.getLastTick(seriesId);
        if (tick != null && tick.time.getTime() != lastTime) {
            //
            // New tick
            //

            toTime = tick.time.getTime();
            toValue = tick.rate;

            // The tick at count-2 precedes the newest, so the segment starts from the previous
            // tick.
            final Tick prevTick = this.dataSource.getTickAt(this.seriesId, dataSource.getTickCount(this.seriesId) - 2);
            fromTime = prevTick.time.getTime();
            fromValue = prevTick.rate;

            lastTime = (long) toTime;
            lastValue = toValue;
            restartAnimation();

        } else if (tick != null && tick.rate != toValue) {
            //
            // Price update
            //

            toValue = tick.rate;
            // NaN means no frame has been interpolated yet, so the previous start values are kept.
            if (!Double.isNaN(interpolatedTime)) {
                fromTime = interpolatedTime;
            }
            if (!Double.isNaN(interpolatedValue)) {
                fromValue = interpolatedValue;
            }
            restartAnimation();
        }

        lastIndex--;

        // Example: from a value of 1.10 to 1.20 at fraction 0.25 gives 1.125; time moves in the
        // same way.
        interpolatedTime = fromTime + ((toTime - fromTime) * fraction);
        interpolatedValue = fromValue + ((toValue - fromValue) * fraction);
        currentRenderPassData.xValues.set(lastIndex, interpolatedTime);
        currentRenderPassData.yValues.set(lastIndex, interpolatedValue);
        final float newXCoord = currentRenderPassData.getXCoordinateCalculator().getCoordinate(interpolatedTime);
        currentRenderPassData.xCoords.set(lastIndex, newXCoord);
        final float newYCoord = currentRenderPassData.getYCoordinateCalculator().getCoordinate(interpolatedValue);
        currentRenderPassData.yCoords.set(lastIndex, newYCoord);

        currentRenderPassData.getLock().writeUnlock();
        // Visibility is judged by the interpolated time against the axis range.
        super.notifySubscribers(interpolatedTime, interpolatedValue, isVisible(interpolatedTime));
    }
}
