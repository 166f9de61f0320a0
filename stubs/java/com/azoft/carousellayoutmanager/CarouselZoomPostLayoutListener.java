// Stand-in for the CarouselLayoutManager library's post-layout listener (not served here): draws items smaller the farther they are from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener {

    /**
     * @param itemPositionToCenterDiff the item's distance from the centre, in item widths
     */
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f / (1f + 0.25f * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
