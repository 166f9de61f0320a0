/*
 * On every render pass, animates the last bar of an OHLC series toward the newest candle in the
 * quote cache. Each call compares the cache's last candle with the remembered one to detect a new
 * candle or a price change, picks a start candle and a target candle, and restarts the shared
 * animator. It then writes a linearly interpolated close into the last point of the render data
 * and moves the high or low with it when the target closes at that extreme. Finally it reports the
 * animated close to range listeners, with every edit made under the render data's write lock.
 */
package com.solritra.androidbinomo.modules.trading.charts.animation;

import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.series2.ChartSeries;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;

import java.util.Date;

public class OhlcBarAnimator extends BaseSeriesAnimator {
    /**
     * Prices last drawn for the animated bar. A price update starts from these, so the bar
     * continues from where it was shown.
     */
    private Candle liveCandle = new Candle();
    /**
     * Start and target of the current animation. The target is compared against fresh cache data
     * to detect price changes.
     */
    private Candle fromCandle;
    private Candle toCandle;
    private Candle lastCandle;

    public OhlcBarAnimator(final ChartSeries series, final QuoteCache dataSource,
                           final String seriesId, final TimeFrame timeFrame,
                           final IAxis axis) {
        super(series, dataSource, seriesId, timeFrame, axis);
        animator.setDuration(200);
        fromCandle = new Candle(new Date(), new Date(), 0, 0, 0, 0);
        toCandle = new Candle();
        lastCandle = new Candle();
        // A time of 1000 ms after the epoch differs from the cached candle times, so the first
        // cached candle is treated as new.
        lastCandle.time = new Date(1000);
    }

    private static void copyCandle(final Candle in, final Candle out) {
        out.open = in.open;
        out.high = in.high;
        out.low = in.low;
        out.close = in.close;
    }

    public void renderSeries(IAssetManager2D assetManager, RenderPassState renderPassState) {

        final OhlcRenderPassData currentRenderPassData =
            (OhlcRenderPassData)this.series.getCurrentRenderPassData();
        currentRenderPassData.getLock().writeLock();

        // With fewer than two points nothing is drawn. A new candle is still recorded and animated
        // from the previously remembered one, so later passes do not treat it as new again.
        if (currentRenderPassData.pointsCount() < 2) {
            //
            // Doesn't have data yet
            //

            final Candle lastCandle = dataSource.getLastCandle(seriesId, timeFrame);
            if (lastCandle != null && lastCandle.time.getTime() != this.lastCandle.time.getTime()) {
                fromCandle = this.lastCandle;
                toCandle = new Candle(lastCandle);
                this.lastCandle = new Candle(toCandle);
                this.restartAnimation();
            }
            currentRenderPassData.getLock().writeUnlock();
            return;
        }

        int lastIndex = currentRenderPassData.pointsCount() - 1;
        final Candle currentCandle = dataSource.getLastCandle(seriesId, timeFrame);
        // A different time than the remembered candle means the cache has moved on to a new
        // candle.
        if (currentCandle != null
            && currentCandle.time.getTime() != this.lastCandle.time.getTime()) {
            //
            // New candle
            //

            toCandle = new Candle(currentCandle);
            // Index count-2 is the candle before the newest, so a new bar grows from the previous
            // bar's prices.
            final Candle candle = this.dataSource.getCandleAt(this.seriesId,
                this.timeFrame, dataSource.getCandleCount(this.seriesId, timeFrame) - 2);
            fromCandle = new Candle(candle);
            lastCandle = new Candle(toCandle);
            // Reached only when the time is unchanged but the prices differ from the current
            // target.
            restartAnimation();
        } else if (currentCandle != null && !currentCandle.samePrices(toCandle)) {
            //
            // Price update
            //

            toCandle = new Candle(currentCandle);
            if (liveCandle != null) {
                fromCandle.time = liveCandle.time;
                // Only open, high, low and close are copied; the time comes from the live candle.
                copyCandle(liveCandle, fromCandle);
            }
            restartAnimation();
        }

        // Linear: from a close of 1.00 to 1.10 at fraction 0.5 gives 1.05.
        final double newY = interpolate(fromCandle.close, toCandle.close, fraction);

        liveCandle.close = newY;
        final float newCloseCoord =
            currentRenderPassData.getYCoordinateCalculator().getCoordinate(newY);
        currentRenderPassData.closeValues.set(lastIndex, newY);
        currentRenderPassData.closeCoords.set(lastIndex, newCloseCoord);
        final Candle.Trend fromTrend = fromCandle.getTrend(), toTrend = toCandle.getTrend();
        // Each extreme that equals the target close is drawn at the animated close. For example, a
        // target close and high of 1.10 at fraction 0.5 draws both at 1.05, while the stored low
        // stays.
        if (fromTrend == toTrend) {
            //
            // Direction not changing
            //

            if (Double.compare(toCandle.close, toCandle.high) == 0) {
                currentRenderPassData.highValues.set(lastIndex, newY);
                currentRenderPassData.highCoords.set(lastIndex, newCloseCoord);
                liveCandle.high = newY;
            }
            if (Double.compare(toCandle.close, toCandle.low) == 0) {
                currentRenderPassData.lowValues.set(lastIndex, newY);
                currentRenderPassData.lowCoords.set(lastIndex, newCloseCoord);
                liveCandle.low = newY;
            }
        } else {
            //
            // Direction changing
            //

            final Double value = toCandle.close;
            // Trend flips: the reference is the target close. High or low follows the animated
            // close only when it equals that reference.
            if (value.equals(toCandle.high)) {
                currentRenderPassData.highValues.set(lastIndex, newY);
                currentRenderPassData.highCoords.set(lastIndex, newCloseCoord);
                liveCandle.high = newY;
            }
            if (value.equals(toCandle.low)) {
                currentRenderPassData.lowValues.set(lastIndex, newY);
                currentRenderPassData.lowCoords.set(lastIndex, newCloseCoord);
                liveCandle.low = newY;
            }
        }

        currentRenderPassData.getLock().writeUnlock();
        this.series.invalidateElement();
        // Listeners always get the target candle's time with the animated close, marked visible.
        super.notifySubscribers(toCandle.time.getTime(), newY, true);
    }

    private double interpolate(final double from, final double to, final float fraction) {
        return from + ((to - from) * fraction);
    }
}
