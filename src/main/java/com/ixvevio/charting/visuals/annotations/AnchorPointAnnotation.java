/*
 * Pins an annotation at its first base point with a chosen horizontal and vertical anchor, and
 * supplies a placement strategy built on that point. placeAnnotation turns the anchor pair into
 * layout calls at the point. Dragging shifts that point while keeping it on the annotation
 * surface, and the single resizing grip is drawn and hit-tested there too. Anchor changes notify a
 * listener that does nothing, so a new anchor takes effect when placeAnnotation next reads it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;

public abstract class AnchorPointAnnotation extends AnnotationBase {
    private final SmartProperty.IPropertyChangeListener noOpListener = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    };

    /**
     * The defaults, Left and Top, map to plain setLeft and setTop with no alignment value.
     */
    protected final SmartProperty<HorizontalAnchorPoint> horizontalAnchorPointProperty = new SmartProperty<>(noOpListener, HorizontalAnchorPoint.Left);
    protected final SmartProperty<VerticalAnchorPoint> verticalAnchorPointProperty = new SmartProperty<>(noOpListener, VerticalAnchorPoint.Top);

    protected AnchorPointAnnotation(Context context) {
        super(context);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final HorizontalAnchorPoint getHorizontalAnchorPoint() {
        return horizontalAnchorPointProperty.getValue();
    }

    public final void setHorizontalAnchorPoint(HorizontalAnchorPoint anchorPoint) {
        horizontalAnchorPointProperty.setStrongValue(anchorPoint);
    }

    public final VerticalAnchorPoint getVerticalAnchorPoint() {
        return verticalAnchorPointProperty.getValue();
    }

    public final void setVerticalAnchorPoint(VerticalAnchorPoint anchorPoint) {
        verticalAnchorPointProperty.setStrongValue(anchorPoint);
    }

    public static abstract class CartesianAnchorPointAnnotationPlacementStrategyBase<T extends AnchorPointAnnotation> extends AnnotationBase.CartesianAnnotationPlacementStrategyBase<T> {
        protected CartesianAnchorPointAnnotationPlacementStrategyBase(T annotation, boolean hasDragGrip) {
            super(annotation, hasDragGrip);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coords, CanvasLayout.LayoutParams layoutParams) {
            // Pixel coordinates are truncated to ints. For Center, Right and Bottom the point is
            // passed with an alignment value instead of as a plain edge.
            int left = (int) coords.pt1.x;
            int top = (int) coords.pt1.y;

            HorizontalAnchorPoint horizontal = annotation.getHorizontalAnchorPoint();
            switch (horizontal) {
                case Left:
                    layoutParams.setLeft(left);
                    break;
                case Center:
                    layoutParams.setLeftWithAlignment(left, 1);
                    break;
                case Right:
                    layoutParams.setLeftWithAlignment(left, 2);
                    break;
            }

            VerticalAnchorPoint vertical = annotation.getVerticalAnchorPoint();
            switch (vertical) {
                case Top:
                    layoutParams.setTop(top);
                    break;
                case Center:
                    layoutParams.setTopWithAlignment(top, 4);
                    break;
                case Bottom:
                    layoutParams.setTopWithAlignment(top, 8);
                    break;
            }
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coords, float dx, float dy, IAnnotationSurface annotationSurface) {
            float initialX = coords.pt1.x;
            float initialY = coords.pt1.y;

            float movedX = initialX + dx;
            float movedY = initialY + dy;

            final int height = annotationSurface.getLayoutHeight();
            final int width = annotationSurface.getLayoutWidth();

            // keep the moved point inside the surface
            if (!isCoordinateValid(movedX, width) || !isCoordinateValid(movedY, height)) {
                // A NaN moved value is set to 0, which leaves that axis's delta unchanged.
                if (Float.isNaN(movedX)) movedX = 0;
                if (Float.isNaN(movedY)) movedY = 0;

                // Only dx and dy are corrected, and the point is then recomputed from them. With
                // width 100, initialX 90 and dx 20, movedX 110 gives dx = 20 - (110 - 99) = 9 and
                // a final x of 99, while a negative moved value raises the delta so the point
                // lands on 0.
                if (movedX < 0)
                    dx -= movedX;
                if (movedX > width)
                    dx -= movedX - (width - 1);

                if (movedY < 0)
                    dy -= movedY;
                if (movedY > height)
                    dy -= movedY - (height - 1);
            }
            movedX = initialX + dx;
            movedY = initialY + dy;
            IAxis xAxis = annotation.getXAxis();
            IAxis yAxis = annotation.getYAxis();
            // Index 0 moves the first base point, matching the pt1 used everywhere else in this
            // strategy.
            annotation.moveBasePointTo(movedX, movedY, 0, xAxis, yAxis);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coords) {
            // Surface bounds are added for drawing only; the hit test below compares against pt1
            // without them.
            float cx = coords.pt1.x + coords.annotationsSurfaceBounds.left;
            float cy = coords.pt1.y + coords.annotationsSurfaceBounds.top;
            annotation.getResizingGrip().onDraw(canvas, cx, cy);
        }

        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coords) {
            float cx = coords.pt1.x;
            float cy = coords.pt1.y;
            // Returns 0 when the one grip is hit and -1 on a miss.
            if (annotation.getResizingGrip().isHit(x, y, cx, cy))
                return 0;
            else
                return -1;
        }
    }
}
