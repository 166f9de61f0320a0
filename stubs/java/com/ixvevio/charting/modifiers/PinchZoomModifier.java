// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.ixvevio.charting.visuals.axes.AxisBase;

/** Zooms the axes around the pinch centre. */
public class PinchZoomModifier extends ChartModifierBase {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (!(factor > 0)) return false;
        double delta = 1 / factor - 1;
        performZoom(new PointF(detector.getFocusX(), detector.getFocusY()), delta, delta);
        return true;
    }

    /** Grows the visible ranges by xDelta, yDelta of themselves (negative: shrinks), keeping the offset point in place. */
    protected void performZoom(PointF offset, double xDelta, double yDelta) {
        for (AxisBase<?> axis : axes(true)) axis.zoomBy(offset.x, xDelta);
        for (AxisBase<?> axis : axes(false)) axis.zoomBy(offset.y, yDelta);
    }
}
