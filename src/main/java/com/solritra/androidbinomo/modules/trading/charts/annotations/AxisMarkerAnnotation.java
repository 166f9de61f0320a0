/*
 * Draws a value marker on the chart's Y axis that follows the value pushed in through
 * onRangeChanged, and keeps a paired LineAnnotation at the same Y. Each new value goes through
 * updateLabel, which resolves the axis data value by hit testing. It then posts a UI-thread step
 * that sets the text and calls fitToRange. fitToRange pins the marker to the visible range: inside
 * it, the marker sits at the value with a left pointer and the line shown; outside it, the marker
 * clamps to the range edge, hides the line and shows an up or down pointer. A nested placement
 * strategy anchors the view against the axis edge and turns drags into new Y values.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.annotations.AnchorPointAnnotation;
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinates;
import com.ixvevio.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.IAnnotationPlacementStrategy;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.data.model.DoubleRange;

import java.text.DecimalFormat;

public class AxisMarkerAnnotation extends AnchorPointAnnotation implements RangeChangeListener {

    /**
     * Keeps the default DecimalFormat pattern until setPrecision sets equal minimum and maximum
     * fraction digits.
     */
    private final DecimalFormat valueFormat = new DecimalFormat();

    private final LinearLayout container;
    private final ImageView leftMarker;
    private final ImageView topMarker;
    private final ImageView bottomMarker;

    private final RobotoTextView textView;
    /**
     * Both paddings are in pixels, converted from 45dp and 10dp, and apply only while the marker
     * is pinned at the top or bottom edge.
     */
    private final int topPadding;
    private final int bottomPadding;

    protected final Animation rotateUpAnimation;
    protected final Animation rotateDownAnimation;

    /**
     * Null until the constructor's first setMarkerPosition call, so that first call always applies
     * a layout.
     */
    private MarkerPosition markerPosition;

    protected final LineAnnotation line;
    /**
     * Last Y received through onRangeChanged; set to -1 at construction and on a reset in
     * setPrecision.
     */
    private double value;

    /**
     * Caches the last formatted data value so the text is rebuilt only when that value changes.
     */
    private Comparable lastValue;

    /**
     * Reused across updates while it belongs to the current Y axis, and replaced by a fresh hit
     * test otherwise.
     */
    private AxisInfo axisInfo;

    public AxisMarkerAnnotation(@NonNull final Context context,
                                @NonNull final LineAnnotation line,
                                @LayoutRes final int layoutResourceId) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this annotation,
        // which is why the findViewById calls below find them.
        inflater.inflate(layoutResourceId, this, true);

        this.line = line;

        textView = (RobotoTextView) findViewById(R.id.text);
        container = (LinearLayout) findViewById(R.id.container);
        leftMarker = (ImageView) findViewById(R.id.left_marker);
        topMarker = (ImageView) findViewById(R.id.top_marker);
        bottomMarker = (ImageView) findViewById(R.id.bottom_marker);

        // Lives on the Y axis surface and is centered on its anchor, so the middle of the marker
        // lines up with the value.
        setAnnotationSurface(AnnotationSurfaceEnum.YAxis);
        setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
        setVerticalAnchorPoint(VerticalAnchorPoint.Center);

        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_0_180);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_180_0);

        topPadding = (int) ViewUtils.dpToPx(45.0f);
        bottomPadding = (int) ViewUtils.dpToPx(10.0f);

        // Starts in the Left state, with the line shown and Y at 0, until a real value arrives.
        setMarkerPosition(MarkerPosition.Left);
        value = -1;
        setY1Internal(0);
    }

    /**
     * Every Y change in this class goes through here, so the marker and its line never drift
     * apart.
     */
    void setY1Internal(double y) {
        setY1(y);
        line.setY1(y);
    }

    /**
     * The format is rebuilt only when the maximum fraction digits differ; for example, going from
     * 2 to 5 digits turns 1.2 into "1.20000". A reset also drops value to -1 and moves both views
     * to Y 0.
     */
    public void setPrecision(int precision, boolean resetValue) {
        if (valueFormat.getMaximumFractionDigits() != precision) {
            valueFormat.setMinimumFractionDigits(precision);
            valueFormat.setMaximumFractionDigits(precision);
            updateLabel(value);
        }
        if (resetValue) {
            value = -1;
            updateLabel(value);
            setY1Internal(0);
        }
    }

    /**
     * Does nothing while no Y axis is attached. Otherwise it refreshes axisInfo for this value
     * before formatting it.
     */
    private void updateLabel(final double value) {
        final IAxis axis = getYAxis();
        if (axis != null) {
            if (axisInfo != null && axisInfo.getAxis() == axis) {
                axisInfo.update(value);
            } else {
                axisInfo = axis.hitTest(value);
            }
            //only update text if value has changed
            final String text;
            // When the cached data value is the same object, a null text tells the posted step to
            // keep the current label.
            if (lastValue == null || lastValue != axisInfo.dataValue) {
                lastValue = axisInfo.dataValue;
                text = valueFormat.format(axisInfo.dataValue);
            } else {
                text = null;
            }
            // View changes are deferred to the UI thread. fitToRange runs on every update, even
            // when the text is unchanged, so the marker follows range changes.
            post(new Runnable() {
                @Override
                public void run() {
                    if (text != null) {
                        textView.setText(text);
                    }
                    fitToRange((DoubleRange) axis.getVisibleRange());
                }
            });
        }
    }

    @Override
    public void onRangeChanged(double v0, double v1, boolean update) {
        // Only v1, the Y value, is used; a repeat of the same value skips the relabel.
        if (value != v1) {
            value = v1;
            updateLabel(value);
        }
    }

    /**
     * With a visible range of 10..20, a value of 15 sits at 15 with the left pointer. A value of
     * 25 pins the marker to 20 in the Top state with the line hidden, and a value of 5 pins it to
     * 10 in the Bottom state.
     */
    public void fitToRange(DoubleRange range) {
        if (range.isValueWithinRange(value)) {
            setMarkerPosition(MarkerPosition.Left);
            setY1Internal(value);
        } else if (range.getMaxAsDouble() < value) {
            setMarkerPosition(MarkerPosition.Top);
            setY1Internal(range.getMaxAsDouble());
        } else if (range.getMinAsDouble() > value) {
            setMarkerPosition(MarkerPosition.Bottom);
            setY1Internal(range.getMinAsDouble());
        }
    }

    private void setMarkerPosition(MarkerPosition position) {
        // Asking for the current position again is a no-op, so repeated fitToRange calls cause no
        // relayout.
        if (markerPosition == null || markerPosition != position) {
            markerPosition = position;
            switch (markerPosition) {
                case Top:
                    setPadding(0, topPadding, 0, 0);
                    line.hide();
                    topMarker.setVisibility(VISIBLE);
                    bottomMarker.setVisibility(INVISIBLE);
                    leftMarker.setVisibility(INVISIBLE);
                    break;
                case Bottom:
                    setPadding(0, 0, 0, bottomPadding);
                    line.hide();
                    bottomMarker.setVisibility(VISIBLE);
                    topMarker.setVisibility(INVISIBLE);
                    leftMarker.setVisibility(INVISIBLE);
                    break;
                case Left:
                    setPadding(0, 0, 0, 0);
                    line.show();
                    leftMarker.setVisibility(VISIBLE);
                    topMarker.setVisibility(INVISIBLE);
                    bottomMarker.setVisibility(INVISIBLE);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // Padding and child visibility changed, so the view needs both a new layout and a
            // redraw.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
        leftMarker.setColorFilter(color);
        topMarker.setColorFilter(color);
        bottomMarker.setColorFilter(color);
    }

    @Override
    protected void tryUpdate(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        if (yCoordinateCalculator != null) {
            update(xCoordinateCalculator, yCoordinateCalculator);
        }
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        return new AxisMarkerPlacementStrategy<>(this);
    }

    /**
     * Adds the drag delta and, if the annotation rejects the result for this height, constrains it
     * to 0..height-1. For example, with a height of 400, a point of 390 and a delta of 30, the sum
     * 420 becomes 399 when rejected.
     */
    private static float clampCoordinate(AxisMarkerAnnotation axisMarkerAnnotation, float point, float delta, int layoutHeight) {
        float coordinate = point + delta;
        if (!axisMarkerAnnotation.isCoordinateValid(coordinate, layoutHeight)) {
            coordinate = NumberUtil.constrain(coordinate, 0, layoutHeight - 1);
        }
        return coordinate;
    }

    private static class AxisMarkerPlacementStrategy<T extends AxisMarkerAnnotation> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {
        AxisMarkerPlacementStrategy(T annotation) {
            super(annotation, true);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.placeAnnotation(coordinates, layoutParams);
            // After base placement, one side of the layout params is pinned to 0 by axis
            // alignment; Auto and Right both pin the left edge.
            AxisAlignment alignment = annotation.getYAxis().getAxisAlignment();
            switch (alignment) {
                case Auto:
                case Right:
                    layoutParams.setLeft(0);
                    break;
                case Left:
                    layoutParams.setRight(0);
                    break;
                case Top:
                    layoutParams.setBottom(0);
                    break;
                case Bottom:
                    layoutParams.setTop(0);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }

        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface) {
            // Only Y is checked, inclusive of both 0 and the surface height.
            float coordinate = coordinates.pt1.y;
            return coordinate >= 0 && coordinate <= annotationSurface.getLayoutHeight();
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float deltaX, float deltaY, IAnnotationSurface annotationSurface) {
            // The pixel Y is converted back to an axis value and cast to Double, so a non-numeric
            // Y axis fails here. The dragged Y is not stored in value, so the next fitToRange puts
            // the marker back on the tracked value.
            IAxis yAxis = annotation.getYAxis();
            float y = clampCoordinate(annotation, coordinates.pt1.y, deltaY, annotationSurface.getLayoutHeight());
            Comparable value = annotation.fromCoordinate(y, yAxis);
            annotation.setY1Internal((Double) value);
        }
    }

    /**
     * Selects which of the three pointer images is visible, and whether the line is shown.
     */
    private enum MarkerPosition {
        Top, Bottom, Left
    }
}
