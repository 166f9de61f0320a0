/*
 * LinearLayout that inflates the popups list, attaches a vertically laid-out RecyclerView backed
 * by a new PopupListAdapter, and lets the user swipe cards away left or right. Swipes on asset and
 * achievement cards are tracked before the card is removed through the adapter, and leaving the
 * window releases the adapter.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;

public class PopupsView extends LinearLayout {

    @BindView(R.id.popups_list)
    RecyclerView mPopupsRecycler;
    private RecyclerView.LayoutManager layoutManager;
    private PopupListAdapter adapter;

    public PopupsView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public PopupsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public PopupsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs, defStyleAttr);
    }


    /**
     * All three constructors route here, so each PopupsView builds exactly one adapter, and it is
     * never recreated after release.
     */
    private void setup(final Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating into this view as root must come before ButterKnife.bind, which fails if
        // popups_list is absent.
        this.inflate(context, R.layout.fragment_popups, this);
        ButterKnife.bind(this);

        // Fixed size tells RecyclerView that adapter changes do not change the list's own
        // dimensions.
        mPopupsRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        // Detaching recycles the cards, so a bonus card's countdown stops with the view.
        ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
        mPopupsRecycler.setLayoutManager(layoutManager);

        adapter = new PopupListAdapter();
        mPopupsRecycler.setAdapter(adapter);
        mPopupsRecycler.addItemDecoration(new SpacingDecoration((int) getResources().getDimension(R.dimen.popups_inter_padding)));

        // Popups can be swiped away horizontally; dragging is disabled
        ItemTouchHelper.SimpleCallback callback =
                new ItemTouchHelper.SimpleCallback(0,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means no reordering happens even if a drag were started.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Track the swipe, then remove the swiped popup
                if (viewHolder instanceof AssetViewHolder) {

                    EventTracker.trackEvent(EventTracker.AnalyticsEvent.POPUP_ASSET_OF_DAY_SWIPE, true);

                } else if (viewHolder instanceof AchievementViewHolder) {
                    // Achievement swipes send the same parameters as a click on the card; cards of
                    // other types are removed without an event.
                    EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.POPUP_ACHIEVEMENT_SWIPE, true,
                            ((AchievementViewHolder) viewHolder).achievementsRepository.toAnalyticsParams(((AchievementViewHolder) viewHolder).getAchievement()));
                }
                adapter.removePopupAt(viewHolder.getAdapterPosition());
            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(mPopupsRecycler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release runs on every detach; reattaching the same PopupsView keeps using the released
        // adapter.
        adapter.release();
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int bottomSpacing;

        SpacingDecoration(int bottomSpacing) {
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, including the last, gets the same bottom gap; the dimension is truncated
            // to whole pixels, so 8.5 becomes 8.
            outRect.bottom = bottomSpacing;
        }
    }
}
