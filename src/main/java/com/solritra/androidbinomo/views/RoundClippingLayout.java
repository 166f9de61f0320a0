/*
 * Frame layout that clips what is drawn after its own onDraw to a rounded rectangle covering the
 * whole canvas. A constructor sets up a reusable path and rectangle, enables drawing, and reads
 * the corner radius from attributes, defaulting to 10 pixels. Each draw pass rebuilds the path
 * from the current canvas size before clipping.
 */
package com.solritra.androidbinomo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.R;

public class RoundClippingLayout extends FrameLayout {

    /**
     * Allocated once in init and reset on each draw, so onDraw creates no objects per frame.
     */
    private Path path;
    private RectF bounds;

    private float cornerRadius;

    public RoundClippingLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundClippingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundClippingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundClippingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds follow the canvas size at draw time, so a resize needs no extra handling; for
        // a 200 by 100 canvas with radius 10 the path is that rectangle with 10 pixel arcs at each
        // corner.
        bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is set after super.onDraw, so the layout's own background and content drawn by
        // onDraw are not clipped, while children drawn later on the same canvas are.
        canvas.clipPath(path);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        path = new Path();
        bounds = new RectF();

        // this must be set, otherwise onDraw of this layout is not called
        setWillNotDraw(false);

        // Default set before reading attributes, so layouts built in code (attrs null) or without
        // the attribute still get a 10 pixel radius.
        cornerRadius = 10.0f;

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundClippingLayout, defStyleAttr, defStyleRes);

            if (a != null) {
                try {
                    // getDimension returns pixels, so a value given in dp is already scaled for
                    // the screen density here.
                    cornerRadius = a.getDimension(0, 10.0f);
                } finally {
                    a.recycle();
                }
            }
        }
    }

}
