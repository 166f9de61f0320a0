/*
 * Draws a deal as a horizontal line at its open rate, from its creation time to its close quote
 * time, with an icon bitmap centered on the line's end point. applyStyle switches the stroke and
 * icon tint between a win and a lose pen style, and the constructor starts in the lose style. The
 * tinted drawable is turned into a new bitmap on each style change, and setIcon posts a redraw.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;

import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.ui.BitmapUtils;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.drawing.common.PenStyle;

@SuppressLint("ViewConstructor")
public class DealLineAnnotation extends HorizontalLineAnnotation {

    private Bitmap icon;
    private Drawable iconDrawable;
    private Paint iconPaint;

    private PenStyle winStyle;
    private PenStyle loseStyle;

    public DealLineAnnotation(Context context,
                              DealBin dealBin,
                              PenStyle winStyle,
                              PenStyle loseStyle,
                              Drawable icon) {
        super(context);
        this.winStyle = winStyle;
        this.loseStyle = loseStyle;
        this.iconDrawable = icon;
        // mutate gives this drawable its own state, so tinting it does not change other users of
        // the same resource.
        this.iconDrawable.mutate();
        this.iconPaint = new Paint();
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        setX1(dealBin.created_at);
        setX2(dealBin.close_quote_created_at);
        setY1(dealBin.open_rate);
        setY2(dealBin.open_rate);
        // This also creates the first icon bitmap, so internalDraw has a bitmap from construction
        // on.
        applyStyle(false);
    }

    public void applyStyle(boolean isWin) {
        if (isWin) {
            setStroke(winStyle);
            DrawableCompat.setTint(iconDrawable, winStyle.getColor());
        } else {
            setStroke(loseStyle);
            DrawableCompat.setTint(iconDrawable, loseStyle.getColor());
        }
        iconDrawable.invalidateSelf();
        // The bitmap is a snapshot of the drawable, so each tint change must rebuild it.
        setIcon(BitmapUtils.toBitmap(iconDrawable));
    }

    /**
     * With update false the bitmap is only stored; with true a redraw is posted to the UI thread.
     */
    public void setIconInternal(Bitmap iconBitmap, boolean update) {
        icon = iconBitmap;
        if (update) {
            post(this::invalidate);
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        setIconInternal(icon, true);
    }

    @Override
    protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2) {
        super.internalDraw(canvas, pt1, pt2);
        // Centers the icon on the end point using integer halves, so a 25 px wide icon is offset
        // by 12.
        float iconLeft = pt2.x - icon.getWidth() / 2;
        float iconTop = pt2.y - icon.getHeight() / 2;
        canvas.drawBitmap(icon, iconLeft, iconTop, iconPaint);
    }
}
