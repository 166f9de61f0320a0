// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.modifiers;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.AxisBase;

/** Pans the axes with a drag and keeps them moving, slowing down, after a fling. */
public class ZoomPanModifier extends ChartModifierBase {
    private ClipMode clipModeX = ClipMode.None;
    private ValueAnimator fling;

    public void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (fling != null) fling.cancel();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        pan(distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (fling != null) fling.cancel();
        final float dx = -velocityX * 0.3f, dy = -velocityY * 0.3f;
        final float[] done = {0};
        fling = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        fling.setInterpolator(new DecelerateInterpolator());
        fling.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            pan((f - done[0]) * dx, (f - done[0]) * dy);
            done[0] = f;
        });
        fling.start();
        return true;
    }

    private void pan(float dx, float dy) {
        for (AxisBase<?> axis : axes(true)) axis.scrollBy(dx, clipModeX == ClipMode.ClipAtExtents);
        for (AxisBase<?> axis : axes(false)) axis.scrollBy(dy, false);
    }
}
