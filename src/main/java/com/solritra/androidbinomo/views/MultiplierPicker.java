/*
 * Horizontal carousel of integer multipliers, each shown with an x suffix, that remembers the
 * centred value in shared preferences. setMultipliers stores a list, and the adapter copies it,
 * sorts it ascending and smooth-scrolls to the previously saved value. When scrolling comes to
 * rest on a new item, that item is saved under the key selected.value and reported to the
 * OnMultiplierChangeListener. init takes its dependencies from the application component; in the
 * layout editor init is skipped, so the adapter and layout manager are never created there.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.session.ConfigLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class MultiplierPicker extends RecyclerView {

    ConfigLoader storage;
    SharedPreferences preferences;

    BalanceTracker helper;

    private MultiplierAdapter adapter;
    private CarouselLayoutManager carouselManager;
    private List<Integer> multipliers;
    /**
     * Adapter position last saved as centred. It starts at 0, so coming to rest on the first item
     * before any other change saves and reports nothing.
     */
    private int selectedIndex;
    private CenterItemTask pendingCenterTask;
    private OnMultiplierChangeListener onChangeListener;

    public MultiplierPicker(Context context) {
        super(context);

        if (isInEditMode()) return;

        init(context, null, 0);
    }

    public MultiplierPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) return;

        init(context, attrs, 0);
    }

    public MultiplierPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()) return;

        init(context, attrs, defStyleAttr);
    }

    /**
     * Requires init to have run, since the adapter does not exist in edit mode. refresh copies the
     * list into the adapter, so later changes to the passed list show only after the next call.
     */
    public void setMultipliers(List<Integer> multipliers) {
        this.multipliers = multipliers;
        adapter.refresh();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        MainApplication.getInstance().getAppComponent().inject(this);

        // Must be null before the adapter is built, because its constructor calls refresh, which
        // then leaves the item list empty.
        multipliers = null;

        carouselManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        carouselManager.setPostLayoutListener(new com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener());

        adapter = new MultiplierAdapter(preferences);

        setLayoutManager(carouselManager);
        setHasFixedSize(false);
        setAdapter(adapter);

        addOnScrollListener(new com.azoft.carousellayoutmanager.CenterScrollListener());
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case SCROLL_STATE_IDLE:
                        // remember the value that ended up in the center once scrolling stops
                        final int centerPosition = carouselManager.getCenterItemPosition();
                        // Only a move away from the last saved position writes and notifies. For
                        // example, with items [1, 5, 10] and selectedIndex 0, stopping on position
                        // 2 saves 10, sets selectedIndex to 2 and calls onValueChanged(10).
                        if (selectedIndex != centerPosition) {
                            preferences.edit().putInt("selected.value", adapter.items.get(centerPosition)).apply();
                            selectedIndex = centerPosition;
                            if (onChangeListener != null) {
                                onChangeListener.onValueChanged(adapter.items.get(centerPosition));
                            }
                        }
                        break;
                    case SCROLL_STATE_DRAGGING:
                    case SCROLL_STATE_SETTLING:
                        if (pendingCenterTask != null) {
                            removeCallbacks(pendingCenterTask);
                        }
                        break;
                }

            }
        });
    }

    public void setOnChangeListener(OnMultiplierChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Uses position 0 when the layout manager reports -1, and returns 0 instead of throwing when
     * that position is outside the items, as happens before any multipliers are set.
     */
    public Integer getCenterItem() {
        int centerPosition = carouselManager.getCenterItemPosition();
        if (centerPosition == -1) {
            centerPosition = 0;
        }
        if (centerPosition >= adapter.items.size()) return 0;
        return adapter.items.get(centerPosition);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingCenterTask != null) {
            removeCallbacks(pendingCenterTask);
        }
    }

    class MultiplierAdapter extends RecyclerView.Adapter<MultiplierAdapter.MultiplierViewHolder> {

        /**
         * Sorted copy of the multipliers. Positions in this list are the adapter positions used by
         * the scroll listener and by getCenterItem.
         */
        private final ArrayList<Integer> items = new ArrayList<>();
        private final SharedPreferences preferences;

        /**
         * Orders values ascending. Objects.equals compares the boxed values, so equal numbers
         * outside the Integer cache range still compare as 0.
         */
        private final Comparator<Integer> comparator = new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 > o2 ? 1 : Objects.equals(o1, o2) ? 0 : -1;
            }
        };

        MultiplierAdapter(SharedPreferences preferences) {
            this.preferences = preferences;
            refresh();
        }

        /**
         * Rebuilds items from the outer multipliers list on each call. For multipliers [10, 1, 5]
         * and a saved value of 5, items become [1, 5, 10] and the carousel scrolls to index 1. If
         * nothing was saved (default -1) or the value is missing, it scrolls to 0.
         * notifyDataSetChanged also runs when the list is null, which empties the carousel.
         */
        void refresh() {
            items.clear();
            if (multipliers != null) {
                items.addAll(multipliers);
                Collections.sort(items, comparator);
                int savedValue = preferences.getInt("selected.value", -1);
                int index = items.indexOf(savedValue);
                if (index == -1) {
                    index = 0;
                }

                MultiplierPicker.this.smoothScrollToPosition(index);
            }
            notifyDataSetChanged();
        }

        @Override
        public MultiplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MultiplierViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_multiplier_cfd, parent, false));
        }

        @Override
        public void onBindViewHolder(MultiplierViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewRecycled(MultiplierViewHolder holder) {

        }

        class MultiplierViewHolder extends ViewHolder {

            @BindView(R.id.text)
            TextView text;
            private Integer value;

            MultiplierViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Keeps the bound value and shows it with an x suffix, so 5 is displayed as 5x.
             */
            void bind(int position) {
                value = items.get(position);
                text.setText(String.valueOf(value).concat("x"));
            }
        }
    }

    private class CenterItemTask implements Runnable {

        private int index;
        MultiplierPicker picker;

        @Override
        public void run() {
            picker.smoothScrollToPosition(index);
            picker.pendingCenterTask = null;
        }
    }

    public interface OnMultiplierChangeListener {
        void onValueChanged(Integer value);
    }
}
