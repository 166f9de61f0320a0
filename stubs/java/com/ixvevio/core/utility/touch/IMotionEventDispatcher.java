// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

public interface IMotionEventDispatcher {
    boolean onTouchEvent(MotionEvent event);

    boolean onGenericMotionEvent(MotionEvent event);
}
