// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.model.Size;

/** What one drawing pass of a chart shares: the size of its chart area. */
public class RenderPassState {
    public final Size viewportSize = new Size();

    public RenderPassState(int width, int height) {
        viewportSize.set(width, height);
    }
}
