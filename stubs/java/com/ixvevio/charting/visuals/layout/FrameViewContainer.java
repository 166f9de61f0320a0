// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FrameViewContainer extends FrameLayout {
    public FrameViewContainer(Context context) {
        super(context);
    }

    public FrameViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void safeAdd(View view) {
        if (view.getParent() != this) addView(view);
    }
}
