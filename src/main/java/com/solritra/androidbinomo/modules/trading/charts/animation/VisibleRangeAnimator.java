/*
 * Animates an axis's visible range from its current bounds to a target by interpolating min and
 * max linearly on each animator update. animate captures the start and end bounds and starts the
 * animator only when idle and when the bounds differ. The start and end callbacks snap the range
 * to the exact start and end values. A cancel leaves the range wherever the last update put it.
 */
package com.solritra.androidbinomo.modules.trading.charts.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.data.model.IRange;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicBoolean;

public class VisibleRangeAnimator
        implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        IVisibleRangeAnimator {
    private final ValueAnimator animator;
    private final IAxisCore axis;
    private double endMax;
    private double endMin;
    private double startMax;
    private double startMin;
    /**
     * Set on start and cleared on end or cancel; while it is set, animate requests are ignored.
     */
    private AtomicBoolean animating;

    public VisibleRangeAnimator(final IAxisCore axis) {
        this.axis = axis;
        this.animating = new AtomicBoolean();
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public final boolean isAnimating() {
        return animating.get();
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        animating.set(true);
        this.axis.getVisibleRange().setMinMaxDouble(startMin, startMax);
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        animating.set(false);
        this.axis.getVisibleRange().setMinMaxDouble(endMin, endMax);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        animating.set(false);
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // Example: a start of 0..100 and an end of 10..120 at fraction 0.5 give 5..110.
        final double minDiff = endMin - startMin;
        final double maxDiff = endMax - startMax;
        this.axis.getVisibleRange().setMinMaxDouble(startMin + (minDiff * fraction),
            startMax + (maxDiff * fraction));
    }

    @Override
    public void animate(final IRange targetRange, long animTime) {
        // A request made during a running animation is dropped, not queued or retargeted.
        if (!animating.get()) {
            final IRange range = axis.getVisibleRange();
            this.startMin = range.getMinAsDouble();
            this.startMax = range.getMaxAsDouble();

            this.endMin = targetRange.getMinAsDouble();
            this.endMax = targetRange.getMaxAsDouble();

            // Equal bounds start nothing, so no callbacks fire and the flag stays false.
            if (Double.compare(startMin, endMin) != 0 || Double.compare(startMax, endMax) != 0) {
                this.animator.setDuration(animTime);
                animator.start();
            }
        }
    }

    @Override
    public void cancelAnimation() {
        // Posted to the UI thread, so the cancel happens later and only if an animation is still
        // running then.
        Dispatcher.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animating.get()) {
                    VisibleRangeAnimator.this.animator.cancel();
                }
            }
        });
    }

    public void setTargetRange(IRange range) {
        // Changing the end bounds mid-animation makes the following updates interpolate from the
        // original start toward the new end. The end callback then snaps the range to the new end.
        this.endMin = range.getMinAsDouble();
        this.endMax = range.getMaxAsDouble();
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        throw new InvalidParameterException("not realized");
    }

    @Override
    public void detach() {
        throw new InvalidParameterException("not realized");
    }

    @Override
    public boolean isAttached() {
        throw new InvalidParameterException("not realized");
    }
}
