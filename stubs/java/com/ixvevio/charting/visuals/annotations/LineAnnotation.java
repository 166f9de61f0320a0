// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/** A line from (X1, Y1) to (X2, Y2), drawn over the whole layer. */
public class LineAnnotation extends AnnotationBase {
    private final Paint paint = new Paint();
    private final PointF start = new PointF(Float.NaN, Float.NaN);
    private final PointF end = new PointF(Float.NaN, Float.NaN);
    private PenStyle stroke = SolidPenStyle.DEFAULT_PEN_STYLE;

    public LineAnnotation(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    boolean fillsLayer() {
        return true;
    }

    public PenStyle getStroke() {
        return stroke;
    }

    public void setStroke(PenStyle stroke) {
        this.stroke = stroke;
        postInvalidate();
    }

    @Override
    void onPlaced(AnnotationCoordinates coordinates) {
        float x0 = start.x, y0 = start.y, x1 = end.x, y1 = end.y;
        linePoints(coordinates, getWidth(), getHeight(), start, end);
        if (Float.compare(x0, start.x) != 0 || Float.compare(y0, start.y) != 0 || Float.compare(x1, end.x) != 0 || Float.compare(y1, end.y) != 0) {
            invalidate();
        }
    }

    /** The ends of the drawn line in pixels of a layer of the given size. */
    void linePoints(AnnotationCoordinates coordinates, int width, int height, PointF start, PointF end) {
        start.set(coordinates.pt1);
        end.set(coordinates.pt2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        internalDraw(canvas, start, end);
    }

    protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2) {
        if (stroke == null || !stroke.isVisible()) return;
        paint.reset();
        stroke.initPaint(paint);
        canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        return new CartesianAnnotationPlacementStrategyBase<LineAnnotation>(this, false) {
            @Override
            public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
                layoutParams.setLeft(0);
                layoutParams.setTop(0);
            }

            @Override
            public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface) {
                return true;
            }

            @Override
            protected void internalMoveAnnotationTo(AnnotationCoordinates c, float dx, float dy, IAnnotationSurface surface) {
                annotation.moveBasePointTo(c.pt1.x + dx, c.pt1.y + dy, 0, annotation.getXAxis(), annotation.getYAxis());
                annotation.moveBasePointTo(c.pt2.x + dx, c.pt2.y + dy, 1, annotation.getXAxis(), annotation.getYAxis());
            }

            @Override
            protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates c) {
                annotation.getResizingGrip().onDraw(canvas, c.pt1.x, c.pt1.y);
                annotation.getResizingGrip().onDraw(canvas, c.pt2.x, c.pt2.y);
            }

            @Override
            protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates c) {
                ResizingGrip grip = annotation.getResizingGrip();
                return grip.isHit(x, y, c.pt1.x, c.pt1.y) ? 0 : grip.isHit(x, y, c.pt2.x, c.pt2.y) ? 1 : -1;
            }
        };
    }
}
