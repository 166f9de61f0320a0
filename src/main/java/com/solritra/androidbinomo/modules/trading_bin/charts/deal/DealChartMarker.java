/*
 * Groups one or more binary deals under a single chart marker and keeps their visuals on a
 * charting surface in step with them. The visuals are a label annotation at the first deal's
 * creation time and open rate, a vertical expiration line at its close-quote time, and a deal line
 * with an up or down arrow chosen by trend. The label is an inflated view that is laid out
 * off-screen and rendered to a bitmap. That bitmap and an active or inactive icon go to
 * BitmapPointMarker, which turns them into textures and draws them offset around the chart points.
 * The deals list is shared state, guarded by synchronizing on itself, and the label text and
 * running total are rebuilt as deals are added or removed.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts.deal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.charts.annotations.DealLineAnnotation;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.charting.visuals.pointmarkers.BasePointMarker;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.ArrayList;
import java.util.Locale;

public class DealChartMarker {

    private final Bitmap activeIcon;
    private final Bitmap inactiveIcon;
    /**
     * Besides holding the deals, this list is the monitor for every synchronized block in the
     * class. Its first entry supplies both the amount shown in the label and the payment rate used
     * for the payout.
     */
    private final ArrayList<DealBin> deals;
    private CurrencyFormatter formatter;
    /**
     * Running sum of the amounts in deals, starting at the first deal's amount; addDeal and
     * removeDeal adjust it under the same lock.
     */
    private long totalAmount;
    private DealBase.Trend trend;
    private BitmapPointMarker marker;
    private Boolean active;
    /**
     * The deal this marker was built for; its times and open rate position the annotations, and
     * removeDeal never replaces it.
     */
    private DealBin deal;
    private DealMarkerManager chart;
    private String labelText;
    private DealLabelView labelView;
    private LabelAnnotation labelAnnotation;
    private ExpirationLineAnnotation expirationLine;
    private DealLineAnnotation dealAnnotation;


    public DealChartMarker(DealMarkerManager chart, DealBin deal, IxveVioSurface surface, Bitmap activeIcon, Bitmap inactiveIcon, boolean active)
    {
        this.chart = chart;
        this.deal = deal;
        // Start from the opposite state so that setActive below always applies the initial one
        this.active = !active;
        deals = new ArrayList<>();
        deals.add(deal);
        totalAmount = deal.amount;
        trend = deal.trend;

        this.activeIcon = activeIcon;
        this.inactiveIcon = inactiveIcon;
        int greenColor = ViewUtils.getColor2(chart.context, R.color.chartDealWinTrendColor);
        int redColor = ViewUtils.getColor2(chart.context, R.color.chartDealFailTrendColor);
        SolidPenStyle winStyle = new SolidPenStyle(greenColor, true, 1f, null);
        SolidPenStyle failStyle = new SolidPenStyle(redColor, true, 1f, null);

        DisplayMetrics displayMetrics = MainApplication.getInstance().getDisplayMetrics();

        // Padding is half of 5 dp rounded for x and 1 dp truncated for y; setBitmaps uses them to
        // shift the two sprites relative to their points.
        marker = new BitmapPointMarker(Math.round(ViewUtils.dpToPx(5) / 2f), (int) ViewUtils.dpToPx(1));
        marker.setSize(
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics)),
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics)));
        labelView = new DealLabelView(chart.context, greenColor, redColor);
        // The marker must exist before this line, because the LabelAnnotation constructor already
        // pushes a first inactive bitmap into it; chart and deal must be set before the
        // annotations too, since their constructors read them.
        labelAnnotation = new LabelAnnotation(this, labelView);
        expirationLine = new ExpirationLineAnnotation(this);
        if (deal.trend == DealBase.Trend.call) {
            dealAnnotation = new DealLineAnnotation(chart.context, deal, winStyle, failStyle, ContextCompat.getDrawable(chart.context, R.drawable.ic_arrow_drop_up_grey_16dp));
        } else {
            dealAnnotation = new DealLineAnnotation(chart.context, deal, winStyle, failStyle, ContextCompat.getDrawable(chart.context, R.drawable.ic_arrow_drop_down_grey_16dp));
        }

        // Suspending updates makes the three additions land as one batch, and the finally block
        // resumes the surface even if an add throws.
        IUpdateSuspender updateSuspender = surface.suspendUpdates();
        try {
            surface.getAnnotations().add(labelAnnotation);
            surface.getAnnotations().add(expirationLine);
            surface.getAnnotations().add(dealAnnotation);
        } finally {
            updateSuspender.dispose();
        }
        // The formatter stays null until setFormatter is called, so the text is rebuilt again at
        // that point.
        updateLabel();
        setActive(active);
    }

    void setActive(boolean active) {
        // Only an actual change restyles the label, icon and line; a repeated value is just
        // stored.
        boolean updateLabel = this.active != active;

        this.active = active;
        if (!updateLabel) {
            return;
        }
        // Recoloring re-lays out the view, so the bitmap rendered next shows the new tint; a call
        // trend places the icon above the point.
        labelView.applyTrend(active);
        marker.setBitmaps(labelView.renderBitmap(), this.active ? activeIcon : inactiveIcon, trend.equals(DealBase.Trend.call));
        dealAnnotation.applyStyle(active);
    }

    private void updateLabel() {
        String text = buildLabelText();
        // A null labelText forces the first render; otherwise re-rendering is skipped when the
        // text is unchanged.
        if (labelText == null || !labelText.equals(text)) {
            labelText = text;
            labelView.setText(labelText);
            marker.setBitmaps(labelView.renderBitmap(), active ? activeIcon : inactiveIcon, trend.equals(DealBase.Trend.call));
        }
    }

    private String buildLabelText() {
        synchronized (deals) {
            // One deal gives just its formatted amount; three deals give "3x " followed by the
            // first deal's formatted amount, not the total.
            return deals.size() == 1
                    ? CurrencyFormatter.formatAmountPrecision(formatter, deals.get(0).amount, true)
                    : String.format(Locale.getDefault(), "%dx %s", deals.size(), CurrencyFormatter.formatAmountPrecision(formatter, deals.get(0).amount, true));
        }
    }

    /**
     * Removes the first deal whose id matches and subtracts its amount; an unknown id changes
     * nothing. Returning right after the removal keeps the loop from iterating over the modified
     * list.
     */
    public void removeDeal(long rid) {
        synchronized (deals) {
            for (DealBin deal : deals) {
                if (deal.id == rid) {
                    deals.remove(deal);
                    totalAmount -= deal.amount;
                    // With the list now empty, buildLabelText would fail on deals.get(0), so the
                    // label keeps its last text.
                    if (!deals.isEmpty()) {
                        updateLabel();
                    }
                    return;
                }
            }
        }
    }

    public void addDeal(DealBin deal) {
        synchronized (deals) {
            deals.add(deal);
            totalAmount += deal.amount;
        }
        // Called outside the lock because buildLabelText takes it again itself.
        updateLabel();
    }

    DealBase getFirstDeal()
    {
        synchronized (deals) {
            if (!deals.isEmpty()) {
                return deals.get(0);
            }
        }

        // Returned only when every deal has been removed.
        return null;
    }

    int getDealCount()
    {
        synchronized (deals) {
            return deals.size();
        }
    }

    long getTotalAmount()
    {
        synchronized (deals) {
            return totalAmount;
        }
    }

    void setFormatter(CurrencyFormatter formatter)
    {
        this.formatter = formatter;
        updateLabel();
    }

    /**
     * Parses the first deal's payment_rate as a percent and adds amount plus amount times percent
     * / 100 for each deal. An unparsable rate or an inactive marker yields 0.
     */
    public int getPotentialPayout() {
        synchronized (deals) {
            int result = 0;
            if (!deals.isEmpty()) {
                Double percent = null;
                try {
                    percent = Double.parseDouble(deals.get(0).payment_rate);
                } catch (NumberFormatException e) {
                    // nop
                }
                if (percent != null) {
                    for (DealBase deal : deals) {
                        if (active) {
                            // The compound assignment narrows each running sum to int. For two
                            // deals of 150 at rate "85", the sum goes 277.5 → 277, then 554.5 →
                            // 554.
                            result += deal.amount + deal.amount * 0.01 * percent;
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Takes the three annotations off the surface in one suspended batch; the deals list and the
     * point marker are left untouched.
     */
    void removeFrom(IxveVioSurface surface) {
        IUpdateSuspender updateSuspender = surface.suspendUpdates();
        try {
            AnnotationCollection annotations = surface.getAnnotations();
            annotations.remove(labelAnnotation);
            annotations.remove(dealAnnotation);
            annotations.remove(expirationLine);
        } finally {
            updateSuspender.dispose();
        }
    }

    DealBin getDeal() {
        return deal;
    }

    /**
     * The root is never attached to a window, so it is sized by hand in layoutView before each
     * render.
     */
    private static class DealLabelView {
        final RobotoTextView textView;
        final ImageView textBackground;
        final ImageView pointView;
        final ImageView markerView;
        final ViewGroup root;
        final int winColor;
        final int failColor;

        DealLabelView(Context context, int winColor, int failColor) {
            root = new RelativeLayout(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.view_chart_deal, root, true);
            this.winColor = winColor;
            this.failColor = failColor;

            textView = root.findViewById(R.id.text);
            textBackground = root.findViewById(R.id.text_background);
            pointView = root.findViewById(R.id.point);
            markerView = root.findViewById(R.id.marker);
            layoutView();
        }

        void setText(final String text) {
            // The text change runs on the UI thread, serialized on textView, and is followed by a
            // fresh layout.
            Dispatcher.postOnUiThread(() -> {
                synchronized (textView) {
                    textView.setText(text);
                    layoutView();
                }
            });
        }

        /**
         * True tints the background, marker and point with the win color; false tints them with
         * the fail color.
         */
        void applyTrend(boolean isGreen) {
            int color = isGreen ? winColor : failColor;
            textBackground.setColorFilter(color);
            markerView.setColorFilter(color);
            pointView.setColorFilter(color);
            layoutView();
        }

        void layoutView() {
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // UNSPECIFIED specs with WRAP_CONTENT measure the content at its natural size, then
            // layout places it at the origin. Without this the measured size would stay 0, and
            // Bitmap.createBitmap throws on a zero width or height.
            root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }

        Bitmap renderBitmap() {
            // Each call allocates a new ARGB_8888 bitmap at the measured size.
            Bitmap b = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            root.draw(c);
            return b;
        }
    }

    @SuppressLint("ViewConstructor")
    public static class ExpirationLineAnnotation extends VerticalLineAnnotation {
        public ExpirationLineAnnotation(final DealChartMarker parentAnnotation) {
            super(parentAnnotation.chart.context);

            // The line sits at the deal's close-quote time and is drawn with a 1-pixel pen in the
            // expiration color.
            setX1(parentAnnotation.deal.close_quote_created_at);
            int color = ViewUtils.getColor2(parentAnnotation.chart.context, R.color.colorChartExpirationLine);
            setStroke(new SolidPenStyle(color, false, 1f, null));
        }
    }

    private class LabelAnnotation extends CustomAnnotation {

        private final DealChartMarker owner;
        private DealLabelView label;

        LabelAnnotation(DealChartMarker owner, DealLabelView view) {
            super(owner.chart.context);
            this.owner = owner;
            this.label = view;

            // Anchored by its right edge and vertical center at the deal's creation time and open
            // rate.
            setX1(owner.deal.created_at);
            setY1(owner.deal.open_rate);
            setContentView(label.root);
            setHorizontalAnchorPoint(HorizontalAnchorPoint.Right);
            setVerticalAnchorPoint(VerticalAnchorPoint.Center);
            setX(label.pointView.getWidth() / 2);
            initialize();
        }

        private void initialize() {
            // Starts in the inactive look with the inactive icon; the outer constructor's
            // setActive then applies the requested state.
            label.applyTrend(false);
            DealChartMarker.this.marker.setBitmaps(label.renderBitmap(), owner.inactiveIcon, owner.deal.trend.equals(DealBase.Trend.call));
            makeVisible();
        }
    }

    /**
     * Draws two sprites, the rendered label and the deal icon, each at its own point and offset.
     */
    private static class BitmapPointMarker extends BasePointMarker {
        private final int paddingX;
        private final int paddingY;
        private Bitmap topBitmap;
        private Bitmap bottomBitmap;
        private ITexture2D topTexture;
        private ITexture2D bottomTexture;
        private PointF bottomOffset;
        private PointF topOffset;

        BitmapPointMarker(int paddingX, int paddingY) {
            this.paddingX = paddingX;
            this.paddingY = paddingY;
        }

        @Override
        public void onDraw(IRenderContext2D renderContext2D, IAssetManager2D assetManager2D, PenStyle penStyle, BrushStyle brushStyle, float[] xValues, int arrayStartIndex, int arraySize) {
            // Nothing is drawn until setBitmaps has supplied both bitmaps.
            if (topBitmap == null || bottomBitmap == null) {
                return;
            }
            // Textures are built lazily here because the asset manager is only passed in during
            // drawing; they are reused until setBitmaps clears them.
            if (topTexture == null) {
                topTexture = assetManager2D.createTexture(topBitmap);
            }
            if (bottomTexture == null) {
                bottomTexture = assetManager2D.createTexture(bottomBitmap);
            }
            // The first point carries the label, the second one the icon
            for (int i = arrayStartIndex; i < arraySize; i += 2) {
                float x = xValues[i];
                float y = xValues[i + 1];
                if (i == 0) {
                    drawTop(renderContext2D, new float[] { x, y });
                } else if (i == 2) {
                    drawBottom(renderContext2D, new float[] { x, y });
                }
            }
        }

        private void drawTop(IRenderContext2D renderContext2D, float[] xValues) {
            renderContext2D.save();
            renderContext2D.translate(topOffset.x, topOffset.y);
            renderContext2D.drawSprite(topTexture, xValues[0], xValues[1]);
            renderContext2D.restore();
        }

        private void drawBottom(IRenderContext2D renderContext2D, float[] xValues) {
            renderContext2D.save();
            renderContext2D.translate(bottomOffset.x, bottomOffset.y);
            renderContext2D.drawSprite(bottomTexture, xValues[0], xValues[1]);
            renderContext2D.restore();
        }

        void setBitmaps(final Bitmap top, final Bitmap bottom, boolean callDirection) {
            topBitmap = top;
            bottomBitmap = bottom;

            // The label is shifted left by its width minus paddingX and up by half its height. For
            // example, a 120×40 bitmap with paddingX 5 gives an offset of (-115, -20).
            topOffset = new PointF(-(top.getWidth() - paddingX), -top.getHeight() / 2f);

            float bottomY = bottom.getHeight() - paddingY;
            // For a call trend the icon is lifted by its height minus paddingY; otherwise only by
            // paddingY. A 40 px icon with paddingY 2 gives -38 or -2.
            bottomY = callDirection ? bottomY * -1 : -paddingY;

            bottomOffset = new PointF(-bottom.getWidth() / 2f, bottomY);

            // Dropping the textures makes onDraw rebuild them from the new bitmaps, and
            // invalidateElement requests that redraw.
            topTexture = null;
            bottomTexture = null;
            invalidateElement();
        }
    }
}
