/*
 * Shows a countdown to a purchase deadline as an mm:ss label beside an icon on a chart line at the
 * purchase date. A Timer ticks once per second off the UI thread and recomputes the seconds left
 * from the server clock. updateLabel then reformats the text, picks a color style by threshold and
 * posts a redraw. The timer starts at construction, restarts on attach and when the server clock
 * reports a result, and stops on detach.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.SparseArray;
import android.util.TypedValue;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.session.ApiRequest;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.ui.BitmapUtils;
import com.solritra.androidbinomo.ui.CountingTimerTask;
import com.solritra.androidbinomo.ui.FontLoader;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PurchaseTimerAnnotation extends IconLabelAnnotation {

    private final Paint paint;
    /**
     * Keyed by threshold: 15 is blue, 5 is yellow and 0 is red.
     */
    private final SparseArray<PurchaseStyle> styles;

    @Inject
    ServerTimeSync serverClock;

    private Date purchaseDate;

    private PurchaseStyle activeStyle;

    private String label;
    /**
     * Null means stopped; startTimer does nothing while a timer exists.
     */
    private Timer timer;

    public PurchaseTimerAnnotation(Context context) {
        super(context,
                new SolidPenStyle(Color.TRANSPARENT, false, 1.0f, null),
                context.getString(R.string.time_to_purchase),
                BitmapUtils.loadBitmap(context, R.drawable.ic_chart_purchase_blue_24dp));
        // Must run before serverClock is used a few lines below.
        MainApplication.getInstance().getAppComponent().inject(this);
        PurchaseStyle defaultStyle = new PurchaseStyle(context, R.color.chartPurchaseLineOver15SecColor, R.drawable.ic_chart_purchase_blue_24dp);
        this.styles = new SparseArray<>();
        this.styles.put(15, defaultStyle);
        this.styles.put(5, new PurchaseStyle(context, R.color.chartPurchaseLineOver5SecColor, R.drawable.ic_chart_purchase_yellow_24dp));
        this.styles.put(0, new PurchaseStyle(context, R.color.chartPurchaseLineOver0sec, R.drawable.ic_chart_purchase_red_24dp));

        this.label = "";

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(defaultStyle.penStyle.getColor());
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTypeface(FontLoader.loadTypeface(context.getAssets(), FontLoader.FontWeight.REGULAR));

        //already have call - ignore it
        if (serverClock.clearCall() == null) {
            serverClock.addListener(new ApiRequest.ResultListener<Long>() {
                @Override
                public void onResult(Long result) {
                    // Only a running timer is restarted, so a detached annotation stays stopped
                    // after a clock result.
                    if (timer != null) {
                        stopTimer();
                        startTimer();
                    }
                }
            });
        }
        startTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stopTimer();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public Date getDate() {
        return purchaseDate;
    }

    public void setDate(Date date) {
        purchaseDate = date;
        setX1(purchaseDate);
        // The date must be non-null. For example, 75,500 ms left gives 75 seconds before the first
        // tick.
        updateLabel(TimeUnit.MILLISECONDS.toSeconds(Math.max(0, purchaseDate.getTime() - serverClock.serverMillisOrLocal())));
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer(false);
            long offset = 0;
            if (purchaseDate != null) {
                offset = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, purchaseDate.getTime() - serverClock.serverMillisOrLocal())) % 1000L;
            }
            // The task runs on the timer thread; updateLabel hands the redraw to the UI thread
            // with post.
            timer.schedule(new CountingTimerTask(val -> {
                if (purchaseDate != null) {
                    updateLabel(TimeUnit.MILLISECONDS.toSeconds(Math.max(0, purchaseDate.getTime() - serverClock.serverMillisOrLocal())));
                }
            }), offset, TimeUnit.SECONDS.toMillis(1));
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // The field is cleared because a cancelled Timer cannot schedule again; the next start
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2) {
        super.internalDraw(canvas, pt1, pt2);
        PointF pt = shiftBelowIcon(pt1);
        Rect textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        // The right-aligned text ends half an icon width plus padding left of the point, and is
        // centered against the icon height using the measured text height.
        canvas.drawText(label, pt.x - getIcon().getWidth() / 2 - padding, pt.y - (getIcon().getHeight() - textBounds.height()) / 2, paint);
    }

    /**
     * For 75 seconds, minutesPart is 1 and 75 % 60 - 1 gives 14, so the label is "01:14". Hours
     * are dropped, so 3675 seconds gives the same label, and 0 gives "00:00".
     */
    private void updateLabel(long totalSeconds) {
        long minutesPart = (totalSeconds % 3600) / 60;
        long secondsPart = Math.max(0, (totalSeconds % 60 - 1));
        boolean selectedStyle = selectStyle(minutesPart, secondsPart);
        String newText = String.format(Locale.getDefault(), "%02d:%02d", minutesPart, secondsPart);
        // Redraws when the text changes or a new style was applied.
        if (!label.equalsIgnoreCase(newText) || selectedStyle) {
            label = newText;
            post(this::invalidate);
        }
    }

    private boolean selectStyle(long minutesPart, long secondsPart) {
        // 00:04 selects red, 00:10 selects yellow, and 00:20 or any nonzero minute selects blue.
        PurchaseStyle selected = styles.get(15); //initial is always blue
        if (minutesPart == 0) {
            if (secondsPart <= 5) {
                selected = styles.get(0);
            } else if (secondsPart <= 15) {
                selected = styles.get(5);
            } else {
                //blue
                selected = styles.get(15);
            }
        }
        // Style objects are shared, so reference comparison detects a change. Views are updated
        // without their own redraw because the caller posts one.
        if (selected != activeStyle) {
            activeStyle = selected;
            applyStyle(activeStyle.penStyle, false);
            applyIcon(activeStyle.icon, false);
            paint.setColor(activeStyle.penStyle.getColor());
            return true;
        }
        return false;
    }

    /**
     * Pen color and icon bitmap are loaded once per style at construction.
     */
    private static class PurchaseStyle {
        final PenStyle penStyle;
        final Bitmap icon;

        PurchaseStyle(Context context, @ColorRes int penColorId, @DrawableRes int iconId) {
            @ColorInt int penColor = ViewUtils.getColor2(context, penColorId);
            penStyle = new SolidPenStyle(penColor, false, 1.0f, null);
            icon = BitmapUtils.loadBitmap(context, iconId);
        }
    }
}
