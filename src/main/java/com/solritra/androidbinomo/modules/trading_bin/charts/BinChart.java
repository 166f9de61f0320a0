/*
 * Chart surface for the binary-option screen. It adds an expiry line and an open-time marker to
 * the base chart, and puts a majority-opinion annotation in place of the base trade annotation. It
 * also picks the visible time window from the expiry slot that the presenter has selected.
 * setExpiration moves both markers from one slot. refreshChart frames either the newest point or
 * the purchase window, and zoomExtentsY animates the price axis to fit the data. Both markers are
 * built in initChart, so setExpiration expects initChart to have run first.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.content.Context;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.modules.trading.charts.BaseChartSurface;
import com.solritra.androidbinomo.modules.trading.charts.annotations.AxisMarkerAnnotation;
import com.solritra.androidbinomo.modules.trading.charts.annotations.IconLabelAnnotation;
import com.solritra.androidbinomo.modules.trading.charts.annotations.PurchaseTimerAnnotation;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.ui.BitmapUtils;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.modules.trading_bin.charts.majority.MajorityOpinionAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Collections;
import java.util.Date;

public class BinChart extends BaseChartSurface {
    /**
     * Vertical line at the slot's expiry time, labelled with the expiry text and icon; z-index 1
     * draws it above annotations left at the default.
     */
    private IconLabelAnnotation expiryLine;
    /**
     * Placed at the slot's open time, which is the expiry minus the slot duration.
     */
    private PurchaseTimerAnnotation openTimeMarker;

    public BinChart(Context context) {
        super(context);
    }

    @Override
    protected void initChart(Context context) {
        // Injection runs before super.initChart, so injected fields are already set while the base
        // setup runs.
        MainApplication.getInstance().getAppComponent().inject(this);

        super.initChart(context);

        this.expiryLine = new IconLabelAnnotation(context, new SolidPenStyle(ViewUtils.getColor2(context, R.color.colorChartExpirationLine), true, 1.0F, null), context.getString(R.string.expiry_time), BitmapUtils.loadBitmap(context, R.drawable.ic_chart_expiration_colored_24dp));
        this.expiryLine.setZIndex(1);
        this.openTimeMarker = new PurchaseTimerAnnotation(context);

        // Suspending updates makes the two additions cause a single redraw; dispose in finally
        // resumes updates even if adding throws.
        IUpdateSuspender updateSuspender = this.suspendUpdates();
        try {
            Collections.addAll(this.getAnnotations(), this.openTimeMarker, this.expiryLine);
        } finally {
            updateSuspender.dispose();
        }

    }

    /**
     * The casts in setMajorityOpinion and syncPresenterRange rely on tradeAnnotation being a
     * MajorityOpinionAnnotation like the one returned here.
     */
    @Override
    protected AxisMarkerAnnotation createAnnotation(Context context, HorizontalLineAnnotation rule) {
        return new MajorityOpinionAnnotation(context, rule);
    }

    public void setMajorityOpinion(MajorityOpinionWebServiceData opinion) {
        MajorityOpinionAnnotation rule = (MajorityOpinionAnnotation) this.tradeAnnotation;
        rule.setMajorityOpinion(opinion);
    }

    /**
     * Only removes the majority opinion from the trade annotation; the axis ranges are not
     * touched.
     */
    public void syncPresenterRange() {
        MajorityOpinionAnnotation rule = (MajorityOpinionAnnotation) this.tradeAnnotation;
        rule.clearMajorityOpinion();
    }

    /**
     * Duration is in milliseconds: with expiry at 600000 ms and duration 300000, the open marker
     * goes to 300000. When no refresh is pending, the view is re-framed around the latest tick.
     */
    void setExpiration(OptionManager.ExpirySlot slot) {
        this.expiryLine.setX1(slot.expiry);
        this.openTimeMarker.setDate(new Date(slot.expiry.getTime() - slot.duration));
        if (!this.needsRefresh) {
            this.isFirstPointVisible();
        }

    }

    /**
     * With no renderable series the axis maximum range is the target, otherwise the Y range of the
     * data in the current X window.
     */
    @Override
    public void zoomExtentsY() {
        IUpdateSuspender suspender = this.suspendUpdates();
        try {
            IRange<Double> yRange;
            if (ListUtil.isNullOrEmpty(this.getRenderableSeries())) {
                yRange = this.yAxis.getMaximumRange();
            } else {
                yRange = this.yAxis.getWindowedYRange(null);
            }

            IRange<Double> visRange = this.yAxis.getVisibleRange();
            // Animates only when a bound differs; Double.compare treats two NaNs as equal and
            // tells -0.0 from 0.0.
            if (Double.compare(visRange.getMinAsDouble(), yRange.getMinAsDouble()) != 0 || Double.compare(visRange.getMaxAsDouble(), yRange.getMaxAsDouble()) != 0) {
                final IRange range = yRange;
                // The 500 ms animation is queued for the UI thread rather than run inside the
                // suspended block.
                Dispatcher.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BinChart.this.yAxis.animateVisibleRangeTo(range, 500L);
                    }
                });
            }
        } finally {
            suspender.dispose();
        }

    }

    @Override
    public void refreshChart() {
        final Date xMax = this.getLastPointDate();

        // The cast requires the presenter to be a ChartsFragmentPresenterBin, whose method hands
        // back its selected expiry slot.
        OptionManager.ExpirySlot expiration = ((ChartsFragmentPresenterBin) this.presenter).clearIndicators();

        final DateRange visRange;
        if (expiration != null && xMax != null) {
            Date xMin = expiration.expiry;
            long xMinTime = xMin.getTime();
            long xMaxTime = xMax.getTime();
            // The window is 67 timeframes wide, and offset is 40 percent of it. With a 1000 ms
            // timeframe that gives dateDiff 67000 and offsetTime 26800.
            long dateDiff = this.presenter.getTimeFrame().toMillis() * 67L;
            double dateDiffDouble = dateDiff;
            double offset = 0.4F * dateDiffDouble;
            long offsetTime = (long) offset;
            // True when the expiry is less than dateDiff minus offset (40200 ms in the example)
            // after the last point. The window then starts 0.9 widths before the last point, here
            // 60300 ms, so the last point sits at 90 percent.
            if (dateDiff > xMinTime - xMaxTime + offsetTime) {
                long newxMin = xMaxTime - (long) (dateDiffDouble * 0.9);
                visRange = new DateRange(new Date(newxMin), new Date(newxMin + dateDiff));
            } else {
                // Otherwise the window begins one offset after the open time and ends offset plus
                // one width after it: in the example, open plus 26800 to open plus 93800.
                Date openTime = new Date(xMin.getTime() - expiration.duration);
                visRange = new DateRange(new Date(openTime.getTime() + offsetTime), new Date(openTime.getTime() + (long) (offset + dateDiffDouble)));
            }

            this.animateToRange(visRange, false);
        } else {
            // Used when there is no slot or no points yet. Despite its name, currRangeCenter is
            // the window start, placed 0.6 of the current visible width before the current date.
            Date cd = this.presenter.getCurrentDate();

            IRange<Date> currRange = this.xAxis.getVisibleRange();
            double currRangeWidth = currRange.getMaxAsDouble() - currRange.getMinAsDouble();
            long currRangeCenter = cd.getTime() - (long) (currRangeWidth * 0.6F);
            long xMaxTime = this.presenter.getTimeFrame().toMillis() * 67L;
            visRange = new DateRange(new Date(currRangeCenter), new Date(currRangeCenter + xMaxTime));
            // Applied after a 100 ms delay with no animation. With a current width of 50000,
            // current date 1000000 and a 1000 ms timeframe, the range is 970000 to 1037000.
            Dispatcher.postDelayedOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BinChart.this.xAxis.animateVisibleRangeTo(visRange, 0L);
                }
            }, 100L);
        }
    }

    /**
     * Acts only when the latest tick is inside the visible range. It keeps the current span but
     * moves the right edge to 20 percent of the span past the axis's last date.
     */
    private void isFirstPointVisible() {
        Tick latest = this.presenter.getLatestTick();
        if (latest != null && this.isTickVisible(latest)) {
            // getDiff is read as a Date whose epoch millis equal the visible span.
            Date vr = (Date) this.xAxis.getVisibleRange().getDiff();
            long rangeSpan = vr.getTime();
            long diff = (long) ((float) rangeSpan * 0.2F);
            Date newMax = new Date(this.xAxis.getMaxDate().getTime() + diff);
            DateRange newRange = new DateRange(new Date(newMax.getTime() - rangeSpan), newMax);
            long candleTime = latest.time.getTime();
            long newCandle = candleTime - diff;
            // If the tick minus that 20 percent would fall before the new start, the window starts
            // there and shrinks to 80 percent of the span. With span 100000, axis max 1000000 and
            // tick at 900000, the range becomes 880000 to 960000 instead of 920000 to 1020000.
            if (newCandle < newRange.getMinAsDouble()) {
                newRange.setMin(new Date(newCandle));
                newRange.setMax(new Date(newCandle + (long) ((float) rangeSpan * 0.8F)));
            }

            this.animateToRange(newRange, true);
        }

    }
}
