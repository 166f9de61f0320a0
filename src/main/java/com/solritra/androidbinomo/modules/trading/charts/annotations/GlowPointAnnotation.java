/*
 * Shows a pulsing glow around a dot at the point given to onRangeChanged, and hides it when the
 * update flag is false. The inner GlowView pre-renders one bitmap per animation frame in its
 * constructor. While the view is attached, an endless 2.5 s animator runs, and its eased fraction
 * picks which bitmap to draw under the dot.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.SparseArray;
import android.view.View;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;

import java.util.concurrent.TimeUnit;

public class GlowPointAnnotation extends CustomAnnotation implements RangeChangeListener {

    /**
     * 1000 / 60 uses integer division and gives 16, so floor changes nothing; frames are 16 ms
     * apart.
     */
    static final int frameDelay =
            (int) Math.floor(TimeUnit.SECONDS.toMillis(1) / 60);

    public GlowPointAnnotation(Context context) {
        super(context);
        setContentView(new GlowView(context));
        setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
        setVerticalAnchorPoint(VerticalAnchorPoint.Center);
    }

    @Override
    public void onRangeChanged(double v0, double v1, boolean update) {
        // v0 is the X and v1 the Y of the anchor point.
        setX1(v0);
        setY1(v1);
        if (update) {
            // A visible update also re-places the annotation and refreshes it so the glow moves at
            // once.
            makeVisible();
            updateAnnotationPlacement();
            refresh();
        } else {
            makeInvisible();
        }
    }

    private class GlowView extends View {

        /**
         * Cubic easing returns 0.125 at half time, so the glow grows slowly and then quickly.
         */
        private final TimeInterpolator interpolator = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                //accelerating cubic
                return input * input * input;
            }
        };

        final int size;
        final int radius;
        final int dotRadius;
        final int frameCount;
        final Rect bounds;
        final int innerColor;
        /**
         * Holds frames 1..frameCount-1 only; index 0 has no bitmap.
         */
        final SparseArray<Bitmap> frames;

        Paint dotPaint;
        Paint glowPaint;
        ValueAnimator animator;

        float fraction;

        GlowView(Context context) {
            super(context);
            size = (int) ViewUtils.dpToPx(65.0f);
            radius = size / 2;
            dotRadius = (int) ViewUtils.dpToPx(3.0f);
            // 2500 / 16 is 156 by integer division, so ceil leaves 156 frames.
            frameCount = (int) Math.ceil(2500 / frameDelay);
            bounds = new Rect(0, 0, size, size);
            innerColor = ViewUtils.getColor2(context, R.color.colorChartGlowPointInner);
            frames = new SparseArray<>();
            dotPaint = new Paint();
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(innerColor);
            dotPaint.setAntiAlias(true);
            glowPaint = new Paint();
            glowPaint.setStyle(Paint.Style.FILL);
            glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
            glowPaint.setAlpha(255);
            setMinimumHeight(size);
            setMinimumWidth(size);
            buildFrames();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            // A new animator is built on each attach and cancelled on detach, so a detached view
            // stops invalidating itself.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(2500);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = animation.getAnimatedFraction();
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    glowPaint.setAlpha(255);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    onAnimationStart(animation);
                }
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A fraction of 0 draws nothing, not even the dot, which is the case before the first
            // update.
            if (fraction > 0) {
                // A fraction of 0.5 gives floor(156 * 0.5) = 78. Tiny fractions map to index 0 and
                // a fraction of 1 maps to 156; neither has a bitmap, so only the dot is drawn.
                int idx = frameIndexAt(fraction);
                Bitmap frame = frames.get(idx);
                if (frame != null) {
                    canvas.drawBitmap(frame, bounds, bounds, null);
                }
                canvas.drawCircle(radius, radius, dotRadius, dotPaint);
            }
        }

        int frameIndexAt(float animationFraction) {
            return (int) Math.floor(frameCount * animationFraction);
        }

        void buildFrames() {
            // Starts at 1 because frame 0 would have a zero radius.
            for (int idx = 1; idx < frameCount; idx++) {
                Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                float fraction = frameFraction(idx);
                drawFrame(fraction, new Canvas(frame), true);
                frames.put(idx, frame);
            }
        }

        float frameFraction(int frameIndex) {
            return (float) frameIndex / frameCount;
        }

        void drawFrame(float animationFraction, Canvas canvas, boolean clear) {
            // The radius grows linearly with the frame's own fraction up to size minus half the
            // dot radius. Easing is applied only when a frame is picked.
            float radius = animationFraction * (size - dotRadius / 2.0f);
            if (clear) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            // Past halfway the glow fades: at 0.75 the computed 127.5 gives an alpha of 128, and
            // at 1.0 it gives 0. Frames are built in ascending order, so earlier frames keep the
            // alpha of 255 set in the constructor.
            if (animationFraction > 0.5) {
                float alpha = 255 * (1.0f - (1.0f - animationFraction) * 2.0f);
                glowPaint.setAlpha(255 - (int) alpha);
            }
            // The gradient runs from innerColor at the center to fully transparent at its radius,
            // and the circle covers half of that radius.
            Shader radial = new RadialGradient(this.radius, this.radius, radius, innerColor, 0, Shader.TileMode.CLAMP);
            glowPaint.setShader(radial);
            canvas.drawCircle(this.radius, this.radius, radius / 2.0f, glowPaint);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
