/*
 * Hosts a pie or donut chart as a square view with a render layer and a modifier layer stacked on
 * top. Each series and modifier collection is attached to a shared service container built in
 * init. Collection observers keep attachment and the selected-series list in step with changes and
 * forward them to the modifiers. Property setters and event-aggregator messages trigger a redraw
 * or a relayout. onMeasure and onLayout turn series heights, spacing and hole radius into a shared
 * layout state. That state is handed to each series in order, innermost first.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.utility.InvalidateMessage;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.layout.FrameViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.DonutDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IDonutDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.PieRenderableSeriesChangeListener;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.MotionEventManager;

import java.util.ArrayList;
import java.util.List;

public class SciPieChartSurface extends FrameViewContainer implements ISciPieChartSurface
{
    private PieRenderableSeriesCollection renderableSeries;
    private PieChartModifierCollection chartModifiers;

    private PieChartRenderSurface renderSurface;
    private ChartModifierSurface modifierSurface;

    private IServiceContainer services;

    protected Dispatcher.RequestLayoutRunnable requestLayoutRunnable;

    private IEventAggregator eventAggregator;

    /**
     * One layout state object is reused on every layout pass rather than allocated each time, so
     * series must read it during updateLayoutPassData and not hold on to it.
     */
    private final PieChartLayoutState layoutState = new PieChartLayoutState();
    
    protected final InvalidateSciPieChartSurfaceListener invalidateElementListener = new InvalidateSciPieChartSurfaceListener(this);
    protected final InvalidateSciPieChartSurfaceLayoutListener invalidateLayoutListener = new InvalidateSciPieChartSurfaceLayoutListener(this);

    /**
     * These three properties use the layout listener rather than the element listener, so changing
     * hole radius or spacing goes through invalidateLayout and re-runs onLayout, not just a
     * redraw.
     */
    protected final SmartPropertyFloat holeRadiusProperty = new SmartPropertyFloat(invalidateLayoutListener, 100f);
    protected final SmartPropertyFloat seriesSpacingProperty = new SmartPropertyFloat(invalidateLayoutListener, 15f);
    protected final SmartProperty<SizingMode> seriesSpacingModeProperty = new SmartProperty<SizingMode> (invalidateLayoutListener, SizingMode.Absolute);

    /**
     * Mirrors which attached series report getIsSelected; it is filled by attachSeries and the
     * selection listener and emptied by detachSeries, so it only ever holds members of the current
     * series collection.
     */
    private final PieRenderableSeriesCollection selectedRenderableSeries = new PieRenderableSeriesCollection();

    private int theme = ThemeManager.DEFAULT_THEME;

    private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<IMotionEventDispatcher>();
    private final ResizedMessage resizedMessage = new ResizedMessage(this);

    /**
     * Reacts to adds, removes and replacements in the series collection: outgoing items are
     * detached before incoming ones are attached, then the chart redraws and non-empty modifiers
     * are told about the change.
     */
    private final ICollectionObserver<IPieRenderableSeries> renderableSeriesObserver = new ICollectionObserver<IPieRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IPieRenderableSeries> sender,
                                        CollectionChangedEventArgs<IPieRenderableSeries> args) throws Exception {

            List<IPieRenderableSeries> oldItems = args.getOldItems();
            List<IPieRenderableSeries> newItems = args.getNewItems();

            for (int i = 0, oldItemsSize = oldItems.size(); i < oldItemsSize; i++)
            {
                detachSeries(oldItems.get(i));
            }

            for (int i = 0, newItemsSize = newItems.size(); i < newItemsSize; i++)
            {
                attachSeries(newItems.get(i));
            }

            invalidateElement();

            if (chartModifiers != null && !chartModifiers.isEmpty())
            {
                chartModifiers.onPieRenderableSeriesCollectionChanged(args);
            }
        }
    };

    /**
     * Registered on every attached series so that toggling a series' selection adds it to or
     * removes it from selectedRenderableSeries, which in turn fires selectedSeriesObserver.
     */
    private final PieRenderableSeriesChangeListener selectionChangeListener = new PieRenderableSeriesChangeListener() {
        @Override
        public void onRenderableSeriesChanged(IPieRenderableSeries newSeries) {
            if (newSeries.getIsSelected())
            {
                selectedRenderableSeries.add(newSeries);
            }
            else
            {
                selectedRenderableSeries.remove(newSeries);
            }
        }
    };

    /**
     * Unhooks the selection listener first so later selection changes on the removed series no
     * longer touch this surface. Removing it from the selected list notifies the modifiers before
     * the series itself is detached.
     */
    private void detachSeries(IPieRenderableSeries oldItem)
    {
        oldItem.removeIsSelectedChangeListener(selectionChangeListener);

        if (selectedRenderableSeries.contains(oldItem))
        {
            selectedRenderableSeries.remove(oldItem);
        }

        oldItem.detach();
    }

    private void attachSeries(IPieRenderableSeries newItem)
    {
        // The series is attached to the shared services, so it resolves the drawing managers,
        // event aggregator and this surface registered in init.
        newItem.attachTo(services);

        // Removing before adding keeps a series that is attached twice from ending up with two
        // copies of the selection listener.
        newItem.removeIsSelectedChangeListener(selectionChangeListener);
        newItem.addIsSelectedChangeListener(selectionChangeListener);

        // A series that was already selected before attachment would never fire the listener, so
        // it is added here; the contains check avoids duplicates.
        if (newItem.getIsSelected() && !selectedRenderableSeries.contains(newItem))
        {
            selectedRenderableSeries.add(newItem);
        }
    }

    /**
     * Only forwards selection changes to the modifiers, and skips that when there are none.
     */
    private final ICollectionObserver<IPieRenderableSeries> selectedSeriesObserver = new ICollectionObserver<IPieRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IPieRenderableSeries> sender,
                                        CollectionChangedEventArgs<IPieRenderableSeries> args) throws Exception {
            if (chartModifiers != null && !chartModifiers.isEmpty())
            {
                chartModifiers.onSelectedPieSeriesCollectionChanged(args);
            }
        }
    };

    /**
     * Subscribed to the surface's event aggregator in init, so any component publishing an
     * InvalidateMessage through the shared services causes a redraw of this surface.
     */
    private final Action1<InvalidateMessage> invalidateMessageAction = new Action1<InvalidateMessage>() {
        @Override
        public void execute(InvalidateMessage invalidateMessage)
        {
            handleInvalidate(invalidateMessage);
        }

        public void handleInvalidate(InvalidateMessage invalidateMessage)
        {
            SciPieChartSurface.this.invalidateElement();
        }
    };

    public SciPieChartSurface(Context context)
    {
        super(context);
        init(context);
    }

    public SciPieChartSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SciPieChartSurface(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters: the services must exist before setRenderableSeries and setChartModifiers,
     * because both attach their contents to them. The validator runs last on the fully built
     * surface.
     */
    private void init(Context context)
    {
        renderSurface = new PieChartRenderSurface(context, this);
        requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(renderSurface);

        modifierSurface = new ChartModifierSurface(context);

        // The render surface is added before the modifier surface, so modifiers sit above the
        // drawn chart in the frame.
        safeAdd(renderSurface);
        safeAdd(modifierSurface);

        services = new ServiceContainer();

        services.registerService(ISciPieChartSurface.class, this);
        services.registerService(IMotionEventManager.class, new MotionEventManager());
        services.registerService(IPieDrawingManager.class, new PieDrawingManager());
        services.registerService(IDonutDrawingManager.class, new DonutDrawingManager());
        services.registerService(IEventAggregator.class, new EventAggregator());
        services.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));

        eventAggregator = services.getService(IEventAggregator.class);
        eventAggregator.subscribe(InvalidateMessage.class, invalidateMessageAction, true);

        setRenderableSeries(new PieRenderableSeriesCollection());
        setChartModifiers(new PieChartModifierCollection());

        selectedRenderableSeries.addObserver(selectedSeriesObserver);

        final SurfaceValidator surfaceValidator = new SurfaceValidator();
        surfaceValidator.validate(this);
    }

    @Override
    public final float getHoleRadius()
    {
        return holeRadiusProperty.getValue();
    }

    @Override
    public final void setHoleRadius(float newValue)
    {
        holeRadiusProperty.setStrongValue(newValue);
    }

    @Override
    public final float getSeriesSpacing()
    {
        return seriesSpacingProperty.getValue();
    }

    @Override
    public final void setSeriesSpacing(float newValue)
    {
        seriesSpacingProperty.setStrongValue(newValue);
    }

    @Override
    public final SizingMode getSeriesSpacingMode()
    {
        return seriesSpacingModeProperty.getValue();
    }

    @Override
    public final void setSeriesSpacingMode(SizingMode newValue)
    {
        seriesSpacingModeProperty.setStrongValue(newValue);
    }

    /**
     * Returns early if the id already matches. Otherwise ThemeManager applies the theme, and any
     * exception is logged rather than thrown to the caller. The stored theme id is updated in
     * applyThemeProvider.
     */
    public final void setTheme(int themeId)
    {
        if (theme == themeId)
        {
            return;
        }

        try
        {
            ThemeManager.applyTheme(this, themeId, getContext());
        }
        catch (Exception e)
        {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    public final int getTheme() {
        return theme;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        // The theme id is taken from the provider and the theme is pushed to the background, every
        // series and every modifier.
        theme = themeProvider.getThemeId();
        setBackgroundResource(themeProvider.getIxveVioSurfaceBackground());

        for (int i = 0, rsSize = renderableSeries != null ? renderableSeries.size() : 0; i < rsSize; i++)
        {
            renderableSeries.get(i).applyThemeProvider(themeProvider);
        }

        if (chartModifiers != null && !chartModifiers.isEmpty())
        {
            for (int i = 0, cmSize = chartModifiers.size(); i < cmSize; i++)
            {
                chartModifiers.get(i).applyThemeProvider(themeProvider);
            }
        }
    }

    @Override
    public final PieRenderableSeriesCollection getRenderableSeries()
    {
        return renderableSeries;
    }

    @Override
    public final PieRenderableSeriesCollection getSelectedRenderableSeries() {
        return selectedRenderableSeries;
    }

    /**
     * Swapping collections detaches every series of the old one and stops observing it before the
     * new one is observed and its series attached. A null collection is allowed and simply leaves
     * no series. Modifiers get a full-change notification instead of an itemised one.
     */
    public final void setRenderableSeries(PieRenderableSeriesCollection newSeries)
    {
        if (renderableSeries == newSeries)
        {
            return;
        }

        if (renderableSeries != null)
        {
            for (int i = 0, rsSize = renderableSeries.size(); i < rsSize; i++)
            {
                detachSeries(renderableSeries.get(i));
            }
            renderableSeries.removeObserver(renderableSeriesObserver);
        }

        renderableSeries = newSeries;

        if (renderableSeries != null)
        {
            renderableSeries.addObserver(renderableSeriesObserver);

            for (int i = 0, rsSize = renderableSeries.size(); i < rsSize; i++)
            {
                attachSeries(renderableSeries.get(i));
            }
        }

        if (chartModifiers != null && !chartModifiers.isEmpty())
        {
            chartModifiers.onPieRenderableSeriesDrasticallyChanged(this);
        }

        invalidateElement();
    }

    @Override
    public final PieChartModifierCollection getChartModifiers() {
        return chartModifiers;
    }

    public final void setChartModifiers(PieChartModifierCollection chartModifiers) {
        applyChartModifiers(chartModifiers);
    }

    /**
     * Early return only when the same collection is already attached. Re-applying the current
     * collection after it was detached (as onAttachedToWindow does) therefore re-attaches it.
     */
    private void applyChartModifiers(PieChartModifierCollection newModifiers)
    {
        if (chartModifiers == newModifiers && chartModifiers != null && chartModifiers.isAttached())
        {
            return;
        }

        detachChartModifiers(chartModifiers);
        // The incoming collection is detached too, so one still attached elsewhere is released
        // before being attached to these services.
        detachChartModifiers(newModifiers);

        this.chartModifiers = newModifiers;

        if (this.chartModifiers != null)
        {
            this.chartModifiers.attachTo(services);
        }

        invalidateElement();
    }

    private void detachChartModifiers(PieChartModifierCollection modifiers)
    {
        if (modifiers != null && modifiers.isAttached())
        {
            modifiers.detach();
        }
    }

    @Override
    public final IChartModifierSurface getModifierSurface()
    {
        return modifierSurface;
    }

    @Override
    public final IServiceContainer getServices()
    {
        return services;
    }

    @Override
    public void invalidateElement()
    {
        // postInvalidate only redraws the render surface; it does not re-run measure or layout.
        renderSurface.postInvalidate();
    }

    /**
     * Posts a layout request for the render surface to the UI thread, so it can be called from any
     * thread.
     */
    @Override
    public void invalidateLayout()
    {
        Dispatcher.postOnUiThread(requestLayoutRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every registered dispatcher sees the event even after one has handled it, because |=
        // does not short-circuit; the result is true if the base view or any dispatcher handled
        // it.
        boolean handled = super.onTouchEvent(ev);

        // Locked on the same list as add and remove so the loop never sees the list change
        // mid-iteration.
        synchronized (motionEventDispatchers) {
            for (int i = 0, size = motionEventDispatchers.size(); i < size; i++) {
                handled |= motionEventDispatchers.get(i).onTouchEvent(ev);
            }
        }

        return handled;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        boolean handled = super.onGenericMotionEvent(ev);

        synchronized (motionEventDispatchers) {
            for (int i = 0, size = motionEventDispatchers.size(); i < size; i++) {
                handled |= motionEventDispatchers.get(i).onGenericMotionEvent(ev);
            }
        }

        return handled;
    }

    /**
     * Computes a desired diameter from the series. Absolute series add their height, each relative
     * series counts as 50 pixels, spacing is added between neighbours (scaled by 50 when
     * relative), and the largest selected-segment offset is added once. Example: absolute heights
     * 40 and 60, one relative series, absolute spacing 15 and offset 10 give 100 + 50 + 30 + 10 =
     * 190.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int seriesHeights = 0;
        int proportionalSeriesCount = 0;
        int largestSelectedOffset = 0;
        final PieRenderableSeriesCollection seriesList = getRenderableSeries();
        final int seriesCount = seriesList != null ? seriesList.size() : 0;
        for (int i = 0; i < seriesCount; i++)
        {
            final IPieRenderableSeries renderableSeries = seriesList.get(i);
            if (renderableSeries.getHeightSizingMode() == SizingMode.Relative)
            {
                proportionalSeriesCount++;
            }
            else
            {
                seriesHeights += renderableSeries.getHeight();
            }

            largestSelectedOffset = (int) Math.max(largestSelectedOffset, renderableSeries.getSelectedSegmentOffset());
        }
        
        seriesHeights += 50 * proportionalSeriesCount;
        
        seriesHeights += (int) (getSeriesSpacingMode() == SizingMode.Absolute
                ? (getSeriesSpacing() * (seriesCount - 1))
                : (getSeriesSpacing() * (seriesCount - 1) * 50f));

        seriesHeights += largestSelectedOffset;

        // getDefaultSize only uses the desired size when a dimension is UNSPECIFIED; for AT_MOST
        // and EXACTLY it returns the size from the spec.
        int w = getDefaultSize(seriesHeights, widthMeasureSpec);
        int h = getDefaultSize(seriesHeights, heightMeasureSpec);

        int size;

        //  set both sizes to the smallest value, excluding UNSPECIFIED values
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
        {       
            // An UNSPECIFIED dimension is ignored when the other has a constraint, so the view
            // becomes a square matching the constrained side. With two constraints it takes the
            // smaller side.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            {
                size = h;
            }
            else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            {
                size = w;
            }
            else
            {
                size = Math.min(w, h);
            }            
        }
        else
        {
            size = Math.min(w, h);
        }
        
        final int squareMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        
        // Both dimensions are forced to the same exact size, which is why onLayout can rely on a
        // square area when width and height come from this measure.
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);
    }
    
    /**
     * Spreads the rings between the hole and the outer edge. First it works out how many pixels
     * one relative unit is worth, then it walks the series from the inside out, updating the
     * shared layout state before each one.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
    {
        super.onLayout(changed, left, top, right, bottom);
        
        final PieRenderableSeriesCollection seriesList = getRenderableSeries();        
        final int seriesListSize = seriesList != null ? seriesList.size() : 0;

        if (seriesListSize > 0)
        {
            final float holeRadius = getHoleRadius();

            final int width = right - left;
            final int height = bottom - top;

            // The centre is expressed in this view's own coordinates, not the parent's.
            final float xCenter = width / 2.0f;
            final float yCenter = height / 2.0f;

            float seriesHeights = 0;
            int largestSelectedOffset = 0;
            int proportionalSeriesCount = 0;
            for (int i = 0; i < seriesListSize; i++)
            {
                final IPieRenderableSeries renderableSeries = seriesList.get(i);
                if (renderableSeries.getHeightSizingMode() == SizingMode.Relative)
                {
                    proportionalSeriesCount++;
                }
                else
                {
                    seriesHeights += renderableSeries.getHeight();
                }

                largestSelectedOffset = (int) Math.max(largestSelectedOffset, renderableSeries.getSelectedSegmentOffset());
            }

            final int outerRadius = Math.min(width, height) / 2;
            // Room left for rings: half the shorter side minus the hole minus the selected offset
            // on both sides. Example: a 400 by 300 view with hole 50 and offset 10 gives 150 - 50
            // - 20 = 80.
            final float maxSeriesLength = outerRadius - holeRadius - (2 * largestSelectedOffset);
            if (getSeriesSpacingMode() == SizingMode.Absolute)
            {
                seriesHeights += getSeriesSpacing() * (seriesListSize - 1);
            }
            else
            {
                // In relative mode the total spacing counts as extra relative units; the float is
                // narrowed into the int count, so spacing 0.5 across 3 series adds exactly 1 unit.
                proportionalSeriesCount += getSeriesSpacing() * (seriesListSize - 1);
            }

            // Leftover room is shared among relative units. Continuing the 80-pixel example with
            // one absolute series of height 20, one relative series and absolute spacing 15 gives
            // (80 - 35) / 1 = 45 pixels per unit. With no relative series the value falls back to
            // 50.
            layoutState.pixelPerRelativeUnit = proportionalSeriesCount > 0 ? ((maxSeriesLength - seriesHeights) / proportionalSeriesCount) : 50f;
            layoutState.absoluteSeriesSpacing = getSeriesSpacingMode() == SizingMode.Absolute ? getSeriesSpacing() : getSeriesSpacing() * layoutState.pixelPerRelativeUnit; 
            layoutState.center.set(xCenter, yCenter);
            // The radius starts at the hole radius, so the first series starts at the hole's edge.
            layoutState.outerRadius = holeRadius;

            seriesList.get(0).updateLayoutPassData(layoutState);

            // Each later series sees outerRadius grown by the spacing before its call. Because the
            // same state object is passed along, whatever the previous series left in it carries
            // into the next.
            for (int i = 1; i < seriesListSize; i++)
            {   
                layoutState.outerRadius += layoutState.absoluteSeriesSpacing;
                seriesList.get(i).updateLayoutPassData(layoutState);
            }
        }
    }

    @Override
    public void addMotionEventDispatcher(IMotionEventDispatcher pieChartEventDispatcher) {
        // Null dispatchers are rejected here, so the touch loops never have to check for null.
        Guard.notNull(pieChartEventDispatcher, "dispatcher");

        synchronized (motionEventDispatchers) {
            motionEventDispatchers.add(pieChartEventDispatcher);
        }
    }

    @Override
    public void removeMotionEventDispatcher(IMotionEventDispatcher pieChartEventDispatcher) {
        synchronized (motionEventDispatchers) {
            motionEventDispatchers.remove(pieChartEventDispatcher);
        }
    }

    /**
     * Rendering completion is broadcast on the event aggregator first and then reported to the
     * single optional listener, which may be null.
     */
    @Override
    public void onIxveVioRendered(PieChartRenderedMessage message) {
        eventAggregator.publish(message);

        if (renderedListener != null)
        {
            renderedListener.onRendered(this);
        }
    }

    /**
     * Holds at most one listener; setting a new one replaces the previous one and null clears it.
     */
    private ISciPieChartSurfaceRenderedListener renderedListener;
    @Override
    public void setRenderedListener(ISciPieChartSurfaceRenderedListener renderedListener)
    {
        this.renderedListener = renderedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The same ResizedMessage instance is published on every size change, so subscribers
        // should read the surface's current size rather than expect size data in the message.
        super.onSizeChanged(w, h, oldw, oldh);
        // notify all elements that surfaces size have been changed
        eventAggregator.publish(resizedMessage);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-applying the current modifiers re-attaches them after a window detach, since the
        // early return in applyChartModifiers is skipped when the collection is not attached.
        applyChartModifiers(chartModifiers);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Modifiers are detached while the view is off-window and come back through
        // onAttachedToWindow; the collection reference itself is kept.
        detachChartModifiers(chartModifiers);
    }

    @Override
    public Bitmap exportToBitmap() {
        return null;
    }
}
