// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.modifiers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.function.Predicate;

/** Reacts to the chart's touch gestures; the chart offers each gesture to its modifiers in turn. */
public abstract class ChartModifierBase extends GestureDetector.SimpleOnGestureListener {
    private IxveVioSurface parentSurface;
    private boolean receiveHandledEvents;
    protected Direction2D direction = Direction2D.XyDirection;

    public void attachTo(IxveVioSurface surface) {
        parentSurface = surface;
    }

    public IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    /** Whether this modifier still gets a gesture that an earlier one handled. */
    public void setReceiveHandledEvents(boolean receiveHandledEvents) {
        this.receiveHandledEvents = receiveHandledEvents;
    }

    public boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    public void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    public boolean dispatch(Predicate<ChartModifierBase> gesture, boolean handled) {
        if (handled && !receiveHandledEvents) return true;
        return gesture.test(this) || handled;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    /** The last finger left the chart. */
    protected void onUp(MotionEvent e) {
    }

    public final boolean onTouchUp(MotionEvent e) {
        onUp(e);
        return false;
    }

    /** The chart's axes along the given direction: x axes if x is true, else y axes. */
    protected AxisBase<?>[] axes(boolean x) {
        IxveVioSurface surface = parentSurface;
        if (surface == null || !(x ? direction.hasX() : direction.hasY())) return new AxisBase<?>[0];
        IAxis[] axes = (x ? surface.getXAxes() : surface.getYAxes()).toArray(new IAxis[0]);
        AxisBase<?>[] result = new AxisBase<?>[axes.length];
        for (int i = 0; i < axes.length; i++) result[i] = (AxisBase<?>) axes[i];
        return result;
    }
}
