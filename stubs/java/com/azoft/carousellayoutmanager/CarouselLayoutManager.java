// Stand-in for the CarouselLayoutManager library (not served here): a layout manager that lays the items out in a row, one item centred, and scrolls the row sideways.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    private CarouselZoomPostLayoutListener postLayoutListener;
    /**
     * How far the row has moved, in pixels, from item 0 in the centre.
     */
    private int scrollOffset;
    /**
     * Width of one item, measured on item 0; every item takes this width.
     */
    private int itemWidth;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * Only a horizontal row that does not wrap around is laid out.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    /**
     * Sets the listener told of each item's place after every layout.
     */
    public void setPostLayoutListener(CarouselZoomPostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    /**
     * The adapter position of the centred item, or NO_POSITION when there is none.
     */
    public int getCenterItemPosition() {
        if (getItemCount() == 0 || itemWidth == 0) {
            return RecyclerView.NO_POSITION;
        }
        return Math.min(getItemCount() - 1, Math.round((float) scrollOffset / itemWidth));
    }

    /**
     * Pixels to scroll to bring the nearest item to the centre.
     */
    int getOffsetToCenter() {
        int center = getCenterItemPosition();
        return center == RecyclerView.NO_POSITION ? 0 : center * itemWidth - scrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            recycler.recycleView(first);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = clamp(scrollOffset, state.getItemCount());
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = clamp(scrollOffset + dx, state.getItemCount());
        int consumed = offset - scrollOffset;
        scrollOffset = offset;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (itemWidth == 0) {
            scrollToPosition(position);
        } else {
            recyclerView.smoothScrollBy(position * itemWidth - scrollOffset, 0);
        }
    }

    private int clamp(int offset, int itemCount) {
        return Math.max(0, Math.min(offset, (itemCount - 1) * itemWidth));
    }

    /**
     * Lays out the items that show, centred vertically, item i at i item widths from the centre
     * less the scroll; the others go back to the recycler.
     */
    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int center = getPaddingLeft() + width / 2;
        for (int i = 0; i < itemCount; i++) {
            int left = center - itemWidth / 2 + i * itemWidth - scrollOffset;
            if (left + itemWidth < 0 || left > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int height = getDecoratedMeasuredHeight(child);
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecorated(child, left, top, left + itemWidth, top + height);
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, (left + itemWidth / 2f - center) / itemWidth);
            }
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
