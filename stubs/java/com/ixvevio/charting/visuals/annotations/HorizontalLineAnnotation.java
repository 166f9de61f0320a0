// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;

/** A line at Y1: across the whole chart, or from X1 to X2 unless the gravity is FILL_HORIZONTAL. */
public class HorizontalLineAnnotation extends LineAnnotationWithLabelsBase {
    private int horizontalGravity = Gravity.FILL_HORIZONTAL;

    public HorizontalLineAnnotation(Context context) {
        super(context);
    }

    public void setHorizontalGravity(int gravity) {
        horizontalGravity = gravity;
        postInvalidate();
    }

    @Override
    void linePoints(AnnotationCoordinates c, int width, int height, PointF start, PointF end) {
        boolean fill = (horizontalGravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL || Float.isNaN(c.pt1.x);
        start.set(fill ? 0 : c.pt1.x, c.pt1.y);
        end.set(fill || Float.isNaN(c.pt2.x) ? width : c.pt2.x, c.pt1.y);
    }
}
