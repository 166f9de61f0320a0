/*
 * Keeps chart markers for binary-option deals on a charting surface and reports running sums to
 * listeners. A deal enters through addDeal and is either drawn at once or parked in pendingDeals
 * until the quote cache has a tick at or after its creation time; onQuote later flushes those
 * buckets. upsertDeal groups deals per second-truncated creation time and trend through MarkerPair
 * slots, and merges a deal into an existing marker only when its open rate, close time and trend
 * match that marker's first deal. After each change, the payout sum and the amount total are
 * recomputed over markersById and pushed to listeners.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts.deal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.charts.series2.SimpleLineSeries;
import com.solritra.androidbinomo.ui.TimeUtils;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.framework.UpdateSuspender;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered with the quote cache for one asset at a time, so incoming ticks both flush pending
 * deals and re-evaluate whether each marker is in profit.
 */
public class DealMarkerManager implements QuoteCache.QuoteListener {
    private final IxveVioSurface surface;
    public Context context;

    /**
     * Every marker built by createMarker, guarded by its own monitor; clear and removeDeal use it
     * to detach markers from the surface.
     */
    private final List<DealChartMarker> allMarkers;
    /**
     * The four finish-point bitmaps are rendered once in the constructor and shared by all markers
     * of the matching trend and outcome.
     */
    private final Bitmap callWinBitmap;
    private final Bitmap callLoseBitmap;
    private final Bitmap putWinBitmap;
    private final Bitmap putLoseBitmap;
    /**
     * Keyed by the id of the deal that created each marker; deals later merged into that marker
     * get no entry, so the size counts markers, not deals.
     */
    private final ConcurrentHashMap<Long, DealChartMarker> markersById;
    /**
     * Keys are creation times with milliseconds cleared; a plain HashMap, so each access is
     * synchronized on the map itself.
     */
    private final HashMap<Long, MarkerPair> slotsByTime;
    /**
     * Keyed by the full creation time in milliseconds, not the cleared value used for slots.
     */
    private final ConcurrentHashMap<Long, ArrayList<DealBin>> pendingDeals;
    private final HashMap<SimpleLineSeries, ArrayList<DealChartMarker>> markersByKey;
    private final ConcurrentHashMap<Long, SimpleLineSeries> keysByTime;
    private final QuoteCache quoteFeed;
    /**
     * These two locks guard visibleCount and totalValue together with their compare-then-notify
     * step.
     */
    private final Object visibleLock = new Object();
    private final Object totalLock = new Object();
    private VisibleListener visibleListener;
    private TotalListener totalListener;
    private DateListener dateListener;
    private Date latestDate;
    /**
     * Last reported sum of potential payouts, or null when no markers exist.
     */
    private Long visibleCount;
    private Long totalValue;
    public CurrencyFormatter quoteScale;
    private AssetBin asset;
    /**
     * Last tick rate of the asset; it is 0 until the first quote and again after clear, so markers
     * created before then judge profit against 0.
     */
    private double currentRate;


    /**
     * Inflates and renders the marker bitmaps eagerly, using the surface's context.
     */
    @SuppressLint("UseSparseArrays")
    public DealMarkerManager(IxveVioSurface surface, QuoteCache quoteFeed) {
        this.surface = surface;
        this.context = surface.getContext();

        allMarkers = new ArrayList<>();

        callWinBitmap = createBitmap(context, DealBase.Trend.call, true);
        callLoseBitmap = createBitmap(context, DealBase.Trend.call, false);
        putWinBitmap = createBitmap(context, DealBase.Trend.put, true);
        putLoseBitmap = createBitmap(context, DealBase.Trend.put, false);

        markersById = new ConcurrentHashMap<>();
        slotsByTime = new HashMap<>();

        pendingDeals = new ConcurrentHashMap<>();

        markersByKey = new HashMap<>();
        keysByTime = new ConcurrentHashMap<>();

        this.quoteFeed = quoteFeed;
    }

    /**
     * Existing markers are updated here; createMarker applies the formatter to markers made later.
     */
    public void setQuoteScale(CurrencyFormatter quoteScale) {
        this.quoteScale = quoteScale;
        for (DealChartMarker marker : markersById.values()) {
            marker.setFormatter(quoteScale);
        }
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public void setTotalListener(TotalListener totalListener) {
        this.totalListener = totalListener;
    }

    public int getMarkerCount() {
        return markersById.size();
    }


    /**
     * Must run before any quote arrives, because onQuote reads asset.ric.
     */
    public void setAsset(AssetBin asset) {
        this.asset = asset;
        quoteFeed.addQuoteListener(this.asset.ric, this);
    }

    public void releaseAsset(AssetBin asset) {
        quoteFeed.removeQuoteListener(asset.ric, this);
    }


    /**
     * Equal tick and creation times count as already quoted; a deal created at 12:00:05.300 with
     * the last tick at 12:00:05.100 is parked instead.
     */
    public void addDeal(DealBin deal) {
        Tick tick = quoteFeed.getLastTick(deal.asset_ric);

        if (tick != null && tick.time.getTime() >= deal.created_at.getTime()) {
            upsertDeal(deal);
            return;
        } else {
            // Котировки на момент открытия сделки ещё нет — отложить до её прихода
            synchronized (pendingDeals) {
                if (pendingDeals.get(deal.created_at.getTime()) == null) {
                    pendingDeals.put(deal.created_at.getTime(), new ArrayList<>());
                }
                pendingDeals.get(deal.created_at.getTime()).add(deal);
            }
        }
    }

    /**
     * Synchronized on the manager; onQuote calls it while holding the pendingDeals lock, so the
     * locks are taken in that order there.
     */
    private synchronized void upsertDeal(DealBin deal) {
        // Deals created at 12:00:05.100 and 12:00:05.900 both map to the 12:00:05.000 slot.
        long dealTime = TimeUtils.clearMilliseconds(deal.created_at).getTime();
        long finishTime = TimeUtils.clearMilliseconds(deal.close_quote_created_at).getTime();

        MarkerPair markerPair;
        synchronized (slotsByTime) {
            markerPair = slotsByTime.get(dealTime);
        }

        if (markerPair != null) {

            // Кэшированный маркер на эгту минуту
            DealChartMarker marker = markerPair.getMarker(deal.trend);

            // Первая сделка
            DealBin first = null;
            if (marker != null) first = (DealBin) marker.getFirstDeal();

            // Докинуть сделку, если минута и массив точек совпадают
            if (marker == null ||
                    first == null ||
                    !first.open_rate.equals(deal.open_rate) ||
                    !(TimeUtils.clearMilliseconds(first.close_quote_created_at).getTime() == finishTime) ||
                    !first.trend.equals(deal.trend)) {
                addMarker(deal);
            } else {
                marker.addDeal(deal);
            }
        } else {
            // An empty pair is stored first so addMarker finds it and can put the new marker in
            // the right trend slot.
            synchronized (slotsByTime) {
                if (!slotsByTime.containsKey(dealTime)) {
                    slotsByTime.put(dealTime, new MarkerPair());
                }
            }
            addMarker(deal);
        }
        // Forced notification makes listeners hear every add even when the sums are unchanged.
        refreshVisibleCounts(true);
        refreshTotals(true);
    }

    /**
     * Overwrites the pair's marker for this trend; a marker displaced this way stays in
     * markersById and allMarkers.
     */
    private void addMarker(DealBin deal) {
        long dealTime = TimeUtils.clearMilliseconds(deal.created_at).getTime();

        // Создать метку
        DealChartMarker marker = createMarker(deal);

        MarkerPair markerPair;
        synchronized (slotsByTime) {
            markerPair = slotsByTime.get(dealTime);
        }

        if (markerPair != null) {
            markerPair.setMarker(marker, deal.trend);
        }

        markersById.put(deal.id, marker);
    }

    public void removeDeals(List<DealBin> deals) {
        for (DealBin deal : deals) {
            removeDeal(deal);
        }
    }

    /**
     * Drops the deal from its pending bucket, then from its marker; the slot is looked up by the
     * creation time rounded down to the second.
     */
    public void removeDeal(DealBin deal) {
        synchronized (pendingDeals) {
            ArrayList<DealBin> pending = pendingDeals.get(deal.created_at.getTime());
            if (pending != null) {
                pending.remove(deal);
            }
        }

        long time = TimeUtils.roundDownToSecond(deal.created_at.getTime());

        MarkerPair markerPair;
        synchronized (slotsByTime) {
            markerPair = slotsByTime.get(time);
        }

        if (markerPair != null) {
            DealChartMarker marker = markerPair.getMarker(deal.trend);
            if (marker != null) {
                marker.removeDeal(deal.id.longValue());

                // The marker leaves the maps only when its last deal is gone, and the whole slot
                // goes once both trend markers are null.
                if (marker.getDealCount() == 0) {
                    long finishTime = TimeUtils.clearMilliseconds(deal.close_quote_created_at).getTime();

                    markersById.remove(deal.id);

                    markerPair.setMarker(null, deal.trend);

                    if (markerPair.callMarker == null && markerPair.putMarker == null) {
                        synchronized (slotsByTime) {
                            slotsByTime.remove(time);
                        }
                    }

                    ArrayList<DealChartMarker> markers;
                    synchronized (markersByKey) {
                        markers = markersByKey.get(keysByTime.get(finishTime));
                    }
                    if (markers != null) {
                        markers.remove(marker);
                    }

                    synchronized (pendingDeals) {
                        if (!pendingDeals.containsKey(time)) {
                            pendingDeals.put(time, new ArrayList<>());
                        }
                        pendingDeals.get(time).remove(deal);
                    }
                }

                refreshVisibleCounts(true);
                refreshTotals(true);

            }
            // Detaches from the surface the first marker whose deal id matches, and only when a
            // slot was found for the deal.
            synchronized (allMarkers) {
                for (DealChartMarker m : allMarkers) {
                    if (m.getDeal().id.equals(deal.id)) {
                        m.removeFrom(surface);
                        allMarkers.remove(m);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Takes the largest key of keysByTime, for example 3000 from 1000, 3000 and 2000, and notifies
     * only when it differs from the stored date; an empty map notifies null only if a date was set
     * before.
     */
    private void updateLatestDate() {
        Date prevValue = latestDate;

        if (!keysByTime.isEmpty()) {

            long maxTime = 0;
            for (Long time : ((AbstractMap<Long, SimpleLineSeries>) keysByTime).keySet()) {
                // Zero serves as the not-yet-set mark for the maximum.
                if (maxTime == 0) {
                    maxTime = time;
                } else {
                    maxTime = Math.max(maxTime, time);
                }
            }

            if (latestDate == null || maxTime != latestDate.getTime()) {
                latestDate = new Date(maxTime);
                if (dateListener != null) {
                    dateListener.onLatestDateChanged(this, latestDate);
                }
            }
        } else {
            latestDate = null;
            if (prevValue != null && dateListener != null) {
                dateListener.onLatestDateChanged(this, null);
            }
        }
    }

    /**
     * Re-marks each marker active against currentRate and sums potential payouts, each truncated
     * to long first: payouts of 12.7 and 3.9 give 12 + 3 = 15.
     */
    private void refreshVisibleCounts(boolean forceNotify) {

        // With no markers, 0 is reported only when a sum had been reported before.
        if (markersById.isEmpty()) {
            boolean hadValue;
            synchronized (visibleLock) {
                hadValue = visibleCount != null;
                visibleCount = null;
            }
            if (hadValue && visibleListener != null) {
                visibleListener.onVisibleChanged(this, 0);
            }
            return;
        }

        long value = 0;

        // Markers with no deals are pruned after the iteration instead of inside it.
        ArrayList<Long> emptyMarkers = new ArrayList<>();

        for (Map.Entry<Long, DealChartMarker> entry : markersById.entrySet()) {
            DealChartMarker marker = entry.getValue();

            if (marker.getDealCount() == 0) {
                emptyMarkers.add(entry.getKey());
                continue;
            }
            DealBin bin = (DealBin) marker.getFirstDeal();
            // A call is active when its open rate is below the current rate, a put when above; an
            // equal rate leaves either inactive.
            if (bin != null)
                if (bin.trend.equals(DealBase.Trend.call)) {
                    marker.setActive(bin.open_rate.doubleValue() < currentRate);
                } else {
                    marker.setActive(bin.open_rate.doubleValue() > currentRate);
                }
            value += (long) marker.getPotentialPayout();
        }

        for (Long emptyMarker : emptyMarkers) {
            markersById.remove(emptyMarker);
        }

        synchronized (visibleLock) {
            // onQuote passes false, so ticks notify only when the sum changes, while adds,
            // removals and clear always notify.
            if (forceNotify || visibleCount == null || visibleCount != value) {
                visibleCount = value;
                if (visibleListener != null) {
                    visibleListener.onVisibleChanged(this, visibleCount);
                }
            }
        }
    }

    /**
     * Sums each marker's total amount; with no markers it reports 0 only if the previous total was
     * set and non-zero.
     */
    private void refreshTotals(boolean forceNotify) {

        if (markersById.isEmpty()) {
            boolean hadTotal;
            synchronized (totalLock) {
                hadTotal = (totalValue != null) && totalValue != 0;
                totalValue = null;
            }
            if (hadTotal && totalListener != null) {
                totalListener.onTotalChanged(this, 0);
            }
            return;
        }

        long total = 0;

        for (Map.Entry<Long, DealChartMarker> entry : markersById.entrySet()) {
            DealChartMarker marker = entry.getValue();
            total += marker.getTotalAmount();
        }

        synchronized (totalLock) {
            if (forceNotify || totalValue == null || totalValue != total) {
                totalValue = total;
                if (totalListener != null) {
                    totalListener.onTotalChanged(this, totalValue);
                }
            }
        }
    }


    public Date getLatestDate() {
        return latestDate;
    }

    /**
     * Markers are detached first, then their series are removed inside UpdateSuspender so the
     * surface updates once for the batch.
     */
    public void clear() {
        synchronized (allMarkers) {
            for (DealChartMarker marker : allMarkers) {
                marker.removeFrom(surface);
            }
            allMarkers.clear();
        }

        UpdateSuspender.using(surface, () -> {
            RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
            renderableSeries.removeAll(markersById.values());
            renderableSeries.removeAll(keysByTime.values());
        });

        markersById.clear();

        synchronized (slotsByTime) {
            slotsByTime.clear();
        }

        keysByTime.clear();

        synchronized (markersByKey) {
            markersByKey.clear();
        }

        synchronized (pendingDeals) {
            Collection<ArrayList<DealBin>> arrayLists = pendingDeals.values();
            for (List<DealBin> dealBins : arrayLists) {
                // Each pending list is copied because removeDeal removes from the same list, which
                // would break the iteration.
                removeDeals(new ArrayList<>(dealBins));
            }
            pendingDeals.clear();
        }

        // With every map emptied, the refresh calls below report 0 or null to listeners that had
        // seen values.
        currentRate = 0;

        updateLatestDate();

        refreshVisibleCounts(true);
        refreshTotals(true);
    }

    /**
     * Ignores ticks for other assets and flushes every pending bucket created at or before the
     * tick time.
     */
    @Override
    public void onQuote(String id, Tick tick, double buy, double sell) {
        if (!id.equals(asset.ric)) return;
        synchronized (pendingDeals) {
            ArrayList<Long> forRemove = new ArrayList<>();
            for (Map.Entry<Long, ArrayList<DealBin>> entry : pendingDeals.entrySet()) {
                if (entry.getKey() <= tick.time.getTime()) {

                    for (DealBin bin : entry.getValue()) {
                        // A deal already closed by the tick is dropped without a marker: created
                        // 12:00:05, closing 12:00:08, tick at 12:00:10, so nothing is drawn.
                        if (bin.close_quote_created_at.getTime() > tick.time.getTime()) {
                            upsertDeal(bin);
                        }
                    }

                    forRemove.add(entry.getKey());
                }
            }
            for (Long remove : forRemove) {
                pendingDeals.remove(remove);
            }
        }

        // The rate is updated after the upserts, so markers created in this call judge profit
        // against the previous tick's rate.
        currentRate = tick.rate;

        refreshVisibleCounts(false);
    }

    /**
     * Uses the same profit rule as refreshVisibleCounts, picks the bitmap pair for the trend and
     * registers the marker in allMarkers.
     */
    private DealChartMarker createMarker(DealBin deal) {

        boolean hasProfit;

        if(deal.trend.equals(DealBase.Trend.call)){
            hasProfit = deal.open_rate.doubleValue() < currentRate;
        }else{
            hasProfit = deal.open_rate.doubleValue() > currentRate;
        }

        DealChartMarker marker;
        if (deal.trend == DealBase.Trend.call) {
            marker = new DealChartMarker(this, deal, surface, callWinBitmap, callLoseBitmap, hasProfit);
        } else {
            marker = new DealChartMarker(this, deal, surface, putWinBitmap, putLoseBitmap, hasProfit);
        }

        if (quoteScale != null) {
            marker.setFormatter(quoteScale);
        }

        synchronized (allMarkers) {
            allMarkers.add(marker);
        }
        return marker;
    }

    /**
     * Inflates the point layout, tints it with the win or fail colour, measures it unconstrained
     * to its natural size and draws it into an ARGB_8888 bitmap.
     */
    private static Bitmap createBitmap(Context context, DealBase.Trend trend, boolean isWin) {
        RelativeLayout layout = new RelativeLayout(context);
        LayoutInflater.from(context).inflate(R.layout.view_chart_deal_finish_point, layout, true);

        ImageView imageView = layout.findViewById(R.id.point);
        imageView.setColorFilter(isWin ? ViewUtils.getColor2(context, R.color.chartDealWinTrendColor) : ViewUtils.getColor2(context, R.color.chartDealFailTrendColor));

        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Bitmap bitmap = android.graphics.Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        // Для сделок вниз точка разворачивается
        if (trend == DealBase.Trend.put) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            bitmap = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    /**
     * One slot per second of creation time holds at most one marker per trend; any trend other
     * than call goes to the put field.
     */
    private static class MarkerPair {
        DealChartMarker callMarker;
        DealChartMarker putMarker;

        MarkerPair() {
        }

        DealChartMarker getMarker(DealBase.Trend trend) {
            return trend == DealBase.Trend.call ? callMarker : putMarker;
        }

        void setMarker(DealChartMarker marker, DealBase.Trend trend) {
            if (trend == DealBase.Trend.call) {
                callMarker = marker;
            } else {
                putMarker = marker;
            }
        }
    }

    /**
     * The value passed is the payout sum computed in refreshVisibleCounts.
     */
    public interface VisibleListener {
        void onVisibleChanged(DealMarkerManager manager, long count);
    }

    /**
     * The value passed is the sum of the markers' total amounts.
     */
    public interface TotalListener {
        void onTotalChanged(DealMarkerManager manager, long count);
    }

    public interface DateListener {
        void onLatestDateChanged(DealMarkerManager manager, Date date);
    }
}
