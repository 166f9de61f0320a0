// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;

/** A line whose labels show its value, over the chart or on the axis. */
public abstract class LineAnnotationWithLabelsBase extends LineAnnotation {
    protected LineAnnotationWithLabelsBase(Context context) {
        super(context);
    }

    public IAnnotationSurface getAnnotationSurface(LabelPlacement placement) {
        return getParentSurface().getAnnotationSurface(placement == LabelPlacement.Axis ? AnnotationSurfaceEnum.YAxis : getAnnotationSurface());
    }

    public LabelPlacement getActualLabelPlacement(LabelPlacement placement) {
        return placement == LabelPlacement.Auto ? LabelPlacement.Axis : placement;
    }

    public CharSequence getLabelValue() {
        return String.valueOf(getY1());
    }
}
