// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.rangeCalculators.RangeCalculationHelperBase;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeBase;
import com.ixvevio.data.numerics.math.GenericMathFactory.IMath;
import com.ixvevio.drawing.common.FontStyle;

import java.text.Format;
import java.util.Map;

/**
 * An axis: its visible range maps data values to pixels of the chart area (x left to right, y bottom
 * to top). As a view it draws its ticks and labels; the chart draws its grid lines.
 */
public abstract class AxisBase<T> extends View implements IAxis {
    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";

    private final RangeBase<T> visibleRange;
    private final IMath<T> math;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private RangeCalculationHelperBase<T> rangeHelper;
    private IxveVioSurface parentSurface;
    private boolean xAxis = true;
    private IRange<Double> growBy;
    private AutoRange autoRange = AutoRange.Never;
    private String textFormatting;
    private Format format;
    private String formatPattern = "";
    private FontStyle tickLabelStyle = FontStyle.DEFAULT_FONT_STYLE;
    private AxisTickLabelStyle axisTickLabelStyle = new AxisTickLabelStyle(Gravity.CENTER, 0, 0, 0, 0);
    private boolean drawLabels = true;
    private boolean drawMajorTicks = true;
    private boolean drawMajorGridLines = true;
    private boolean drawMinorTicks;
    private boolean drawMinorGridLines;
    private boolean drawMajorBands;
    private double minimalZoomConstrain;
    private VisibleRangeChangeListener visibleRangeChangeListener;
    private DataRangeChangeListener dataRangeChangeListener;
    private double lastMin;
    private double lastMax;
    private double lastDataMin = Double.NaN;
    private double lastDataMax = Double.NaN;
    private ValueAnimator animator;

    protected AxisBase(Context context, RangeBase<T> visibleRange, IMath<T> math, RangeCalculationHelperBase<T> rangeHelper) {
        super(context);
        this.visibleRange = visibleRange;
        this.math = math;
        lastMin = visibleRange.getMinAsDouble();
        lastMax = visibleRange.getMaxAsDouble();
        visibleRange.setChangeListener(this::onVisibleRangeChanged);
        setRangeCalculationHelper(rangeHelper);
    }

    /** Called by the chart that shows this axis (null surface: removed). */
    public void attachTo(IxveVioSurface surface, boolean isXAxis) {
        parentSurface = surface;
        xAxis = isXAxis;
        rangeHelper.attachTo(this, surface);
    }

    @Override
    public String getAxisId() {
        return DEFAULT_AXIS_ID;
    }

    @Override
    public boolean isXAxis() {
        return xAxis;
    }

    @Override
    public AxisAlignment getAxisAlignment() {
        return xAxis ? AxisAlignment.Bottom : AxisAlignment.Right;
    }

    @Override
    public int getLayoutWidth() {
        return getWidth();
    }

    public void setRangeCalculationHelper(RangeCalculationHelperBase<T> helper) {
        rangeHelper = helper;
        helper.attachTo(this, parentSurface);
    }

    public void setAutoRange(AutoRange autoRange) {
        this.autoRange = autoRange;
    }

    public void setTextFormatting(String textFormatting) {
        this.textFormatting = textFormatting;
        requestLayout();
        invalidate();
    }

    public void setTickLabelStyle(FontStyle style) {
        tickLabelStyle = style;
        requestLayout();
        invalidate();
    }

    public void setAxisTickLabelStyle(AxisTickLabelStyle style) {
        axisTickLabelStyle = style;
        requestLayout();
        invalidate();
    }

    public void setDrawLabels(boolean value) {
        drawLabels = value;
    }

    public void setDrawMajorTicks(boolean value) {
        drawMajorTicks = value;
    }

    public void setDrawMajorGridLines(boolean value) {
        drawMajorGridLines = value;
    }

    public void setDrawMinorTicks(boolean value) {
        drawMinorTicks = value;
    }

    public void setDrawMinorGridLines(boolean value) {
        drawMinorGridLines = value;
    }

    public void setDrawMajorBands(boolean value) {
        drawMajorBands = value;
    }

    /** The smallest visible span that zooming in may reach. */
    public void setMinimalZoomConstrain(double span) {
        minimalZoomConstrain = span;
    }

    public void setGrowBy(IRange<Double> growBy) {
        this.growBy = growBy;
    }

    @Override
    public IRange<Double> getGrowBy() {
        return growBy;
    }

    @Override
    public IRange<T> getVisibleRange() {
        return visibleRange;
    }

    @Override
    public void setVisibleRange(IRange range) {
        visibleRange.setMinMaxDouble(range.getMinAsDouble(), range.getMaxAsDouble());
    }

    @Override
    public void animateVisibleRangeTo(IRange range, long durationMs) {
        if (animator != null) animator.cancel();
        final double fromMin = visibleRange.getMinAsDouble(), fromMax = visibleRange.getMaxAsDouble();
        final double toMin = range.getMinAsDouble(), toMax = range.getMaxAsDouble();
        if (durationMs <= 0) {
            visibleRange.setMinMaxDouble(toMin, toMax);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            visibleRange.setMinMaxDouble(fromMin + (toMin - fromMin) * f, fromMax + (toMax - fromMax) * f);
        });
        animator.start();
    }

    @Override
    public IRange<T> getDataRange() {
        return rangeHelper.getDataRange();
    }

    @Override
    public IRange<T> getMaximumRange() {
        return rangeHelper.getMaximumRange();
    }

    @Override
    public IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCalculators) {
        return rangeHelper.getWindowedYRange(xCalculators);
    }

    @Override
    public abstract IRange<T> getDefaultNonZeroRange();

    @Override
    public ICoordinateCalculator getCurrentCoordinateCalculator() {
        return new LinearCalculator(visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble(), xAxis ? getWidth() : getHeight(), !xAxis);
    }

    @Override
    public float getCoordinate(double dataValue) {
        return getCurrentCoordinateCalculator().getCoordinate(dataValue);
    }

    @Override
    public T getDataValue(float pixelCoordinate) {
        return math.fromDouble(getCurrentCoordinateCalculator().getDataValue(pixelCoordinate));
    }

    public T fromDouble(double value) {
        return math.fromDouble(value);
    }

    @Override
    public AxisInfo hitTest(double dataValue) {
        return new AxisInfo(this, dataValue);
    }

    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener listener) {
        visibleRangeChangeListener = listener;
    }

    @Override
    public void setDataRangeChangeListener(DataRangeChangeListener listener) {
        dataRangeChangeListener = listener;
    }

    private void onVisibleRangeChanged() {
        IRange<T> old = getDefaultNonZeroRange();
        old.setMinMaxDouble(lastMin, lastMax);
        lastMin = visibleRange.getMinAsDouble();
        lastMax = visibleRange.getMaxAsDouble();
        if (visibleRangeChangeListener != null) {
            visibleRangeChangeListener.onVisibleRangeChanged(this, old, visibleRange, animator != null && animator.isRunning());
        }
        IxveVioSurface surface = parentSurface;
        if (surface != null) surface.invalidateElement();
        else postInvalidate();
    }

    /** Widens (fraction above 0) or narrows the visible range around the value at pixel. */
    public void zoomBy(float pixel, double fraction) {
        double min = visibleRange.getMinAsDouble(), max = visibleRange.getMaxAsDouble();
        double focus = getCurrentCoordinateCalculator().getDataValue(pixel);
        if (Double.isNaN(focus)) focus = (min + max) / 2;
        double newMin = focus - (focus - min) * (1 + fraction), newMax = focus + (max - focus) * (1 + fraction);
        if (newMax > newMin && newMax - newMin >= minimalZoomConstrain) visibleRange.setMinMaxDouble(newMin, newMax);
    }

    /** Moves the visible range by a drag of pixels; clipping keeps it within the maximum range. */
    public void scrollBy(float pixels, boolean clipAtExtents) {
        double min = visibleRange.getMinAsDouble(), max = visibleRange.getMaxAsDouble();
        int size = xAxis ? getWidth() : getHeight();
        if (size <= 0) return;
        double shift = (xAxis ? pixels : -pixels) / size * (max - min), newMin = min + shift, newMax = max + shift;
        IRange<T> extents = clipAtExtents ? getMaximumRange() : null;
        if (extents != null && extents.getIsDefined()) {
            double low = Math.min(extents.getMinAsDouble(), min), high = Math.max(extents.getMaxAsDouble(), max);
            if (newMax > high) {
                newMin -= newMax - high;
                newMax = high;
            }
            if (newMin < low) {
                newMax += low - newMin;
                newMin = low;
            }
        }
        visibleRange.setMinMaxDouble(newMin, newMax);
    }

    /** Per drawing pass: applies AutoRange.Always and reports a changed data range. */
    public void onRenderPass() {
        if (autoRange == AutoRange.Always) setVisibleRange(getMaximumRange());
        IRange<T> data = getDataRange();
        if (Double.compare(data.getMinAsDouble(), lastDataMin) != 0 || Double.compare(data.getMaxAsDouble(), lastDataMax) != 0) {
            lastDataMin = data.getMinAsDouble();
            lastDataMax = data.getMaxAsDouble();
            if (dataRangeChangeListener != null) dataRangeChangeListener.onDataRangeChanged(this);
        }
    }

    public void drawGridLines(Canvas canvas, int width, int height) {
        if (!drawMajorGridLines) return;
        linePaint.setColor(lineColor());
        for (double tick : ticks()) {
            float c = getCoordinate(tick);
            if (xAxis) canvas.drawLine(c, 0, c, height, linePaint);
            else canvas.drawLine(0, c, width, c, linePaint);
        }
    }

    protected abstract Format createFormat(String pattern);

    protected String formatLabel(double value) {
        String pattern = textFormatting == null ? "" : textFormatting;
        if (format == null || !pattern.equals(formatPattern)) {
            format = createFormat(textFormatting);
            formatPattern = pattern;
        }
        return format.format(math.fromDouble(value));
    }

    /** A round step giving about five ticks over span. */
    protected double tickStep(double span) {
        double raw = span / 5, magnitude = Math.pow(10, Math.floor(Math.log10(raw))), r = raw / magnitude;
        return (r < 1.5 ? 1 : r < 3.5 ? 2 : r < 7.5 ? 5 : 10) * magnitude;
    }

    private double[] ticks() {
        double min = visibleRange.getMinAsDouble(), max = visibleRange.getMaxAsDouble();
        if (!(max > min) || Double.isInfinite(max - min)) return new double[0];
        double step = tickStep(max - min), first = Math.ceil(min / step) * step;
        int count = (int) Math.max(0, Math.min(50, Math.floor((max - first) / step) + 1));
        double[] ticks = new double[count];
        for (int i = 0; i < count; i++) ticks[i] = first + i * step;
        return ticks;
    }

    private int lineColor() {
        return (tickLabelStyle.textColor & 0x00FFFFFF) | 0x40000000;
    }

    private int tickLength() {
        return drawMajorTicks ? Math.round(4 * getResources().getDisplayMetrics().density) : 0;
    }

    private int labelsWidth() {
        float width = labelPaint.measureText(formatLabel(visibleRange.getMinAsDouble()));
        for (double tick : ticks()) width = Math.max(width, labelPaint.measureText(formatLabel(tick)));
        AxisTickLabelStyle s = axisTickLabelStyle;
        return s.marginLeft + s.marginRight + tickLength() + (int) Math.ceil(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        tickLabelStyle.initPaint(labelPaint);
        AxisTickLabelStyle s = axisTickLabelStyle;
        if (xAxis) {
            int height = s.marginTop + s.marginBottom + tickLength() + (int) Math.ceil(labelPaint.getFontSpacing());
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
        } else {
            setMeasuredDimension(labelsWidth(), getDefaultSize(0, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        tickLabelStyle.initPaint(labelPaint);
        linePaint.setColor(lineColor());
        if (!xAxis && Math.abs(labelsWidth() - getWidth()) > 1) requestLayout();
        AxisTickLabelStyle s = axisTickLabelStyle;
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        int tick = tickLength();
        int gravity = Gravity.getAbsoluteGravity(s.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (double value : ticks()) {
            float c = getCoordinate(value);
            String text = formatLabel(value);
            float width = labelPaint.measureText(text);
            if (xAxis) {
                if (drawMajorTicks) canvas.drawLine(c, 0, c, tick, linePaint);
                if (drawLabels) canvas.drawText(text, c - width / 2, tick + s.marginTop - metrics.ascent, labelPaint);
            } else {
                if (drawMajorTicks) canvas.drawLine(0, c, tick, c, linePaint);
                float left = tick + s.marginLeft, right = getWidth() - s.marginRight;
                float x = gravity == Gravity.RIGHT ? right - width : gravity == Gravity.CENTER_HORIZONTAL ? (left + right - width) / 2 : left;
                if (drawLabels) canvas.drawText(text, x, c - (metrics.ascent + metrics.descent) / 2, labelPaint);
            }
        }
    }

    private static final class LinearCalculator implements ICoordinateCalculator {
        private final double min;
        private final double max;
        private final float size;
        private final boolean flipped;

        LinearCalculator(double min, double max, float size, boolean flipped) {
            this.min = min;
            this.max = max;
            this.size = size;
            this.flipped = flipped;
        }

        @Override
        public float getCoordinate(double dataValue) {
            double span = max - min;
            if (!(span > 0)) return size / 2;
            double f = (dataValue - min) / span;
            return (float) ((flipped ? 1 - f : f) * size);
        }

        @Override
        public double getDataValue(float pixelCoordinate) {
            double f = size > 0 ? pixelCoordinate / size : 0;
            return min + (flipped ? 1 - f : f) * (max - min);
        }

        @Override
        public float getViewportDimension() {
            return size;
        }
    }
}
