/*
 * Drives a linear 0-to-1 ValueAnimator whose progress subclasses read while rendering to move the
 * newest point of a chart series. Each animator update stores the animated fraction and
 * invalidates the series so that it redraws. The start and end callbacks pin the fraction to 0 and
 * 1. The constructor starts the first run, and subclasses call restartAnimation whenever their
 * target changes.
 */
package com.solritra.androidbinomo.modules.trading.charts.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.modules.trading.charts.series2.ChartSeries;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.Dispatcher;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class BaseSeriesAnimator implements Animator.AnimatorListener {
    protected final String seriesId;
    protected TimeFrame timeFrame;
    final QuoteCache dataSource;
    final ChartSeries series;
    /**
     * False from a restart request until the animator reports its start, and true after that.
     * Neither end nor cancel clears it.
     */
    final AtomicBoolean running;
    /**
     * Volatile so that a reader on another thread sees the latest value written by the update
     * listener.
     */
    volatile float fraction;
    final ValueAnimator animator;
    private final IAxis axis;

    /**
     * Copy-on-write, so notification iterates over a snapshot while listeners are added or
     * removed. Adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<RangeChangeListener> listeners = new CopyOnWriteArraySet<>();

    BaseSeriesAnimator(final ChartSeries series, final QuoteCache dataSource, final String seriesId,
                       final TimeFrame timeFrame, final IAxis axis) {
        this.axis = axis;
        this.seriesId = seriesId;
        this.timeFrame = timeFrame;
        this.dataSource = dataSource;
        this.series = series;
        running = new AtomicBoolean(false);
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = animation.getAnimatedFraction();
            this.series.invalidateElement();
        });
        animator.addListener(this);
        restartAnimation();
    }

    public void setTimeFrame(TimeFrame timeFrame) {
        this.timeFrame = timeFrame;
    }

    public void subscribe(RangeChangeListener listener) {
        listeners.add(listener);
    }

    public void unsubscribe(RangeChangeListener listener) {
        listeners.remove(listener);
    }

    void restartAnimation() {
        // Resetting here, before the posted restart runs, makes the next render draw the start
        // position at once.
        fraction = 0.0F;
        running.set(false);
        // The animator is stopped and started on the UI thread. Cancelling a running animator also
        // delivers onAnimationEnd, which sets the fraction to 1 until onAnimationStart resets it
        // to 0.
        Dispatcher.postOnUiThread(() -> {
            stopAnimation();
            // Every restart uses 200 ms, whatever duration was set before.
            animator.setDuration(200);
            animator.start();
        });
    }

    final void notifySubscribers(double x, double y, boolean visible) {
        for (RangeChangeListener listener : listeners) {
            listener.onRangeChanged(x, y, visible);
        }
    }

    public final void stopAnimation() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    protected final boolean isVisible(double x) {
        // Both bounds are inclusive: with a visible range of 10..20, an x of 10 or 20 counts as
        // visible.
        return axis.getVisibleRange().getMinAsDouble() <= x
                && axis.getVisibleRange().getMaxAsDouble() >= x;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.running.set(true);
        fraction = 0;
        series.invalidateElement();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fraction = 1;
        series.invalidateElement();
    }

    @Override public void onAnimationCancel(Animator animation) { }
    @Override public void onAnimationRepeat(Animator animation) { }
}
