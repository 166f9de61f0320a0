package com.ixvevio.charting.visuals.annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvevio.core.framework.ICleanable;

/**
 * Annotation coordinates description.<br/>
 * {@link #pt1} and {@link #pt2} contain pixel coordinates of the annotation's base points.
 */
public final class AnnotationCoordinates implements ICleanable {
    /**
     * The fields are final and mutated in place, so one instance can be reused through clear().
     */
    public final PointF pt1 = new PointF();
    public final PointF pt2 = new PointF();

    /**
     *  Value defines top-left corner position of Cartesian area top-left corner on annotation surface, in the pixels.
     */
    public final Point offset = new Point();

    /**
     * Value defines top-left corner position and size (width and height) of annotations surface.
     */
    public final Rect annotationsSurfaceBounds = new Rect();

    @Override
    public void clear() {
        // NaN marks the base points as unset. The offset and bounds reset to zero and empty.
        pt1.set(Float.NaN, Float.NaN);
        pt2.set(Float.NaN, Float.NaN);
        offset.set(0,0);
        annotationsSurfaceBounds.setEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnnotationCoordinates that = (AnnotationCoordinates) o;

        // Equality covers all four fields. A new field must be added here and in hashCode
        // together, or equal objects could hash differently.
        return pt1.equals(that.pt1)
                && pt2.equals(that.pt2)
                && offset.equals(that.offset)
                && annotationsSurfaceBounds.equals(that.annotationsSurfaceBounds);
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order as in equals, using the usual 31 multiplier.
        int result = pt1.hashCode();
        result = 31 * result + pt2.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + annotationsSurfaceBounds.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AnnotationCoordinates{" +
                "pt1=" + pt1 +
                ", pt2=" + pt2 +
                ", offset=" + offset +
                ", annotationsSurfaceBounds=" + annotationsSurfaceBounds +
                '}';
    }
}
