/*
 * Draws a vertical line annotation with a bitmap icon near its top and a text label written
 * bottom-to-top beside the line. The constructor and applyStyle colour the label paint, and
 * setStroke styles the line. internalDraw starts the line under the icon, paints the icon, then
 * paints the label on a temporarily rotated canvas. Setters that pass true queue an invalidate
 * through post, so the redraw runs from the view's message queue.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.TypedValue;

import com.solritra.androidbinomo.ui.FontLoader;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.drawing.common.PenStyle;

public class IconLabelAnnotation extends VerticalLineAnnotation {
    private Bitmap icon;
    private String text;
    protected final int padding;
    private Paint strokePaint;
    private final Paint labelPaint;

    public IconLabelAnnotation(Context context, PenStyle labelStyle, String text, Bitmap iconBitmap) {
        super(context);

        this.text = text;
        this.icon = iconBitmap;

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setColor(labelStyle.getColor());
        labelPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        labelPaint.setTypeface(FontLoader.loadTypeface(context.getAssets(), FontLoader.FontWeight.REGULAR));

        strokePaint = new Paint();
        setStroke(labelStyle);

        // Pixel spacing unit, truncated to int; every offset in internalDraw is a multiple of it.
        padding = (int) ViewUtils.dpToPx(5f);
    }

    public void applyStyle(PenStyle labelStyle, boolean needInvalidate) {
        labelPaint.setColor(labelStyle.getColor());

        setStroke(labelStyle);

        if (needInvalidate) {
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    public void setColor(PenStyle labelStyle) {
        applyStyle(labelStyle, true);
    }

    public void applyIcon(Bitmap bitmap, boolean needInvalidate) {
        this.icon = bitmap;

        if (needInvalidate) {
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap bitmap) {
        applyIcon(bitmap, true);
    }

    protected final PointF shiftBelowIcon(PointF topPoint) {
        return new PointF(topPoint.x, topPoint.y + icon.getHeight() + padding * 6);
    }

    @Override protected void internalDraw(Canvas canvas, PointF topPoint, PointF bottomPoint) {
        PointF bottomPointNew = shiftBelowIcon(topPoint);
        super.internalDraw(canvas, bottomPointNew, bottomPoint);

        //draw icon
        canvas.drawBitmap(icon, topPoint.x - icon.getWidth() / 2, topPoint.y + padding * 6, strokePaint);
        // draw label
        canvas.rotate(-90, 0f, 0f);
        // With the canvas turned by -90 degrees, a point (a, b) lands on screen at (b, -a). The
        // right-aligned text therefore reads upward, ends at screen y = icon height + 10 paddings,
        // and sits just left of x = topPoint.x - padding. The rotate back on the next line
        // restores the canvas.
        canvas.drawText(text, -1 * (icon.getHeight() + padding * 10), topPoint.x - padding, labelPaint);
        canvas.rotate(90, 0f, 0f);
    }
}
