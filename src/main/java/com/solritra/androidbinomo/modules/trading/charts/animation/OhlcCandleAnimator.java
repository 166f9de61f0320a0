/*
 * On each render pass, animates the last candle of an OHLC series toward the newest cached candle.
 * Every call checks whether the cache holds a new candle or changed prices for the current one,
 * chooses the start and target candles, and restarts the shared animator when either happens. The
 * interpolated close is then written into the final point of the render data. The high or low
 * follows it only when the target close sits at that extreme. The animated close is passed on to
 * range listeners, and all render-data edits are made under its write lock.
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

public class OhlcCandleAnimator extends BaseSeriesAnimator {
    /**
     * Prices shown for the animated candle. A price change restarts from them, so drawing
     * continues from the displayed state.
     */
    private Candle liveCandle = new Candle();
    private Candle fromCandle;
    private Candle toCandle;
    /**
     * Remembers the newest candle seen, and only its time is used to detect a new candle.
     */
    private Candle lastCandle;

    public OhlcCandleAnimator(final ChartSeries series, final QuoteCache dataSource,
                              final String seriesId, final TimeFrame timeFrame,
                              final IAxis axis) {
        super(series, dataSource, seriesId, timeFrame, axis);
        animator.setDuration(200);
        fromCandle = new Candle(new Date(), new Date(), 0, 0, 0, 0);
        toCandle = new Candle();
        lastCandle = new Candle();
        // An initial time of 1000 ms after the epoch does not match the cached candle times, so
        // the first cached candle counts as new.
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

        // Without at least two points nothing is drawn. A new candle is still remembered and its
        // animation started from the previously remembered candle.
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
        // A time change relative to the remembered candle marks a new candle.
        if (currentCandle != null
            && currentCandle.time.getTime() != this.lastCandle.time.getTime()) {
            //
            // New candle
            //

            toCandle = new Candle(currentCandle);
            // The candle at count-2 precedes the newest, so the new candle animates from the
            // previous candle's prices.
            final Candle candle = this.dataSource.getCandleAt(this.seriesId,
                this.timeFrame, dataSource.getCandleCount(this.seriesId, timeFrame) - 2);
            fromCandle = new Candle(candle);
            lastCandle = new Candle(toCandle);
            restartAnimation();
        } else if (currentCandle != null && !currentCandle.samePrices(toCandle)) {
            //
            // Price update
            //

            toCandle = new Candle(currentCandle);
            if (liveCandle != null) {
                fromCandle.time = liveCandle.time;
                // The start takes the live prices and time, not the old target.
                copyCandle(liveCandle, fromCandle);
            }
            restartAnimation();
        }

        // Straight-line blend: from a close of 2.00 to 2.40 at fraction 0.25 gives 2.10.
        final double newY = interpolate(fromCandle.close, toCandle.close, fraction);

        liveCandle.close = newY;
        final float newCloseCoord =
            currentRenderPassData.getYCoordinateCalculator().getCoordinate(newY);
        currentRenderPassData.closeValues.set(lastIndex, newY);
        currentRenderPassData.closeCoords.set(lastIndex, newCloseCoord);
        final Candle.Trend fromTrend = fromCandle.getTrend(), toTrend = toCandle.getTrend();
        // With matching trends, a high or low equal to the target close is drawn at the animated
        // close. For example, a target close and low of 2.40 at fraction 0.25 puts both at 2.10,
        // while the high keeps its stored value.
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

            final Double value =
                toCandle.close;
            // When the trend flips, the reference is the target close. Only an extreme equal to
            // it is moved.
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
        // The reported x is the target candle's time, and visibility is always passed as true.
        super.notifySubscribers(toCandle.time.getTime(), newY, true);
    }

    private double interpolate(final double from, final double to, final float fraction) {
        return from + ((to - from) * fraction);
    }
}
