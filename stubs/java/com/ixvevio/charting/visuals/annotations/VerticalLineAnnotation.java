// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.PointF;

/** A line at X1 from the top of the chart to the bottom. */
public class VerticalLineAnnotation extends LineAnnotationWithLabelsBase {
    public VerticalLineAnnotation(Context context) {
        super(context);
    }

    @Override
    void linePoints(AnnotationCoordinates c, int width, int height, PointF start, PointF end) {
        start.set(c.pt1.x, 0);
        end.set(c.pt1.x, height);
    }
}
