// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.ChartModifierBase;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IAttachable;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * A 2D chart view: the chart area with its series and annotations, the y axes on the right and the x
 * axes at the bottom. Each drawing pass updates the axes, draws the grid and the series on a Canvas,
 * then places the annotations. Touches go through gesture detectors to the chart modifiers.
 */
public class IxveVioSurface extends ViewGroup implements ISuspendable {
    private final IServiceContainer services = new ServiceContainer();
    private final AxisCollection xAxes = new AxisCollection();
    private final AxisCollection yAxes = new AxisCollection();
    private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection();
    private final AnnotationCollection annotations = new AnnotationCollection();
    private final List<ChartModifierBase> chartModifiers = new CopyOnWriteArrayList<>();
    private final AtomicInteger suspendCount = new AtomicInteger();
    private final View renderSurface;
    private final CanvasLayout chartLayer;
    private final CanvasLayout yAxisLayer;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public IxveVioSurface(Context context) {
        this(context, null);
    }

    public IxveVioSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxveVioSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        services.registerService(IxveVioSurface.class, this);
        services.registerService(IEventAggregator.class, new EventAggregator());
        renderSurface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                renderPass(canvas, getWidth(), getHeight());
            }
        };
        chartLayer = new CanvasLayout(context);
        yAxisLayer = new CanvasLayout(context);
        yAxisLayer.setClipChildren(false);
        setClipChildren(false);
        addView(renderSurface);
        addView(chartLayer);
        addView(yAxisLayer);
        xAxes.addObserver((sender, args) -> axesChanged(args, true));
        yAxes.addObserver((sender, args) -> axesChanged(args, false));
        renderableSeries.addObserver((sender, args) -> attachmentsChanged(args));
        annotations.addObserver((sender, args) -> attachmentsChanged(args));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dispatchGesture(m -> m.onDown(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return !scaleGestureDetector.isInProgress() && dispatchGesture(m -> m.onScroll(e1, e2, distanceX, distanceY));
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return dispatchGesture(m -> m.onFling(e1, e2, velocityX, velocityY));
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return dispatchGesture(m -> m.onDoubleTap(e));
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return dispatchGesture(m -> m.onScale(detector));
            }
        });
    }

    /** Always refuses, as when no key is found: this stand-in takes no licence key. */
    public static void setRuntimeLicenseKeyFromResource(Context context, String resourceName) throws Exception {
        throw new IllegalStateException("No runtime licence for the charting library (resource " + resourceName + ")");
    }

    /** A theme is a style resource; the chart takes its android:background. */
    public void setTheme(int themeId) {
        setBackgroundResource(ThemeManager.getThemeProvider(getContext(), themeId).getIxveVioSurfaceBackground());
    }

    public AxisCollection getXAxes() {
        return xAxes;
    }

    public AxisCollection getYAxes() {
        return yAxes;
    }

    public RenderableSeriesCollection getRenderableSeries() {
        return renderableSeries;
    }

    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    public List<ChartModifierBase> getChartModifiers() {
        return chartModifiers;
    }

    public CanvasLayout getAnnotationSurface(AnnotationSurfaceEnum surface) {
        return surface == AnnotationSurfaceEnum.YAxis ? yAxisLayer : chartLayer;
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(suspendCount, this::invalidateElement);
    }

    /** Redraws the chart, from any thread; nothing happens while updates are suspended. */
    public void invalidateElement() {
        if (suspendCount.get() > 0) return;
        renderSurface.postInvalidate();
        for (IAxis axis : allAxes()) ((View) axis).postInvalidate();
    }

    public void zoomExtents() {
        zoomExtentsX();
        zoomExtentsY();
    }

    public void zoomExtentsX() {
        for (IAxis axis : xAxes.toArray(new IAxis[0])) axis.setVisibleRange(axis.getMaximumRange());
    }

    public void zoomExtentsY() {
        for (IAxis axis : yAxes.toArray(new IAxis[0])) axis.setVisibleRange(axis.getWindowedYRange(null));
    }

    private List<IAxis> allAxes() {
        List<IAxis> axes = new ArrayList<>();
        for (IAxis axis : xAxes.toArray(new IAxis[0])) axes.add(axis);
        for (IAxis axis : yAxes.toArray(new IAxis[0])) axes.add(axis);
        return axes;
    }

    private void axesChanged(CollectionChangedEventArgs<IAxis> args, boolean isXAxis) {
        for (IAxis axis : args.getOldItems()) {
            ((AxisBase<?>) axis).attachTo(null, isXAxis);
            removeView((View) axis);
        }
        for (IAxis axis : args.getNewItems()) {
            ((AxisBase<?>) axis).attachTo(this, isXAxis);
            addView((View) axis, 1);
        }
        invalidateElement();
    }

    private <T extends IAttachable> void attachmentsChanged(CollectionChangedEventArgs<T> args) {
        for (T item : args.getOldItems()) item.detach();
        for (T item : args.getNewItems()) item.attachTo(services);
        invalidateElement();
    }

    private void renderPass(Canvas canvas, int width, int height) {
        canvas.clipRect(0, 0, width, height);
        List<IAxis> axes = allAxes();
        for (IAxis axis : axes) ((AxisBase<?>) axis).onRenderPass();
        for (IAxis axis : axes) ((AxisBase<?>) axis).drawGridLines(canvas, width, height);
        RenderPassState state = new RenderPassState(width, height);
        for (IRenderableSeries series : renderableSeries.toArray(new IRenderableSeries[0])) series.draw(canvas, state);
        for (IAnnotation annotation : annotations.toArray(new IAnnotation[0])) annotation.updateAnnotationPlacement();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int axesWidth = 0, axesHeight = 0;
        for (IAxis axis : yAxes.toArray(new IAxis[0])) {
            ((View) axis).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            axesWidth += ((View) axis).getMeasuredWidth();
        }
        for (IAxis axis : xAxes.toArray(new IAxis[0])) {
            ((View) axis).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            axesHeight += ((View) axis).getMeasuredHeight();
        }
        int chartWidth = Math.max(0, width - axesWidth), chartHeight = Math.max(0, height - axesHeight);
        measureExactly(renderSurface, chartWidth, chartHeight);
        measureExactly(chartLayer, chartWidth, chartHeight);
        measureExactly(yAxisLayer, axesWidth, chartHeight);
        for (IAxis axis : yAxes.toArray(new IAxis[0])) measureExactly((View) axis, ((View) axis).getMeasuredWidth(), chartHeight);
        for (IAxis axis : xAxes.toArray(new IAxis[0])) measureExactly((View) axis, chartWidth, ((View) axis).getMeasuredHeight());
        setMeasuredDimension(width, height);
    }

    private static void measureExactly(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int chartWidth = renderSurface.getMeasuredWidth(), chartHeight = renderSurface.getMeasuredHeight();
        renderSurface.layout(0, 0, chartWidth, chartHeight);
        chartLayer.layout(0, 0, chartWidth, chartHeight);
        yAxisLayer.layout(chartWidth, 0, chartWidth + yAxisLayer.getMeasuredWidth(), chartHeight);
        int x = chartWidth, y = chartHeight;
        for (IAxis axis : yAxes.toArray(new IAxis[0])) {
            View view = (View) axis;
            view.layout(x, 0, x + view.getMeasuredWidth(), chartHeight);
            x += view.getMeasuredWidth();
        }
        for (IAxis axis : xAxes.toArray(new IAxis[0])) {
            View view = (View) axis;
            view.layout(0, y, chartWidth, y + view.getMeasuredHeight());
            y += view.getMeasuredHeight();
        }
        if (changed) invalidateElement();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) dispatchGesture(m -> m.onTouchUp(event));
        return true;
    }

    /** Offers a gesture to the modifiers in turn; returns whether one handled it. */
    private boolean dispatchGesture(Predicate<ChartModifierBase> gesture) {
        boolean handled = false;
        for (ChartModifierBase modifier : chartModifiers) {
            modifier.attachTo(this);
            handled = modifier.dispatch(gesture, handled);
        }
        return handled;
    }
}
