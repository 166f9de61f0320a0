/*
 * Draws one open CFD deal on a chart surface. A profit label and a dashed expiry line are always
 * shown; tapping the label adds the deal annotation, a horizontal trend line at the open price,
 * and top and bottom scale annotations. DealAnnotations owns the deal, the running profit and
 * every annotation object, and the nested classes reach these through a back reference to it.
 * Price ticks come in through updatePriceLines, which recomputes profit and refreshes the label
 * and expiry line, and through onPriceChanged, which moves the scales while they exist. detachFrom
 * takes everything back off the chart.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.deals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.data.types.date.RbDate;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd;
import com.solritra.androidbinomo.modules.trading_cfd.charts.annotations.BottomScaleAnnotation;
import com.solritra.androidbinomo.modules.trading_cfd.charts.annotations.DealAnnotation;
import com.solritra.androidbinomo.modules.trading_cfd.charts.annotations.TopScaleAnnotation;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.pointmarkers.BasePointMarker;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Date;

class DealAnnotations {

    final Context context;
    final DealChartOverlay overlay;
    private DealCfd deal;
    private Bitmap profitBitmap;
    private Bitmap lossBitmap;
    /**
     * Latest value from DealCfd.getProfit, starting at 0. Only a value above 0 counts as
     * profitable, so zero is shown in the loss state.
     */
    private long profit;
    /**
     * The scales stay null until the label is tapped and are nulled again by
     * removeHoverAnnotations. dealAnnotation and trendLine are built once and reused across taps.
     */
    private TopScaleAnnotation topScale;
    private BottomScaleAnnotation bottomScale;
    private DealAnnotation dealAnnotation;
    private DealTrendLine trendLine;
    private final DealLabelAnnotation labelAnnotation;
    private final DealExpiryLine expiryLine;

    /**
     * Builds every annotation up front but attaches only the label and the expiry line; the rest
     * wait for a tap on the label. deal and overlay are assigned before the nested annotations are
     * built because their constructors read both through this.
     */
    DealAnnotations(DealChartOverlay chartConfig, IxveVioSurface chart, DealCfd deal, Bitmap profitBitmap, Bitmap lossBitmap, ChartsFragmentPresenterCfd presenter) {
        this.context = chartConfig.context;
        this.profitBitmap = profitBitmap;
        this.lossBitmap = lossBitmap;
        this.overlay = chartConfig;
        this.deal = deal;
        this.dealAnnotation = new DealAnnotation(chartConfig, deal);
        this.dealAnnotation.setPrecision(null);
        this.trendLine = new DealTrendLine(this);
        this.labelAnnotation = new DealLabelAnnotation(this, presenter, chart);
        this.expiryLine = new DealExpiryLine(this);
        // Suspending updates batches both additions into one redraw, and disposing in finally
        // lifts the suspension even if an add throws.
        IUpdateSuspender updateSuspender = chart.suspendUpdates();
        try {
            AnnotationCollection annotations = chart.getAnnotations();
            annotations.add(this.labelAnnotation);
            annotations.add(this.expiryLine);
        } finally {
            updateSuspender.dispose();
        }
        // With profit 0 the first label text is the formatted zero in the loss colour.
        this.profit = 0L;
        this.labelAnnotation.updateLabelText();
    }

    DealCfd getDeal() {
        return this.deal;
    }

    /**
     * The tapped-state annotations are removed only if the deal annotation is on the chart, that
     * is, after a label tap that removeHoverAnnotations has not yet undone.
     */
    void detachFrom(IxveVioSurface chart) {
        IUpdateSuspender iUpdateSuspender = chart.suspendUpdates();
        try {
            AnnotationCollection annotations = chart.getAnnotations();
            annotations.remove(this.labelAnnotation);
            annotations.remove(this.expiryLine);
            if (annotations.contains(this.dealAnnotation)) {
                removeHoverAnnotations(chart);
            }
        } finally {
            iUpdateSuspender.dispose();
        }
    }

    /**
     * The scales exist only between a label tap and removeHoverAnnotations, so if either is null
     * this call does nothing.
     */
    void onPriceChanged(double currentPrice, double currentTime) {
        if (this.bottomScale != null && this.topScale != null) {
            this.bottomScale.updateLines(currentPrice, currentTime);
            this.topScale.updateLines(currentPrice, currentTime);
        }
    }

    /**
     * Nulling the scales stops onPriceChanged from updating them, and the next tap builds new
     * ones. dealAnnotation and trendLine are kept for reuse.
     */
    void removeHoverAnnotations(IxveVioSurface chart) {
        IUpdateSuspender iUpdateSuspender = chart.suspendUpdates();
        try {
            chart.getAnnotations().remove(this.dealAnnotation);
            chart.getAnnotations().remove(this.trendLine);
            chart.getAnnotations().remove(this.bottomScale);
            chart.getAnnotations().remove(this.topScale);
            this.bottomScale = null;
            this.topScale = null;
        } finally {
            iUpdateSuspender.dispose();
        }
    }

    void updateLabel() {
        this.labelAnnotation.updateLabelText();
    }

    /**
     * Per-tick path for the always-visible parts: the label annotation recomputes profit and text,
     * then the expiry line is re-placed if it is attached.
     */
    void updatePriceLines(double currentPrice, double currentTime) {
        this.labelAnnotation.onPriceChanged(currentPrice, currentTime);
        this.expiryLine.updateVisibility();
    }

    /**
     * Off-screen view holding the profit text and a point icon. It is the label annotation's
     * content view and, through renderToBitmap, the source of the marker's up sprite.
     */
    private static class DealLabel {
        DealAnnotations owner;
        final RobotoTextView textView;
        final int profitColor;
        final int lossColor;
        final FrameLayout container;
        final ImageView pointView;
        Context context;
        com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd presenter;

        DealLabel(final DealAnnotations dealAnnotations, final ChartsFragmentPresenterCfd chartsFragmentPresenterCfd, final IxveVioSurface surface) {
            this.container = new FrameLayout(dealAnnotations.context);
            this.presenter = chartsFragmentPresenterCfd;
            this.context = dealAnnotations.context;
            this.owner = dealAnnotations;
            // Inflating with attachToRoot true places the layout inside the container, so the
            // container is the view that gets measured, drawn and clicked.
            LayoutInflater.from(dealAnnotations.context).inflate(R.layout.view_current_deal_label, this.container, true);
            // Profit is drawn in the overlay's accent colour; loss or zero is drawn in its white
            // colour.
            this.profitColor = dealAnnotations.overlay.accentColor;
            this.lossColor = dealAnnotations.overlay.whiteColor;
            this.textView = (RobotoTextView) this.container.findViewById(R.id.text);
            this.pointView = (ImageView) this.container.findViewById(R.id.point);
            layoutContainer();
            this.container.setFocusable(true);
            this.container.setClickable(true);
            // A tap creates fresh scales for the deal and calls hideDeal on the charts presenter,
            // then adds the four annotations. The scales are assigned before they are added, so
            // onPriceChanged starts moving them from the next tick.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DealLabel.this.owner.bottomScale = new BottomScaleAnnotation(DealLabel.this.context, DealLabel.this.owner.deal);
                    DealLabel.this.owner.topScale = new TopScaleAnnotation(DealLabel.this.context, DealLabel.this.owner.deal);
                    chartsFragmentPresenterCfd.hideDeal(DealLabel.this.owner.getDeal());
                    surface.getAnnotations().add(DealLabel.this.owner.bottomScale);
                    surface.getAnnotations().add(DealLabel.this.owner.topScale);
                    surface.getAnnotations().add(DealLabel.this.owner.dealAnnotation);
                    surface.getAnnotations().add(DealLabel.this.owner.trendLine);
                }
            });
            // Put deals swap in the red arrow icon and red point; any other trend keeps the
            // drawables the layout declares.
            if (dealAnnotations.deal.trend == DealBase.Trend.put) {
                this.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_red_with_arrow, 0, 0, 0);
                this.pointView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.circle_background_red));
            }
        }

        /**
         * After setText the container is measured again, so it wraps the new text length.
         */
        void updateText(String text, boolean profitable) {
            updateState(profitable);
            this.textView.setText(text);
            layoutContainer();
        }

        void updateState(final boolean profitable) {
            applyTextColor(profitable);
            layoutContainer();
        }

        /**
         * The colour is posted to the text view's queue, so it is applied on a later main-thread
         * pass rather than immediately.
         */
        private void applyTextColor(final boolean profitable) {
            this.textView.post(new Runnable() {
                @Override
                public void run() {
                    DealLabel.this.textView.setTextColor(profitable ? DealLabel.this.profitColor : DealLabel.this.lossColor);
                }
            });
        }

        /**
         * -2 is WRAP_CONTENT and MeasureSpec mode 0 is UNSPECIFIED, so the container takes its
         * content's natural size. Laying it out at the origin gives it bounds without a window,
         * and renderToBitmap reads those measured sizes.
         */
        void layoutContainer() {
            this.container.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            this.container.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            this.container.layout(0, 0, this.container.getMeasuredWidth(), this.container.getMeasuredHeight());
        }

        /**
         * layoutContainer must run first. A measured width or height of 0 would make createBitmap
         * throw.
         */
        Bitmap renderToBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(this.container.getMeasuredWidth(), this.container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.container.draw(canvas);
            return bitmap;
        }
    }

    @SuppressLint("ViewConstructor")
    public static class DealTrendLine extends LineAnnotation {

        DealAnnotations owner;

        public DealTrendLine(DealAnnotations deal) {
            super(deal.overlay.context);
            this.owner = deal;
            setX1(deal.deal.created_at);
            setX2(new RbDate(new Date(Long.MAX_VALUE).getTime()));
            setY1(deal.deal.getOpenY());
            setY2(deal.deal.getOpenY());
            int trendColor = deal.deal.trend == DealBase.Trend.call ? ViewUtils.getColor2(deal.overlay.context, R.color.colorChartMarkerGreen) : ViewUtils.getColor2(deal.overlay.context, R.color.colorChartMarkerRed);
            setStroke(new SolidPenStyle(trendColor, false, 2.0f, null));
        }
    }

    /**
     * Marker that draws two bitmaps as sprites, each shifted by its own offset. Until setBitmaps
     * has supplied both bitmaps, onDraw draws nothing.
     */
    private static class DealMarker extends BasePointMarker {
        private ITexture2D downTexture;
        private final int paddingX;
        private final int paddingY;
        private Bitmap upBitmap;
        private PointF upOffset;
        private ITexture2D upTexture;
        private Bitmap downBitmap;
        private PointF downOffset;
        /**
         * Held only between attachTo and detach.
         */
        private IEventAggregator eventAggregator;

        DealMarker(int paddingX, int paddingY) {
            this.paddingX = paddingX;
            this.paddingY = paddingY;
        }

        @Override
        public void attachTo(IServiceContainer parentServices) {
            super.attachTo(parentServices);
            this.eventAggregator = parentServices.getService(IEventAggregator.class);
        }

        @Override
        public void detach() {
            this.eventAggregator = null;
            super.detach();
        }

        @Override
        public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle brushStyle, float[] points, int startIndex, int endIndex) {
            if (this.upBitmap != null && this.downBitmap != null) {
                // Textures are created lazily with the asset manager of the current draw and then
                // cached. setBitmaps clears them, so new bitmaps are uploaded on the next draw.
                if (this.upTexture == null) {
                    this.upTexture = assetManager.createTexture(this.upBitmap);
                }
                if (this.downTexture == null) {
                    this.downTexture = assetManager.createTexture(this.downBitmap);
                }
                // The first point gets the up sprite, the second point the down sprite.
                for (int i = startIndex; i < endIndex; i += 2) {
                    float x = points[i];
                    float y = points[i + 1];
                    // points is a flat array of x,y pairs. Matching on the absolute indices 0 and
                    // 2 means only the first two pairs are drawn; any further pairs are stepped
                    // over.
                    if (i == 0) {
                        drawUpSprite(renderContext, new float[]{x, y});
                    } else if (i == 2) {
                        drawDownSprite(renderContext, new float[]{x, y});
                    }
                }
            }
        }

        private void drawUpSprite(IRenderContext2D renderContext, float[] pt) {
            // save and restore keep the offset translation from carrying into later drawing.
            renderContext.save();
            renderContext.translate(this.upOffset.x, this.upOffset.y);
            renderContext.drawSprite(this.upTexture, pt[0], pt[1]);
            renderContext.restore();
        }

        private void drawDownSprite(IRenderContext2D renderContext, float[] pt) {
            renderContext.save();
            renderContext.translate(this.downOffset.x, this.downOffset.y);
            renderContext.drawSprite(this.downTexture, pt[0], pt[1]);
            renderContext.restore();
        }

        void setBitmaps(Bitmap profitBitmap, Bitmap lossBitmap, boolean isUp) {
            this.upBitmap = profitBitmap;
            this.downBitmap = lossBitmap;
            // The up sprite's right edge sits paddingX past the point and the sprite is centred
            // vertically. For a 120x40 bitmap with paddingX 5, drawing is shifted by (-115, -20).
            this.upOffset = new PointF(-(profitBitmap.getWidth() - this.paddingX), (-profitBitmap.getHeight()) / 2.0f);
            // The down sprite is centred horizontally. For a 30x30 bitmap with paddingY 2 the
            // shift is (-15, -28) when isUp is true and (-15, -2) otherwise.
            this.downOffset = new PointF((-lossBitmap.getWidth()) / 2.0f, isUp ? (-lossBitmap.getHeight()) + this.paddingY : -this.paddingY);
            this.upTexture = null;
            this.downTexture = null;
            invalidateElement();
        }
    }

    /**
     * Annotation placed at the deal's creation time and open price, with the label view as its
     * content and anchored Right/Center.
     */
    private static class DealLabelAnnotation extends CustomAnnotation {

        private final DealAnnotations owner;
        private DealLabel label;
        private DealMarker marker;
        /**
         * Profit state last applied to the label and marker. updateProfitState compares against it
         * so that it redraws only when the state changes.
         */
        private boolean profitable;

        DealLabelAnnotation(DealAnnotations self, ChartsFragmentPresenterCfd presenter, IxveVioSurface surface) {
            super(self.overlay.context);
            this.owner = self;
            setX1(self.deal.created_at);
            setY1(self.deal.getOpenY());
            // Unit 1 is COMPLEX_UNIT_DIP, so the marker is 50dp square, for example 100px on a
            // density-2 screen.
            float dealMarkerSize = TypedValue.applyDimension(1, 50.0f, MainApplication.getInstance().getDisplayMetrics());
            this.label = new DealLabel(self, presenter, surface);
            setContentView(this.label.container);
            setHorizontalAnchorPoint(HorizontalAnchorPoint.Right);
            setVerticalAnchorPoint(VerticalAnchorPoint.Center);
            setX(this.label.pointView.getWidth() / 2);
            // If dpToPx(5) returns 10, paddingX is 5; paddingY is the pixel value of 1dp,
            // truncated.
            this.marker = new DealMarker(Math.round(ViewUtils.dpToPx(5.0f) / 2.0f), (int) ViewUtils.dpToPx(1.0f));
            this.marker.setSize(Math.round(dealMarkerSize), Math.round(dealMarkerSize));
            initialize();
        }

        /**
         * Both branches format the same signed profit and differ only in the flag, so a profit of
         * exactly 0 takes the loss colour.
         */
        void updateLabelText() {
            if (this.owner.profit > 0) {
                this.label.updateText(CurrencyFormatter.formatSigned(this.owner.overlay.formatter, Long.valueOf(this.owner.profit)), true);
            } else {
                this.label.updateText(CurrencyFormatter.formatSigned(this.owner.overlay.formatter, Long.valueOf(this.owner.profit)), false);
            }
        }

        /**
         * The profit is written into the owner before formatting, so a later updateLabel shows the
         * same value.
         */
        void onPriceChanged(double currentPrice, double currentTime) {
            this.owner.profit = this.owner.deal.getProfit(currentPrice, currentTime);
            updateProfitState(this.owner.profit > 0);
            updateLabelText();
        }

        /**
         * Always starts in the loss state. The down sprite is the loss bitmap, and the up sprite
         * is a snapshot of the label as it renders now.
         */
        private void initialize() {
            this.profitable = false;
            this.label.updateState(false);
            this.marker.setBitmaps(this.label.renderToBitmap(), this.owner.lossBitmap, this.owner.deal.trend.equals(DealBase.Trend.call));
            makeVisible();
        }

        /**
         * The snapshot and down sprite are rebuilt only when the state flips, for example when
         * profit goes from 0 to 15 or from 15 to -3, not on every tick. The chart is refreshed
         * only while the annotation is attached.
         */
        private void updateProfitState(boolean profitable) {
            if (this.profitable != profitable) {
                this.profitable = profitable;
                this.label.updateState(profitable);
                this.marker.setBitmaps(this.label.renderToBitmap(), this.profitable ? this.owner.profitBitmap : this.owner.lossBitmap, this.owner.deal.trend.equals(DealBase.Trend.call));
                if (isAttached()) {
                    makeVisible();
                    updateAnnotationPlacement();
                    refresh();
                }
            }
        }
    }

    /**
     * Dashed white vertical line at the creation time, spanning from the open price to the open
     * spread value, with a dash pattern of 4 on and 4 off.
     */
    private static class DealExpiryLine extends LineAnnotation {
        public DealExpiryLine(DealAnnotations self) {
            super(self.overlay.context);
            setX1(self.deal.created_at);
            setX2(self.deal.created_at);
            setY1(self.deal.getOpenY());
            setY2(self.deal.getOpenSpread());
            int lineColor = ViewUtils.getColor2(self.overlay.context, android.R.color.white);
            setStroke(new SolidPenStyle(lineColor, true, 1.0f, new float[]{4.0f, 4.0f}));
        }

        /**
         * Does nothing until the line is attached; after that it is re-placed and refreshed on
         * every call.
         */
        public void updateVisibility() {
            if (isAttached()) {
                makeVisible();
                updateAnnotationPlacement();
                refresh();
            }
        }
    }
}
