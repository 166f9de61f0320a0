// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.core.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IVisibleRangeAnimator extends IAttachable {
    boolean isAnimating();

    void animate(IRange targetRange, long durationMs);

    void cancelAnimation();
}
