// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Objects;

/**
 * A view on one layer of a chart, placed from data coordinates (X1, Y1, X2, Y2) through the chart's
 * axes by its placement strategy. Placement runs on every drawing pass of the chart.
 */
public abstract class AnnotationBase extends FrameLayout implements IAnnotation {
    public static class ResizingGrip {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius = 12;

        public void onDraw(Canvas canvas, float x, float y) {
            canvas.drawCircle(x, y, radius, paint);
        }

        public boolean isHit(float x, float y, float centerX, float centerY) {
            return Math.hypot(x - centerX, y - centerY) <= radius;
        }
    }

    public static abstract class CartesianAnnotationPlacementStrategyBase<T extends AnnotationBase> implements IAnnotationPlacementStrategy {
        protected final T annotation;
        protected final boolean hasDragGrip;

        protected CartesianAnnotationPlacementStrategyBase(T annotation, boolean hasDragGrip) {
            this.annotation = annotation;
            this.hasDragGrip = hasDragGrip;
        }

        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface) {
            return isCoordinateValid(coordinates.pt1.x, annotationSurface.getLayoutWidth())
                    && isCoordinateValid(coordinates.pt1.y, annotationSurface.getLayoutHeight());
        }

        /** Drags the annotation by dx, dy pixels. */
        protected abstract void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface annotationSurface);

        protected abstract void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates);

        /** The index of the grip at x, y, or -1. */
        protected abstract int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates);
    }

    private final AnnotationCoordinates coordinates = new AnnotationCoordinates();
    private final ResizingGrip resizingGrip = new ResizingGrip();
    private Comparable x1, y1, x2, y2;
    private AnnotationSurfaceEnum annotationSurface = AnnotationSurfaceEnum.AboveChart;
    private IxveVioSurface parentSurface;
    private CanvasLayout layer;
    private IAnnotationPlacementStrategy placementStrategy;
    private boolean hidden;
    private boolean outOfBounds;

    protected AnnotationBase(Context context) {
        this(context, null);
    }

    protected AnnotationBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        coordinates.clear();
        int size = fillsLayer() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new CanvasLayout.LayoutParams(size, size));
    }

    /** Whether the view covers its whole layer (lines) rather than wrapping its content. */
    boolean fillsLayer() {
        return false;
    }

    protected abstract IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem);

    @Override
    public void attachTo(IServiceContainer services) {
        parentSurface = services.getService(IxveVioSurface.class);
        layer = parentSurface.getAnnotationSurface(annotationSurface);
        layer.safeAdd(this);
        updateAnnotationPlacement();
    }

    @Override
    public void detach() {
        if (layer != null) layer.safeRemove(this);
        layer = null;
        parentSurface = null;
    }

    @Override
    public boolean isAttached() {
        return parentSurface != null;
    }

    protected IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    public AnnotationSurfaceEnum getAnnotationSurface() {
        return annotationSurface;
    }

    public void setAnnotationSurface(AnnotationSurfaceEnum surface) {
        annotationSurface = surface;
    }

    public IAxis getXAxis() {
        IxveVioSurface s = parentSurface;
        return s == null ? null : s.getXAxes().getAxisById(AxisBase.DEFAULT_AXIS_ID, false);
    }

    public IAxis getYAxis() {
        IxveVioSurface s = parentSurface;
        return s == null ? null : s.getYAxes().getAxisById(AxisBase.DEFAULT_AXIS_ID, false);
    }

    public Comparable getY1() {
        return y1;
    }

    public void setX1(Comparable value) {
        if (Objects.equals(x1, value)) return;
        x1 = value;
        changed();
    }

    public void setY1(Comparable value) {
        if (Objects.equals(y1, value)) return;
        y1 = value;
        changed();
    }

    public void setX2(Comparable value) {
        if (Objects.equals(x2, value)) return;
        x2 = value;
        changed();
    }

    public void setY2(Comparable value) {
        if (Objects.equals(y2, value)) return;
        y2 = value;
        changed();
    }

    private void changed() {
        IxveVioSurface s = parentSurface;
        if (s != null) s.invalidateElement();
    }

    public void setZIndex(int zIndex) {
        setTranslationZ(zIndex);
    }

    public void makeVisible() {
        setVisibility(VISIBLE);
    }

    public void makeInvisible() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        hidden = false;
        invalidate();
    }

    public void hide() {
        hidden = true;
        invalidate();
    }

    public void refresh() {
        updateAnnotationPlacement();
        invalidate();
    }

    public ResizingGrip getResizingGrip() {
        return resizingGrip;
    }

    @Override
    public void updateAnnotationPlacement() {
        if (!isAttached()) return;
        IAxis xAxis = getXAxis(), yAxis = getYAxis();
        tryUpdate(xAxis == null ? null : xAxis.getCurrentCoordinateCalculator(), yAxis == null ? null : yAxis.getCurrentCoordinateCalculator());
    }

    protected void tryUpdate(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        if (xCalculator != null && yCalculator != null) update(xCalculator, yCalculator);
    }

    protected void update(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        CanvasLayout layer = this.layer;
        if (layer == null) return;
        coordinates.pt1.set(coordinate(xCalculator, x1), coordinate(yCalculator, y1));
        coordinates.pt2.set(coordinate(xCalculator, x2), coordinate(yCalculator, y2));
        coordinates.annotationsSurfaceBounds.set(0, 0, layer.getLayoutWidth(), layer.getLayoutHeight());
        if (placementStrategy == null) placementStrategy = initPlacementStrategy(CoordinateSystem.Absolute);
        boolean out = !placementStrategy.isInBounds(coordinates, layer);
        if (out != outOfBounds) {
            outOfBounds = out;
            invalidate();
        }
        placementStrategy.placeAnnotation(coordinates, (CanvasLayout.LayoutParams) getLayoutParams());
        layer.layoutChild(this);
        onPlaced(coordinates);
    }

    /** Called after each placement with the new pixel coordinates. */
    void onPlaced(AnnotationCoordinates coordinates) {
    }

    private static float coordinate(ICoordinateCalculator calculator, Comparable value) {
        return calculator == null || value == null ? Float.NaN : calculator.getCoordinate(GenericMathFactory.toDouble(value));
    }

    public static boolean isCoordinateValid(float coordinate, int size) {
        return coordinate >= 0 && coordinate < size;
    }

    public Comparable fromCoordinate(float coordinate, IAxis axis) {
        return (Comparable) axis.getDataValue(coordinate);
    }

    /** Sets base point index (0: X1, Y1; 1: X2, Y2) to the data values at pixel x, y. */
    public void moveBasePointTo(float x, float y, int index, IAxis xAxis, IAxis yAxis) {
        if (index == 0) {
            setX1(fromCoordinate(x, xAxis));
            setY1(fromCoordinate(y, yAxis));
        } else {
            setX2(fromCoordinate(x, xAxis));
            setY2(fromCoordinate(y, yAxis));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hidden && !outOfBounds) super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hidden && !outOfBounds) super.dispatchDraw(canvas);
    }
}
