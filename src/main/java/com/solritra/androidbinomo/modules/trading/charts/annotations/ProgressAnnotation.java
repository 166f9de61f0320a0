/*
 * Keeps a 20dp progress spinner centered on the X and Y passed in. Unlike the glow point, it
 * ignores the update flag and never hides itself or forces a refresh.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Wrapper around {@link ProgressBar} which moves to the coordinates passed to {@link #onRangeChanged}
 */
public class ProgressAnnotation extends CustomAnnotation implements RangeChangeListener {

    public ProgressAnnotation(Context context) {
        this(context, null);
    }

    public ProgressAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same attributes configure both the annotation and the inner spinner.
        setContentView(new ProgressSpinner(context, attrs));
        setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
        setVerticalAnchorPoint(VerticalAnchorPoint.Center);
    }

    @Override
    public void onRangeChanged(double v0, double v1, boolean update) {
        setX1(v0);
        setY1(v1);
    }

    private static class ProgressSpinner extends ProgressBar {
        /**
         * A fixed 20dp size, in pixels, given as canvas layout params so the chart canvas sizes
         * the spinner.
         */
        private final int spinnerSize = (int) ViewUtils.dpToPx(20.0f);

        public ProgressSpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
            setLayoutParams(new CanvasLayout.LayoutParams(spinnerSize, spinnerSize));
        }
    }
}
