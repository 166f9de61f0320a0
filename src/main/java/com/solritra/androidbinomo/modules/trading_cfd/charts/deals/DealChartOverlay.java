/*
 * Keeps one DealAnnotations marker per deal on the chart surface and feeds every marker the latest
 * price for the subscribed assets. The constructor registers the overlay with the quote cache and
 * prerenders four finish-point bitmaps, a win one and a fail one for each trend, which markers of
 * that trend share. addDeal, removeDeal, finishDeal, clearDeals, setFormatter and the quote
 * callback touch the marker list only while holding its monitor. This lets deals change on one
 * thread while quotes arrive on another. Each quote makes two passes over the markers: the price
 * change first, then the price lines.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.deals;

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
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.IxveVioSurface;

import java.util.ArrayList;

/**
 * Draws finished, active deals over the chart.
 */
public class DealChartOverlay implements QuoteCache.QuoteListener {

    private final IxveVioSurface surface;
    /**
     * Guarded by its own monitor; every method here that reads or changes it synchronizes on it.
     */
    private final ArrayList<DealAnnotations> markers;
    /**
     * Built once in the constructor and handed to every call-trend marker; the put pair is the
     * same image rotated 180 degrees.
     */
    private final Bitmap upWinPoint;
    private final Bitmap upFailPoint;
    private final Bitmap downWinPoint;
    private final Bitmap downFailPoint;
    private ChartsFragmentPresenterCfd presenter;
    private QuoteCache feed;
    public Context context;
    /**
     * Set while holding the markers lock, just before each existing marker's label is refreshed.
     */
    CurrencyFormatter formatter;
    final int accentColor;
    final int whiteColor;

    public DealChartOverlay(IxveVioSurface surface, QuoteCache quoteCache, Asset asset, ChartsFragmentPresenterCfd presenter) {
        this.context = surface.getContext();
        this.surface = surface;
        this.presenter = presenter;

        this.feed = quoteCache;
        // Registers this overlay for the asset's ric before any marker exists; more assets are
        // added later through subscribeAsset.
        quoteCache.addQuoteListener(asset.ric, this);
        markers = new ArrayList<>();

        accentColor = ViewUtils.getColor2(context, R.color.colorAccent);
        whiteColor = ViewUtils.getColor2(context, R.color.white);

        upWinPoint = createFinishPoint(context, DealBase.Trend.call, true);
        upFailPoint = createFinishPoint(context, DealBase.Trend.call, false);

        downWinPoint = createFinishPoint(context, DealBase.Trend.put, true);
        downFailPoint = createFinishPoint(context, DealBase.Trend.put, false);
    }

    public void setFormatter(CurrencyFormatter formatter) {
        synchronized (markers) {
            this.formatter = formatter;
            for (DealAnnotations marker : markers) {
                marker.updateLabel();
            }
        }
    }

    public void addDeal(DealCfd deal) {
        // Any trend other than call gets the put bitmaps, so an unexpected trend value is drawn as
        // a downward point.
        DealAnnotations dealMarker = deal.trend.equals(DealBase.Trend.call) ?
                new DealAnnotations(this, surface, deal, upWinPoint, upFailPoint, presenter) :
                new DealAnnotations(this, surface, deal, downWinPoint, downFailPoint, presenter);

        synchronized (markers) {
            markers.add(dealMarker);
        }
    }

    public void removeDeal(String uuid) {
        synchronized (markers) {
            for (DealAnnotations marker : markers) {
                if (marker.getDeal().uuid.equals(uuid)) {
                    marker.detachFrom(surface);
                    // The break leaves the for-each loop right after the list changes, so its
                    // iterator is never advanced past a removal and cannot throw
                    // ConcurrentModificationException. Only the first marker with a matching uuid
                    // is removed.
                    markers.remove(marker);
                    break;
                }
            }
        }
    }

    public void finishDeal(String uuid) {
        synchronized (markers) {
            for (DealAnnotations marker : markers) {
                if (marker.getDeal().uuid.equals(uuid)) {
                    // Unlike removeDeal, the marker stays in the list and keeps receiving price
                    // updates; only its hover annotations leave the surface.
                    marker.removeHoverAnnotations(surface);
                    break;
                }
            }
        }
    }

    public void clearDeals() {
        synchronized (markers) {
            for (DealAnnotations marker : markers) {
                // Each marker is detached before the list is cleared, so no annotation stays drawn
                // on the surface without a marker in the list to remove it later.
                marker.detachFrom(surface);
            }
            markers.clear();
        }
    }

    public void subscribeAsset(AssetCfd asset) {
        feed.addQuoteListener(asset.ric, this);
    }

    public void unsubscribeAsset(AssetCfd asset) {
        feed.removeQuoteListener(asset.ric, this);
    }

    @Override
    public void onQuote(String ric, Tick candle, double price, double previousPrice) {
        // The ric is ignored, so a quote for any subscribed asset reaches every marker. Each pass
        // takes the lock on its own, so a deal added or removed between them receives only one of
        // the two updates for this quote.
        synchronized (markers) {
            for (DealAnnotations marker : markers) {
                if (marker != null) {
                    marker.onPriceChanged(price, previousPrice);
                }
            }
        }
        notifyMarkers(price, previousPrice);
    }

    private void notifyMarkers(double price, double priceDelta) {
        synchronized (markers) {
            for (DealAnnotations marker : markers) {
                marker.updatePriceLines(price, priceDelta);
            }
        }
    }

    /**
     * Renders the finish-point layout offscreen: it inflates into a detached RelativeLayout, tints
     * the point green or red by outcome, measures at natural size, lays out and draws into a
     * bitmap.
     */
    private static Bitmap createFinishPoint(Context context, DealBase.Trend trend, boolean isWin) {
        RelativeLayout bitmapView = new RelativeLayout(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_chart_deal_finish_point, bitmapView, true);

        ImageView point = (ImageView) bitmapView.findViewById(R.id.point);
        point.setColorFilter(isWin ? ViewUtils.getColor2(context, R.color.chartDealWinTrendColor) : ViewUtils.getColor2(context, R.color.chartDealFailTrendColor));

        bitmapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unspecified specs let the layout take its wrap-content size; if either dimension
        // measures 0, Bitmap.createBitmap below throws IllegalArgumentException.
        bitmapView.measure(widthSpec, heightSpec);
        bitmapView.layout(0, 0, bitmapView.getMeasuredWidth(), bitmapView.getMeasuredHeight());


        // Create bitmap from view:

        Bitmap bitmap = Bitmap.createBitmap(bitmapView.getMeasuredWidth(), bitmapView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bitmapView.draw(canvas);

        // Flip up/down point:

        if (trend == DealBase.Trend.put) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            // Rotating by 180 degrees turns the upward point downward while createBitmap keeps the
            // size, e.g. a 24x24 bitmap stays 24x24.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }
}
