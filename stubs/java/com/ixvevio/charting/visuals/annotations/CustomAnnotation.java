// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.strategyManager.CoordinateSystem;

/** An annotation showing any view, anchored at X1, Y1. */
public class CustomAnnotation extends AnchorPointAnnotation {
    public CustomAnnotation(Context context) {
        super(context);
    }

    public CustomAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        return new CartesianAnchorPointAnnotationPlacementStrategyBase<CustomAnnotation>(this, false) {
        };
    }
}
