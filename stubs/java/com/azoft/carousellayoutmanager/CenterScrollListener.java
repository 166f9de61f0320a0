// Stand-in for the CarouselLayoutManager library's centring scroll listener (not served here): when a scroll stops, the nearest item slides to the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return;
        }
        int dx = ((CarouselLayoutManager) recyclerView.getLayoutManager()).getOffsetToCenter();
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
