/*
 * Custom view that draws a vector logo as a progress gauge. initialize renders the drawable once
 * into a bitmap and builds the paints and path; if the drawable can't be created, logoLoaded stays
 * false and onDraw draws nothing. In FILL_GRAY or FILL_YELLOW, onDraw paints the whole logo with
 * one paint. In DRAW_ALL it draws a gray logo, overlays the unfiltered logo below a level line set
 * by percent, and adds a tag-shaped marker with the percent text. setPercentWithAnimator animates
 * percent through the reflected setPercent setter and can notify a listener once when the target
 * reaches maximumPercent.
 */
package com.solritra.androidbinomo.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.FontLoader;
import com.solritra.androidbinomo.ui.ViewUtils;

public class AnimatedLogoProgressView extends View {

    private Paint grayFilterPaint;
    private Paint accentPaint;
    private Paint textPaint;

    private boolean logoLoaded;
    /**
     * Raw sizes from the last measure specs, used to centre the logo bitmap; these are the spec
     * sizes, not the resolved measured dimensions.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Width in px of the marker's rectangular body, measured from the right edge of the canvas.
     */
    private int tipWidth;
    /**
     * Half the marker height in px: the marker reaches this far above and below the level line.
     */
    private int curveOffset;
    private Path fillPath;
    private Rect textBounds;
    private int percent;
    private DrawStyle drawStyle;
    /**
     * Percent at or above which the marker is hidden and the completion callback is armed; 100
     * unless setMaximumPercent changes it.
     */
    private int maximumPercent;

    public interface ProgressAnimationCompleteListener {
        void onProgressAnimationComplete(AnimatedLogoProgressView v);
    }

    // The vector logo is rendered once into this bitmap
    private Bitmap logoBitmap;
    private ProgressAnimationCompleteListener progressListener;
    private Animator percentAnimator;

    public AnimatedLogoProgressView(Context context) {
        super(context);
        initialize(context);
    }

    public AnimatedLogoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AnimatedLogoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimatedLogoProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // The drawable may be null; then nothing is drawn
        VectorDrawableCompat d = VectorDrawableCompat.create(context.getResources(), R.drawable.logo_accent, context.getTheme());

        if (d != null) {
            // The bitmap takes the drawable's intrinsic size, so the logo keeps that size whatever
            // size the view has.
            logoBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(logoBitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);

            grayFilterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps the logo's alpha but replaces its colors with dark gray, giving the
            // unfilled look.
            grayFilterPaint.setColorFilter(new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN));

            accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            accentPaint.setColor(ViewUtils.getColor2(context, R.color.colorAccent));

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);
            textBounds = new Rect();

            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    context.getResources().getDisplayMetrics());
            textPaint.setTextSize(px);

            Typeface typeface = FontLoader.loadTypeface(context.getAssets(), FontLoader.FontWeight.REGULAR);
            textPaint.setTypeface(typeface);

            fillPath = new Path();
            fillPath.setFillType(Path.FillType.EVEN_ODD);

            curveOffset = (int) ViewUtils.dpToPx(14);
            tipWidth = (int) ViewUtils.dpToPx(70);

            drawStyle = DrawStyle.DRAW_ALL;
            maximumPercent = 100;

            logoLoaded = true;
        } else {
            logoLoaded = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!logoLoaded) return;

        // Shifting right by one halves the spare space to centre the logo; for example, width 400
        // and a bitmap 200 wide give an offset of 100.
        int xBitmapOffset = (measuredWidth - logoBitmap.getWidth()) >> 1;
        int yBitmapOffset = (measuredHeight - logoBitmap.getHeight()) >> 1;

        if (drawStyle == DrawStyle.FILL_GRAY) {
            canvas.drawBitmap(logoBitmap, xBitmapOffset, yBitmapOffset, grayFilterPaint);

        } else if (drawStyle == DrawStyle.FILL_YELLOW) {

            canvas.drawBitmap(logoBitmap, xBitmapOffset, yBitmapOffset, accentPaint);

        } else {

            // For "percent" filling
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();

            float bitmapHeight = logoBitmap.getHeight();

            // top is the bottom edge of the vertically centred logo, and each percent raises the
            // level by 1% of the bitmap height. For example, canvas 300 and bitmap 200 give top
            // 250, and at percent 40 correctedTop is 250 - 80 = 170.
            float top = (canvasHeight - bitmapHeight) / 2 + bitmapHeight;
            float correctedTop = top - 0.01f * bitmapHeight * percent;

            float topLineYOffset = correctedTop - curveOffset;
            float bottomLineYOffset = correctedTop + curveOffset;

            float rightLineXOffset = canvasWidth - tipWidth;

            fillPath.reset();
            // The marker is a rectangle from rightLineXOffset to the right edge, 2 * curveOffset
            // tall and centred on the level line, with a point 10 px further left on the line
            // itself.
            fillPath.moveTo(canvasWidth, topLineYOffset);
            fillPath.lineTo(canvasWidth, bottomLineYOffset);
            fillPath.lineTo(rightLineXOffset, bottomLineYOffset);
            fillPath.lineTo(rightLineXOffset - 10, correctedTop);
            fillPath.lineTo(rightLineXOffset, topLineYOffset);
            fillPath.close();

            String str = String.format("%s%%", String.valueOf(percent));
            textPaint.getTextBounds(str, 0, str.length(), textBounds);

            // The gray logo goes down first, then the unfiltered logo clipped to the area below
            // the level line, so the filled part grows upward as percent rises; restoreToCount
            // drops the clip before the marker is drawn.
            canvas.drawBitmap(logoBitmap, xBitmapOffset, yBitmapOffset, grayFilterPaint);
            int count = canvas.save();
            canvas.clipRect(0, correctedTop, canvasWidth, canvasHeight);

            canvas.drawBitmap(logoBitmap, xBitmapOffset, yBitmapOffset, null);

            canvas.restoreToCount(count);

            // At 0 or below, or at maximumPercent and above, only the logo is shown, without
            // marker, line or label.
            if (percent <= 0 || percent >= maximumPercent) return;

            canvas.drawPath(fillPath, accentPaint);
            canvas.drawLine(0, correctedTop, canvasWidth, correctedTop, accentPaint);
            // exactCenterY of the text bounds is negative for text above the baseline, so
            // subtracting it moves the baseline down and centres the label vertically on the level
            // line.
            canvas.drawText(str, rightLineXOffset + 15,
                    correctedTop - (float) Math.ceil(textBounds.exactCenterY()), textPaint);
        }
    }

    public void setProgressAnimationCompleteListener(ProgressAnimationCompleteListener listener) {
        progressListener = listener;
    }

    public int getPercent() {
        return percent;
    }

    @SuppressWarnings("unused, used by animator")
    @Keep
    public void setPercent(int value) {
        percent = value;
        invalidate();
    }

    public void setPercentWithAnimator(int percent) {
        // A running animation is cancelled so two animators never write percent at once; the new
        // one starts from the current percent value.
        if (percentAnimator != null) {
            percentAnimator.cancel();
        }

        percentAnimator = ObjectAnimator.ofInt(this, "Percent", this.percent, percent);
        percentAnimator.setDuration(500);

        // The completion listener is attached only when the target reaches maximumPercent. On end
        // it detaches itself, calls progressListener once and clears it, so a later completion
        // needs a new listener.
        if (percent >= maximumPercent) {
            percentAnimator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationCancel(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}

                @Override public void onAnimationEnd(Animator animation) {
                    percentAnimator.removeListener(this);

                    if (progressListener != null) {
                        progressListener.onProgressAnimationComplete(AnimatedLogoProgressView.this);
                        progressListener = null;
                    }
                }
            });
        }

        percentAnimator.start();
    }

    /**
     * No invalidate is made here, so the new limit shows on the next draw.
     */
    public void setMaximumPercent(int maximumPercent) {
        this.maximumPercent = maximumPercent;
    }

    public void setDrawStyle(DrawStyle drawStyle) {
        // Invalidates only on a real change, so setting the same style again causes no redraw.
        if (this.drawStyle != drawStyle) {
            this.drawStyle = drawStyle;

            invalidate();
        }
    }

    public enum DrawStyle {
        DRAW_ALL,
        FILL_GRAY,
        FILL_YELLOW,
    }
}
