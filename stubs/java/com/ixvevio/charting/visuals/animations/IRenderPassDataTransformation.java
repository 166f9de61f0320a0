// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.IAttachable;

/** An animation that rewrites a series' render pass data, driven by a value from 0 to 1. */
public interface IRenderPassDataTransformation extends IAttachable {
    void setCurrentValue(float value);

    void onAnimationStart(float initialValue);

    void onAnimationEnd();

    void transform();

    void onRenderPassDataChanged();
}
