// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

/** A double tap shows all the data. */
public class ZoomExtentsModifier extends ChartModifierBase {
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (getParentSurface() != null) getParentSurface().zoomExtents();
        return true;
    }
}
