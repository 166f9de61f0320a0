/*
 * Draws one asset's price feed on a time axis and a value axis, with a price line, a glow point
 * and a progress marker as overlays, and pinch, pan and double-tap modifiers for gestures.
 * setChartType swaps a mountain, candlestick or OHLC series in and out, and setTimeFrame attaches
 * the presenter's tick or price data to it. Every gesture, time-frame change and incoming tick
 * passes through syncPresenterRange, which asks the presenter's quote service for older history
 * when the earliest data or a gap comes into view. The modifiers and ensurePointVisible share the
 * needsRefresh and touching flags, which decide whether the view follows new ticks. The presenter
 * must be set, and setChartType called, before setTimeFrame, updateDataSeries or any gesture,
 * because those read both without null checks.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.deals.DealsManager2;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.solritra.androidbinomo.modules.trading.charts.annotations.AxisMarkerAnnotation;
import com.solritra.androidbinomo.modules.trading.charts.annotations.GlowPointAnnotation;
import com.solritra.androidbinomo.modules.trading.charts.annotations.ProgressAnnotation;
import com.solritra.androidbinomo.modules.trading.charts.axes.TimeAxis;
import com.solritra.androidbinomo.modules.trading.charts.axes.ValueAxis;
import com.solritra.androidbinomo.modules.trading.charts.series2.CandlestickSeries;
import com.solritra.androidbinomo.modules.trading.charts.series2.ChartSeries;
import com.solritra.androidbinomo.modules.trading.charts.series2.MountainSeries;
import com.solritra.androidbinomo.modules.trading.charts.series2.OhlcSeries;
import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.ModifierGroup;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.ZoomExtentsModifier;
import com.ixvevio.charting.modifiers.ZoomPanModifier;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public abstract class BaseChartSurface extends IxveVioSurface {
    protected TimeAxis xAxis;
    protected ValueAxis yAxis;
    /**
     * Built by the subclass's createAnnotation. Its range follows the y axis's visible range, and
     * its width follows the y axis's layout width.
     */
    protected AxisMarkerAnnotation tradeAnnotation;
    /**
     * Listeners subscribed to whichever series is current. setChartType unsubscribes them from the
     * old series and subscribes them to the new one.
     */
    protected CopyOnWriteArraySet<RangeChangeListener> overlays;
    protected ChartsFragmentPresenterBase presenter;
    protected HorizontalLineAnnotation priceLine;
    /**
     * Not part of the initial annotation list. It appears only after showMarker and goes away with
     * hideMarker.
     */
    private ProgressAnnotation currentPriceMarker;
    /**
     * Its minimum fraction digit count doubles as a cache, so setPriceDecimals skips resetting the
     * axis format when the precision has not changed.
     */
    private DecimalFormat priceFormat;
    /**
     * The single series created by setChartType. It is null until that first call, and
     * setTimeFrame and updateDataSeries dereference it.
     */
    private BaseRenderableSeries chartSeries;
    /**
     * Chooses the cast in setSeriesTimeFrame, so it must always match the class of chartSeries.
     */
    private ChartType chartType;
    /**
     * Set after a pinch, scroll or fling. While it is true, ensurePointVisible only resumes
     * following new ticks once the latest tick is back in view.
     */
    protected boolean needsRefresh = true;
    /**
     * True from the pan modifier's onDown until its onUp. While the finger is down,
     * ensurePointVisible does not auto-scroll.
     */
    private boolean touching = false;
    /**
     * Notified after every change to the x visible range. Add and remove synchronize on this list,
     * as does the notifying loop.
     */
    private final CopyOnWriteArrayList<VisibleRangeListener> listeners
            = new CopyOnWriteArrayList<>();

    public BaseChartSurface(Context context) {
        super(context);
        // Runs from the super constructor chain, so any subclass override of initChart, or of
        // createAnnotation, executes before the subclass's own field initialisers.
        initChart(context);
    }


    protected void initChart(final Context context) {
        MainApplication.getInstance().getAppComponent().inject(this);
        overlays = new CopyOnWriteArraySet<>();
        priceFormat = new DecimalFormat();
        setTheme(R.style.SolritraChartStyle);

        xAxis = new TimeAxis(context);
        // Pads the x data range by 10% on each side when the axis fits to data.
        xAxis.setGrowBy(new DoubleRange(0.1, 0.1));

        yAxis = new ValueAxis(context, 0.3, 0.1);
        // Rescales y whenever the data reaches or crosses either visible edge. For example,
        // visible 1.10–1.20 with a new data max of 1.21 gives 1.21 >= 1.20, so zoomExtentsY runs
        // and the new extreme stays on screen.
        yAxis.setDataRangeChangeListener((axis) -> {
            IRange dataRange = axis.getMaximumRange();
            IRange visibleRange = axis.getVisibleRange();
            if (dataRange.getMaxAsDouble() >= visibleRange.getMaxAsDouble() ||
                    dataRange.getMinAsDouble() <= visibleRange.getMinAsDouble()) {
                zoomExtentsY();
            }
        });
        yAxis.setVisibleRangeChangeListener((axis, oldRange, newRange, isAnimating) -> {
            // The cast assumes the value axis reports its range as a DoubleRange.
            tradeAnnotation.fitToRange((DoubleRange) newRange);
        });

        yAxis.setSizeListener((width, height, oldWidth, oldHeight) -> {
            // Copies the y axis width into the annotation's layout params. The change is posted to
            // the annotation's own queue so it applies after the current layout pass.
            final CanvasLayout.LayoutParams params = (CanvasLayout.LayoutParams) tradeAnnotation.getLayoutParams();
            params.width = yAxis.getLayoutWidth();
            tradeAnnotation.post(() -> tradeAnnotation.setLayoutParams(params));
        });

        xAxis.setVisibleRangeChangeListener(
                (axis, oldVisibleRange, newVisibleRange, isAnimating) -> {
                    IRange visibleRange2 = axis.getVisibleRange();
                    IRange dataRange = axis.getDataRange();
                    double oldWidth = visibleRange2.getMaxAsDouble() - visibleRange2.getMinAsDouble();
                    // keep the visible window from starting before the loaded data
                    if (dataRange.getMinAsDouble() > visibleRange2.getMinAsDouble() + 0.01 * oldWidth) {
                        // Keeps the old width and moves the start to the data minimum. With data
                        // min 1000 and visible 900–1900 (width 1000), 1000 > 900 + 10, so the
                        // range becomes 1000–2000. A start that is early by less than 1% of the
                        // width is left alone.
                        axis.setVisibleRange(new DateRange(new Date((long) dataRange.getMinAsDouble()), new Date((long) (dataRange.getMinAsDouble() + oldWidth))));
                    }
                    // Listeners hear about the range after any clamping above has been requested.
                    synchronized (listeners) {
                        for (VisibleRangeListener l : listeners) {
                            l.onVisibleRangeChanged();
                        }
                    }
                });

        getXAxes().add(xAxis);
        getYAxes().add(yAxis);


        GlowPointAnnotation glowPointAnnotation = new GlowPointAnnotation(context);
        currentPriceMarker = new ProgressAnnotation(context);
        priceLine = new HorizontalLineAnnotation(context);
        // Called during construction. Subclasses must override it, since the base version throws.
        // The price line is handed over so the annotation can work with it.
        tradeAnnotation = createAnnotation(context, priceLine);

        // These are only collected here. They start receiving range changes when setChartType
        // subscribes them to a series.
        overlays.add(tradeAnnotation);
        overlays.add(glowPointAnnotation);
        overlays.add(currentPriceMarker);

        PinchZoomModifier pinchZoomModifier = new PinchZoomModifier() {
            @Override
            protected void performZoom(PointF offset, double xDelta, double yDelta) {
                // Any pinch marks the view as user-moved, which stops auto-following in
                // ensurePointVisible.
                needsRefresh = true;
                // In auto-zoom mode the time frame may change and a new window is scheduled first,
                // then the pinch step is still applied.
                if (presenter.isAutoZoom()) {
                    adjustTimeFrame();
                    super.performZoom(offset, xDelta, yDelta);
                } else if ((isZoomedIn() && (xDelta >= 0 && yDelta >= 0))
                        || (isZoomedOut() && (xDelta < 0 && yDelta < 0))) {
                    super.performZoom(offset, xDelta, yDelta);
                } else {
                    // A refused step is reported to the presenter. Non-negative deltas map to
                    // ZOOM_OUT, and anything else to ZOOM_IN.
                    presenter.addAlertListener((xDelta >= 0 && yDelta >= 0) ? ZoomThrottle.ZoomDirection.ZOOM_OUT : ZoomThrottle.ZoomDirection.ZOOM_IN);
                }
                // Runs after every pinch step, whether applied or refused, so newly exposed
                // history gets requested.
                syncPresenterRange();
            }
        };
        pinchZoomModifier.setReceiveHandledEvents(true);
        // Pinch and pan act only along the time axis. The value axis is driven by zoomExtentsY.
        pinchZoomModifier.setDirection(Direction2D.XDirection);

        ZoomPanModifier zoomPanModifier = new ZoomPanModifier() {
            @Override
            protected void onUp(MotionEvent e) {
                // Clears the flag so ensurePointVisible may auto-scroll again. super.onUp is not
                // called here.
                touching = false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                touching = true;
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
                needsRefresh = true;
                syncPresenterRange();
                return super.onScroll(e, e1, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e, MotionEvent e1, float velocityX, float velocityY) {
                needsRefresh = true;
                syncPresenterRange();
                // A fling with positive x velocity while the earliest tick is visible is consumed
                // without calling super, so no fling animation starts. Any other fling goes to the
                // library.
                return (velocityX > 0 && isFirstPointVisible()) || super.onFling(e, e1, velocityX, velocityY);
            }
        };
        zoomPanModifier.setReceiveHandledEvents(true);
        zoomPanModifier.setDirection(Direction2D.XDirection);
        // Panning stops at the axis data extents.
        zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);

        ZoomExtentsModifier zoomExtentsModifier = new ZoomExtentsModifier() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap never runs the library's zoom-extents behaviour. It refreshes when
                // the latest tick is missing or already visible, and otherwise centres on it. In
                // both cases auto-following resumes.
                Tick latestTick = presenter.getLatestTick();
                if (latestTick == null || isTickVisible(latestTick)) refreshChart();
                else
                    zoomToTick(latestTick);
                syncPresenterRange();
                needsRefresh = false;
                return true;
            }
        };

        ModifierGroup modifierGroup = new ModifierGroup();
        // The three modifiers share one group, so each touch event reaches all of them.
        modifierGroup.getChildModifiers().addAll(Arrays.asList(pinchZoomModifier, zoomPanModifier, zoomExtentsModifier));
        getChartModifiers().add(modifierGroup);

        // Updates are suspended while annotations are added, and dispose in finally resumes them
        // even if the add throws.
        IUpdateSuspender suspender = suspendUpdates();
        try {
            // currentPriceMarker is deliberately left out here, and showMarker adds it on demand.
            Collections.addAll(getAnnotations(), tradeAnnotation, priceLine, glowPointAnnotation);
        } finally {
            suspender.dispose();
        }
    }

    protected DealsManager2 getDealsManager() {
        // Reads a presenter field, so it needs setPresenter to have run.
        return presenter.userSettings;
    }

    protected AxisMarkerAnnotation createAnnotation(Context context, HorizontalLineAnnotation line) {
        // Base behaviour is to fail, so every concrete subclass must supply the annotation.
        throw new InvalidParameterException("Must be overriden");
    }

    private void syncPresenterRange() {
        // With no tick at all, neither the history load nor the gap check runs.
        Tick firstVisibleTick = presenter.getEarliestTick();

        if (firstVisibleTick == null)
            return;

        int ticksPerSecond = 4;
        int showTicksBefore = 1 * ticksPerSecond;
        // The argument is the frame length in seconds times 4. A five-second frame gives 5000 /
        // 1000 * 4 = 20, and a one-minute frame gives 240.
        Tick tickAt = presenter.getTickAt(presenter.getTimeFrame().toMillis() / 1000 * showTicksBefore);

        // History is requested from the earliest tick's time when that tick, or the tick just
        // looked up, is on screen.
        if (isFirstPointVisible() || isTickVisible(tickAt))
            presenter.quoteService.loadHistory(presenter.getAssetRic(), new RbExtDate(firstVisibleTick.time.getTime()));

        Date gapOnTheScreen = getGapOnTheScreen();
        // A gap in the visible window triggers a load starting 15 minutes after the gap's reported
        // date.
        if (gapOnTheScreen != null)
            presenter.quoteService.loadHistory(presenter.getAssetRic(), new RbExtDate(gapOnTheScreen.getTime() + TimeUnit.MINUTES.toMillis(15)));
    }

    @Override
    public abstract void zoomExtentsY();

    void setPresenter(ChartsFragmentPresenterBase presenter) {
        // Only the first presenter is kept, and later calls are ignored.
        if (this.presenter == null)
            this.presenter = presenter;
    }

    public void setChartType(ChartType type) {
        this.chartType = type;
        // Tears down the old series in order: dispose, unsubscribe every overlay, detach its data,
        // then remove it from the surface.
        if (chartSeries != null) {
            ((ChartSeries) chartSeries).dispose();
            for (RangeChangeListener overlay : overlays) {
                ((ChartSeries) chartSeries).unsubscribe(overlay);
            }
            chartSeries.setDataSeries(null);
            removeSeries(chartSeries);
        }
        switch (type) {
            case MOUNTAIN:
                chartSeries = new MountainSeries(xAxis, presenter.getQuoteService(), getContext(), presenter.getTimeFrame(), presenter.getAssetRic());
                // chartType is already updated, so setTimeFrame binds the tick series for a
                // one-second mountain chart.
                setTimeFrame(presenter.getTimeFrame());
                break;
            case CANDLE_STICK:
            case BAR:
                chartSeries = type.equals(ChartType.CANDLE_STICK) ? new CandlestickSeries(xAxis, presenter.getQuoteService(), getContext(), presenter.getTimeFrame(), presenter.getAssetRic())
                        : new OhlcSeries(xAxis, presenter.getQuoteService(), getContext(), presenter.getTimeFrame(), presenter.getAssetRic());
                // Candles and bars never stay on the one-second frame. The presenter's frame is
                // raised to five seconds before the series data is attached.
                if (presenter.getTimeFrame().equals(TimeFrame.ONE_SECOND)) {
                    presenter.setTimeFrame(TimeFrame.FIVE_SECONDS);
                }
                setTimeFrame(presenter.getTimeFrame());
                break;
        }
        // Overlays are subscribed and the series inserted only after setTimeFrame has bound data
        // and called refreshChart and syncPresenterRange.
        for (RangeChangeListener overlay : overlays) {
            ((ChartSeries) chartSeries).subscribe(overlay);
        }
        insertSeries(chartSeries);

    }

    void setPriceDecimals(int priceDecimals, boolean animate) {
        // Setting both the minimum and the maximum fixes the digit count. With 5, labels always
        // show five decimals.
        if (priceFormat.getMinimumFractionDigits() != priceDecimals) {
            priceFormat.setMinimumFractionDigits(priceDecimals);
            priceFormat.setMaximumFractionDigits(priceDecimals);
            yAxis.setTextFormatting(priceFormat.toPattern());
        }
        // Precision goes to the trade annotation on every call, even when the axis format is
        // unchanged, so the animate flag is always honoured.
        tradeAnnotation.setPrecision(priceDecimals, animate);
    }

    void showMarker() {
        // Skips a second add. Because an Android view can have only one parent, the marker is
        // detached from any previous parent before it is added.
        if (!getAnnotations().contains(currentPriceMarker)) {
            if (currentPriceMarker.getParent() != null)
                ((ViewGroup) currentPriceMarker.getParent()).removeView(currentPriceMarker);
            getAnnotations().add(currentPriceMarker);
        }
    }

    void hideMarker() {
        getAnnotations().remove(currentPriceMarker);
    }

    public void setTimeFrame(TimeFrame timeFrame) {
        // Only a one-second mountain chart draws the tick series. Every other combination uses the
        // price series.
        if (timeFrame.equals(TimeFrame.ONE_SECOND) && chartType == ChartType.MOUNTAIN) {
            chartSeries.setDataSeries(presenter.getTradeSeries());
        } else {
            chartSeries.setDataSeries(presenter.getPriceSeries());
        }
        setSeriesTimeFrame(timeFrame);
        refreshChart();
        syncPresenterRange();
        // Cleared after the refresh so the chart resumes following new ticks.
        needsRefresh = false;
    }

    public void updateDataSeries(TimeFrame timeFrame) {
        // Unlike setTimeFrame, this ignores the chart type, does not refresh the chart and leaves
        // needsRefresh as it is.
        if (timeFrame.equals(TimeFrame.ONE_SECOND)) {
            chartSeries.setDataSeries(presenter.getTradeSeries());
        } else {
            chartSeries.setDataSeries(presenter.getPriceSeries());
        }
        setSeriesTimeFrame(timeFrame);
        syncPresenterRange();
    }

    /** The series' animators read the last point or candle of their own frame. */
    private void setSeriesTimeFrame(TimeFrame timeFrame) {
        // chartType must be set first, because switching on a null enum throws a
        // NullPointerException.
        switch (chartType) {
            case MOUNTAIN:
                ((MountainSeries) chartSeries).setTimeFrame(timeFrame);
                break;
            case CANDLE_STICK:
                ((CandlestickSeries) chartSeries).setTimeFrame(timeFrame);
                break;
            case BAR:
                ((OhlcSeries) chartSeries).setTimeFrame(timeFrame);
                break;
        }
    }

    public abstract void refreshChart();

    public Date getFirstPointDate() {
        // Returns null while the presenter has no ticks.
        if (presenter.getEarliestTick() == null)
            return null;
        else return presenter.getEarliestTick().time;
    }

    public Date getLastPointDate() {
        // Returns null while the presenter has no ticks.
        if (presenter.getLatestTick() == null)
            return null;
        else return presenter.getLatestTick().time;
    }

    void setMaxScroll(Date time) {
        xAxis.setCurrentDate(time);
    }

    public void invalidateSeries() {
        // Suspends updates so that invalidating every series costs one redraw.
        UpdateSuspender.using(this, () -> {
            RenderableSeriesCollection renderableSeries1 = getRenderableSeries();
            if (renderableSeries1 != null)
                for (IRenderableSeries e : renderableSeries1) {
                    e.invalidateElement();
                }
        });
    }


    void ensurePointVisible(long lastTick) {
        // The history sync is posted 100 ms ahead of the checks below, so it runs even when this
        // call returns early.
        Dispatcher.postDelayedOnUiThread(this::syncPresenterRange, 100L);

        if (touching) return;

        // After a user zoom or scroll, auto-follow stays off until the latest tick is visible
        // again, and then the flag clears.
        if (needsRefresh) {
            if (!isLastPointVisible())
                return;
            else {
                needsRefresh = false;
            }
        }


        IRange<Date> dateRange = xAxis.getVisibleRange();

        long windowWidth = dateRange.getDiff().getTime();

        // The tick is kept between 10% from the left edge and 40% from the right edge. For a
        // window of 0–1000, those bounds are 100 and 600.
        long minRange = (long) (dateRange.getMinAsDouble() + (double) windowWidth * 0.1f);
        long maxRange = (long) (dateRange.getMaxAsDouble() - (double) windowWidth * 0.4f);

        if (lastTick < minRange || lastTick > maxRange) {
            DateRange newRange;
            // Tracing the window 0–1000: a tick at 50 starts a window at -50, so the new range is
            // -50 to 950 and the tick sits 10% in. A tick at 700 starts a window at 100, so the
            // range is 100 to 1100 and the tick sits at 60%. The width is kept in both cases.
            if (lastTick < minRange) {
                long startingTime = lastTick - (long) ((double) windowWidth * 0.1f);
                newRange = new DateRange(new Date(startingTime), new Date(startingTime + windowWidth));
            } else {
                long startingTime = lastTick - ((long) ((double) windowWidth * 0.6f));
                newRange = new DateRange(new Date(startingTime), new Date(startingTime + windowWidth));
            }
            animateToRange(newRange, true);
        }
    }

    protected void animateToRange(DateRange dateRange, boolean animate) {
        // Runs on the UI thread. When animated, y is rescaled after the 500 ms x animation, so it
        // fits the final x window rather than an intermediate one.
        Dispatcher.postOnUiThread(() -> {
            if (animate) {
                xAxis.animateVisibleRangeTo(dateRange, 500);
                Dispatcher.postDelayedOnUiThread(this::zoomExtentsY, 500);
            } else {
                xAxis.animateVisibleRangeTo(dateRange, 0);
                zoomExtentsY();
            }
        });
    }

    protected boolean isLastPointVisible() {
        Tick latestTick = presenter.getLatestTick();
        if (latestTick != null) {
            // Checks the presenter's latest tick, not the value passed to ensurePointVisible.
            return xAxis.getVisibleRange().isValueWithinRange(new Date(latestTick.time.getTime()));
        }
        return false;
    }

    private boolean isFirstPointVisible() {
        Tick earliestTick = presenter.getEarliestTick();
        if (earliestTick != null) {
            return xAxis.getVisibleRange().isValueWithinRange(earliestTick.time);
        }
        return false;
    }

    protected boolean isTickVisible(Tick tick) {
        if (tick == null) return false;
        return xAxis.getVisibleRange().isValueWithinRange(tick.time);
    }

    private Date getGapOnTheScreen() {
        IRange<Date> dateRange = xAxis.getVisibleRange();
        return presenter.quoteService.findGap(presenter.getAssetRic(), dateRange.getMin(), dateRange.getMax());
    }

    private boolean isZoomedIn() {
        IRange<Date> dateRange = xAxis.getVisibleRange();
        // Counts how many frame widths fit in the visible window. A five-second frame over 300000
        // ms gives 60, which is under 70. Between 16 and 69 widths, both this and isZoomedOut are
        // true.
        return (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) / presenter.getTimeFrame().toMillis()) < 70;
    }

    private boolean isZoomedOut() {
        IRange<Date> dateRange = xAxis.getVisibleRange();
        return (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) / presenter.getTimeFrame().toMillis()) > 15;
    }

    private void adjustTimeFrame() {
        IRange<Date> dateRange = xAxis.getVisibleRange();
        // Picks an action by frame count: more than 70, fewer than 15, or anywhere from 15 to 70
        // inclusive.
        long diff = (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) / presenter.getTimeFrame().toMillis());
        if (diff > 70) {
            // Five minutes is the coarsest frame handled, so instead of stepping up, the window is
            // reset to 67 frame widths.
            if (presenter.getTimeFrame().equals(TimeFrame.FIVE_MINUTES)) {
                Tick latest = presenter.getLatestTick();
                Date min = new Date((long) dateRange.getMinAsDouble());
                long off = (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) * 0.1f);
                // The new start is the earlier of two points: the current start, or 10% of the old
                // width before the latest tick. With width 600000, latest 1000000 and current
                // start 500000, the start stays at 500000.
                min = new Date(Math.min(latest == null ? min.getTime() : latest.time.getTime() - off, min.getTime()));
                Date max = new Date(min.getTime() + 67L * presenter.getTimeFrame().toMillis());
                DateRange existingRange = new DateRange(min, max);
                Dispatcher.postDelayedOnUiThread(() -> xAxis.animateVisibleRangeTo(existingRange, 0), 100);
                return;
            }
            // Steps up one frame. The new window is sized from whatever presenter.getTimeFrame
            // returns after the change.
            switch (presenter.getTimeFrame()) {
                case ONE_SECOND:
                    presenter.changeTimeFrame(TimeFrame.FIVE_SECONDS);
                    break;
                case FIVE_SECONDS:
                    presenter.changeTimeFrame(TimeFrame.FIFTEEN_SECONDS);
                    break;
                case FIFTEEN_SECONDS:
                    presenter.changeTimeFrame(TimeFrame.THIRTY_SECONDS);
                    break;
                case THIRTY_SECONDS:
                    presenter.changeTimeFrame(TimeFrame.ONE_MINUTE);
                    break;
                case ONE_MINUTE:
                    presenter.changeTimeFrame(TimeFrame.FIVE_MINUTES);
                    break;
            }
            Tick latest = presenter.getLatestTick();
            Date min = new Date((long) dateRange.getMinAsDouble());
            long off = (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) * 0.1f);
            min = new Date(Math.min(latest == null ? min.getTime() : latest.time.getTime() - off, min.getTime()));
            Date max = new Date(min.getTime() + 67L * presenter.getTimeFrame().toMillis());
            DateRange existingRange = new DateRange(min, max);
            // Posted 100 ms later, so it lands after the pinch step that super.performZoom applies
            // right after this method returns.
            Dispatcher.postDelayedOnUiThread(() -> xAxis.animateVisibleRangeTo(existingRange, 0), 100);
        } else if (diff < 15) {
            // One second is the finest frame, so the window is reset to 18 frame widths instead of
            // stepping down.
            if (presenter.getTimeFrame().equals(TimeFrame.ONE_SECOND)) {
                Tick latest = presenter.getLatestTick();
                Date min = new Date((long) dateRange.getMinAsDouble());
                long off = (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) * 0.1f);
                min = new Date(Math.min(latest == null ? min.getTime() : latest.time.getTime() - off, min.getTime()));
                Date max = new Date(min.getTime() + 18L * presenter.getTimeFrame().toMillis());
                DateRange existingRange = new DateRange(min, max);
                Dispatcher.postDelayedOnUiThread(() -> xAxis.animateVisibleRangeTo(existingRange, 0), 100);
                return;
            }
            switch (presenter.getTimeFrame()) {
                case FIVE_SECONDS:
                    // Five seconds drops to one second only for mountain charts. Candles and bars
                    // stay at five seconds, matching setChartType.
                    if (ChartType.MOUNTAIN.equals(presenter.getChartType())) {
                        presenter.changeTimeFrame(TimeFrame.ONE_SECOND);
                    }
                    break;
                case FIFTEEN_SECONDS:
                    presenter.changeTimeFrame(TimeFrame.FIVE_SECONDS);
                    break;
                case THIRTY_SECONDS:
                    presenter.changeTimeFrame(TimeFrame.FIFTEEN_SECONDS);
                    break;
                case ONE_MINUTE:
                    presenter.changeTimeFrame(TimeFrame.THIRTY_SECONDS);
                    break;
                case FIVE_MINUTES:
                    presenter.changeTimeFrame(TimeFrame.ONE_MINUTE);
                    break;
            }
            Tick latest = presenter.getLatestTick();
            Date min = new Date((long) dateRange.getMinAsDouble());
            long off = (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) * 0.1f);
            min = new Date(Math.min(latest == null ? min.getTime() : latest.time.getTime() - off, min.getTime()));
            Date max = new Date(min.getTime() + 18L * presenter.getTimeFrame().toMillis());
            DateRange existingRange = new DateRange(min, max);
            Dispatcher.postDelayedOnUiThread(() -> xAxis.animateVisibleRangeTo(existingRange, 0), 100);
        } else {
            Tick latestTick = presenter.getLatestTick();
            // Within 15 to 70 frames, the window moves only when the latest tick lies before its
            // start. The tick is then placed 10% in, with the width unchanged.
            if (latestTick != null && latestTick.time.getTime() < dateRange.getMinAsDouble()) {
                long off = (long) ((dateRange.getMaxAsDouble() - dateRange.getMinAsDouble()) * 0.1f);
                long minimum = latestTick.time.getTime() - off;
                DateRange existingRange = new DateRange(new Date(minimum), new Date((long) (minimum + dateRange.getMaxAsDouble() - dateRange.getMinAsDouble())));
                Dispatcher.postDelayedOnUiThread(() -> xAxis.animateVisibleRangeTo(existingRange, 0), 100);
            }
        }

    }

    private void zoomToTick(Tick tick) {
        // Places the tick 60% across the current width. For a duration of 1000 and a tick at 5000,
        // the range is 4400–5400.
        long duration = ((Date) xAxis.getVisibleRange().getDiff()).getTime();
        Date startingTime = new Date(tick.time.getTime() - (int) (0.6f * (double) duration));
        Date endTime = new Date(startingTime.getTime() + duration);
        DateRange range = new DateRange(startingTime, endTime);
        if (tick.time.getTime() < range.getMinAsDouble()) {
            range.setMin(new Date(tick.time.getTime() - (int) (0.1f * (double) duration)));
        }
        animateToRange(range, true);
    }

    public void addAllSeries(List<? extends XyRenderableSeriesBase> series) {
        // Each of these calls runs inside one update suspension, so a batch change causes one
        // redraw.
        UpdateSuspender.using(this, () -> getRenderableSeries().addAll(series));
    }

    public void insertSeries(BaseRenderableSeries series) {
        // Index 0 puts the main series ahead of any series already present or added later through
        // addAllSeries.
        UpdateSuspender.using(this, () -> getRenderableSeries().add(0, series));
    }

    public void removeAllSeries(List<? extends XyRenderableSeriesBase> series) {
        UpdateSuspender.using(this, () -> getRenderableSeries().removeAll(series));
    }

    private void removeSeries(BaseRenderableSeries series) {
        UpdateSuspender.using(this, () -> getRenderableSeries().remove(series));
    }

    void addVisibleRangeListener(VisibleRangeListener listener) {
        // The contains check and the add happen under the same lock as remove, so a listener is
        // never registered twice.
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    void removeVisibleRangeListener(VisibleRangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    /**
     * Called after each x visible range change, including changes caused by the data-start clamp
     * in initChart.
     */
    public interface VisibleRangeListener {
        void onVisibleRangeChanged();
    }

}
