/*
 * Drives a ListView that offers chart time frames, with a final row holding an auto switch, and
 * reports choices to a TimeFrameListener. The constructor builds one time frame list per
 * ChartType, and selectChartType refills the adapter with the list for a type, keeping the
 * selected frame or restoring a saved position. Manual and automatic selections take parallel
 * paths that differ only in analytics event and listener callback. Both paths save the row
 * position in the "timeframe" preferences and redraw check marks. The adapter reads selectedItem
 * and autoChecked when binding rows, so those fields decide what the list shows.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;
import com.ixvevio.core.utility.Dispatcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeFrameSelector {

    private final ListView listView;
    private final TimeFrameAdapter adapter;
    /**
     * MOUNTAIN maps to six frames starting at one second; CANDLE_STICK and BAR share one
     * five-frame list instance that has no one-second entry.
     */
    private final HashMap<ChartType, List<TimeFrameItem>> itemsByChartType;
    private final TimeFrameListener listener;
    private AutoItem autoItem;
    /**
     * Null until the first selection; the adapter checks the row whose time frame matches it, not
     * the row at a stored position.
     */
    private TimeFrameItem selectedItem;
    /**
     * State of the auto switch, read by the adapter when it binds the last row; after construction
     * only a switch click changes it.
     */
    private boolean autoChecked;
    /**
     * The list for the current chart type. Positions from indexOf are used against the adapter,
     * which holds because the adapter is always filled from this list plus the auto row.
     */
    private List<TimeFrameItem> currentItems;

    /**
     * Fills the adapter and attaches listeners but selects nothing; the first selection comes from
     * selectChartType or one of the select methods.
     */
    public TimeFrameSelector(Context context, ListView listView, boolean autoChecked, TimeFrameListener listener) {
        this.listView = listView;
        this.listener = listener;
        this.autoChecked = autoChecked;
        // Each label is the number, formatted for the default locale, followed directly by the
        // unit string from resources, with no space.
        String s = context.getString(R.string.s);
        String m = context.getString(R.string.m);
        Locale locale = Locale.getDefault();
        final String sec1 = String.format(locale, "%d%s", 1, s);
        final String sec5 = String.format(locale, "%d%s", 5, s);
        final String sec15 = String.format(locale, "%d%s", 15, s);
        final String sec30 = String.format(locale, "%d%s", 30, s);
        final String min1 = String.format(locale, "%d%s", 1, m);
        final String min5 = String.format(locale, "%d%s", 5, m);

        // No built-in choice mode: getView draws the checked row from selectedItem instead.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

        itemsByChartType = new HashMap<>();
        List<TimeFrameItem> items = Arrays.asList(
                new TimeFrameItem(sec1, TimeFrame.ONE_SECOND),
                new TimeFrameItem(sec5, TimeFrame.FIVE_SECONDS),
                new TimeFrameItem(sec15, TimeFrame.FIFTEEN_SECONDS),
                new TimeFrameItem(sec30, TimeFrame.THIRTY_SECONDS),
                new TimeFrameItem(min1, TimeFrame.ONE_MINUTE),
                new TimeFrameItem(min5, TimeFrame.FIVE_MINUTES)
        );
        itemsByChartType.put(ChartType.MOUNTAIN, items);
        items = Arrays.asList(
                new TimeFrameItem(sec5, TimeFrame.FIVE_SECONDS),
                new TimeFrameItem(sec15, TimeFrame.FIFTEEN_SECONDS),
                new TimeFrameItem(sec30, TimeFrame.THIRTY_SECONDS),
                new TimeFrameItem(min1, TimeFrame.ONE_MINUTE),
                new TimeFrameItem(min5, TimeFrame.FIVE_MINUTES)
        );
        itemsByChartType.put(ChartType.CANDLE_STICK, items);
        itemsByChartType.put(ChartType.BAR, items);

        adapter = new TimeFrameAdapter<>(context);
        // Starts on the MOUNTAIN list. The auto row is appended after the time frames at every
        // fill, which getItemViewType relies on.
        currentItems = itemsByChartType.get(ChartType.MOUNTAIN);
        autoItem = new AutoItem(true);
        adapter.addAll(currentItems);
        adapter.add(autoItem);
        listView.setAdapter(adapter);
        // Width is set once, while the adapter holds the six MOUNTAIN rows and the auto row; later
        // chart type switches do not measure it again.
        listView.getLayoutParams().width = ViewUtils.measureMaxItemWidth(adapter, adapter.getCount() - 1);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            view.setSelected(true);
            // Skips rows whose time frame is already selected; selectByPosition repeats that check
            // and also ignores the auto row.
            if (selectedItem == null || selectedItem.timeFrame != ((TimeFrameItem) parent.getItemAtPosition(position)).timeFrame) {
                selectByPosition(position);
            }
        });
        // On each touch-down, registers a one-shot layout listener that scrolls the selected row
        // into view after the next layout.
        listView.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ViewUtils.addGlobalLayoutListenerOnce(listView, new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int position = 0;
                            if (selectedItem != null) {
                                // Stops before the auto row. If no time frame row matches,
                                // position ends at the auto row's index; with no selection it
                                // stays 0.
                                for (; position < adapter.getCount() - 1; position++) {
                                    TimeFrameItem item = (TimeFrameItem) adapter.getItem(position);
                                    if (item != null && item.timeFrame == selectedItem.timeFrame) {
                                        break;
                                    }
                                }
                            }
                            listView.smoothScrollToPosition(position);
                        }
                    });
                    break;
            }
            // Returning false leaves the event to the ListView, so taps still reach the item click
            // listener.
            return false;
        });
    }

    /**
     * On API 21 and up, reveals the list as a circle growing from its bottom center to its
     * diagonal. For example, a 200×300 list starts at (100, 300) and ends at a radius of about
     * 361. Older versions just become visible.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= 21) {
            Animator anim = ViewAnimationUtils.createCircularReveal(listView,
                    (listView.getRight() - listView.getLeft()) / 2,
                    listView.getHeight(),
                    0,
                    (float) Math.hypot(listView.getWidth(), listView.getHeight()));


            anim.setDuration(500);
            listView.setVisibility(View.VISIBLE);
            // Raises the list above its siblings so the reveal is not drawn beneath them.
            listView.bringToFront();
            anim.start();
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // INVISIBLE keeps the list's layout space; isVisible reports false afterwards.
        listView.setVisibility(View.INVISIBLE);
    }

    /**
     * The adapter still shows the old rows until it is refilled below, so the selection is
     * resolved against currentItems first.
     */
    public void selectChartType(ChartType type) {
        currentItems = itemsByChartType.get(type);
        int position;
        if (selectedItem == null) {
            // With nothing selected yet, restores the saved position, an index into whichever list
            // was shown when it was saved. A 5 saved under MOUNTAIN (five minutes) is past the
            // five-item CANDLE_STICK list, so it falls back to 0, which is five seconds.
            position = MainApplication.getInstance().getSharedPreferences("timeframe", Context.MODE_PRIVATE).getInt("position", 0);
            if (position >= currentItems.size()) {
                position = 0;
            }
        } else {
            // Keeps the selected frame; a frame missing from the new list, such as one second
            // under CANDLE_STICK, maps to index 0.
            position = indexOf(selectedItem.timeFrame);
        }
        // If the frame is unchanged, applySelection does nothing, so the listener is not called
        // and the stored position is left as it was.
        applySelection(currentItems.get(position), position);
        adapter.clear();
        adapter.addAll(currentItems);
        adapter.add(autoItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by equals that returns the first match, or 0 when the frame is absent, so
     * callers cannot tell a missing frame from the first row.
     */
    private int indexOf(TimeFrame timeFrame) {
        int position = 0;
        for (int i = 0; i < currentItems.size(); i++) {
            TimeFrame tf = currentItems.get(i).timeFrame;
            if (tf.equals(timeFrame)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void selectByPosition(int position) {
        // Positions before the last are time frames; the last is the auto row, which this method
        // never selects.
        if (position < adapter.getCount() - 1) {
            TimeFrameItem item = (TimeFrameItem) adapter.getItem(position);
            if (item == null || (selectedItem != null && selectedItem.timeFrame.equals(item.timeFrame))) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // Sends the frame length in whole seconds: 15000 ms is sent as 15, and anything under
            // a second rounds down to 0.
            params.put("duration", TimeUnit.MILLISECONDS.toSeconds(item.timeFrame.toMillis()));
            EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.TRADING_TIMEFRAME_CHANGE, true, params);

            applySelection(item, position);
        }
    }

    /**
     * Same checks as selectByPosition, but it logs the auto-change event and reports through
     * onAutoTimeFrameChanged.
     */
    private void autoSelectByPosition(int position) {
        if (position < adapter.getCount() - 1) {
            TimeFrameItem item = (TimeFrameItem) adapter.getItem(position);
            if (item == null || (selectedItem != null && selectedItem.timeFrame.equals(item.timeFrame))) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("duration", TimeUnit.MILLISECONDS.toSeconds(item.timeFrame.toMillis()));
            EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.TRADING_TIMEFRAME_AUTO_CHANGE, true, params);

            applyAutoSelection(item, position);
        }
    }

    /**
     * Resolves the frame against the current chart type's list; an absent frame selects row 0
     * unless that row is already selected.
     */
    public void selectTimeFrame(TimeFrame timeFrame) {
        int position = indexOf(timeFrame);
        selectByPosition(position);
    }

    public void autoSelectTimeFrame(TimeFrame timeFrame) {
        int position = indexOf(timeFrame);
        autoSelectByPosition(position);
    }

    public void setListHeight(int height) {
        // Shows the vertical scroll bar only for heights under 400 pixels; the new height takes
        // effect on the next layout pass.
        if (height < 400) {
            listView.setVerticalScrollBarEnabled(true);
        } else {
            listView.setVerticalScrollBarEnabled(false);
        }
        listView.getLayoutParams().height = height;
    }

    private void applySelection(TimeFrameItem item, int position) {
        // Compares time frames by reference; a first selection always counts as changed.
        final boolean changed = !(selectedItem != null && selectedItem.timeFrame == item.timeFrame);
        if (changed) {
            // Saves the row index, not the frame, and selectChartType later reads it back as a
            // position.
            MainApplication.getInstance().getSharedPreferences("timeframe", Context.MODE_PRIVATE).edit().putInt("position", position).apply();
            selectedItem = item;
            // Redraws the rows so the check mark moves before the listener runs.
            adapter.notifyDataSetChanged();
            if (listener != null)
                listener.onTimeFrameChanged(selectedItem);
        }
    }

    /**
     * Same as applySelection, except the listener receives onAutoTimeFrameChanged.
     */
    private void applyAutoSelection(TimeFrameItem item, int position) {
        final boolean changed = !(selectedItem != null && selectedItem.timeFrame == item.timeFrame);
        if (changed) {
            MainApplication.getInstance().getSharedPreferences("timeframe", Context.MODE_PRIVATE).edit().putInt("position", position).apply();
            selectedItem = item;
            adapter.notifyDataSetChanged();
            if (listener != null)
                listener.onAutoTimeFrameChanged(selectedItem);
        }
    }

    public boolean isVisible() {
        return listView.getVisibility() == View.VISIBLE;
    }

    public interface TimeFrameListener {
        void onTimeFrameChanged(TimeFrameItem item);

        void onAutoTimeFrameChanged(TimeFrameItem item);

        /**
         * Fired only when a click changes the switch to a state different from autoChecked.
         */
        void onAutoChanged(boolean checked);
    }

    /**
     * Common base so one adapter can hold both time frame rows and the auto row.
     */
    static class Item {
    }

    static class TimeFrameItem extends Item {
        public final TimeFrame timeFrame;
        public final String label;

        TimeFrameItem(String label, TimeFrame timeFrame) {
            this.label = label;
            this.timeFrame = timeFrame;
        }
    }

    static class AutoItem extends Item {
        private boolean autoEnabled;

        public AutoItem(boolean autoEnabled) {
            this.autoEnabled = autoEnabled;
        }
    }

    /**
     * Each row is either a TimeFrameItem or, in the last position, the AutoItem; the row type
     * decides which layout and holder are used.
     */
    private class TimeFrameAdapter<T extends Item> extends ArrayAdapter<T> {

        private final int autoViewType = 0;
        private final int timeFrameViewType = 1;

        TimeFrameAdapter(Context context) {
            super(context, R.layout.adapter_item_spinner_time_frame_auto);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            int type = getItemViewType(position);
            // Inflates only when no recycled view is given. Because getViewTypeCount returns 2,
            // the ListView recycles views per type, so the tag cast in the else branch matches.
            if (convertView == null) {
                switch (type) {
                    case autoViewType:
                        convertView = LayoutInflater.from(getContext())
                                .inflate(R.layout.adapter_item_spinner_time_frame_auto, parent, false);
                        vh = new AutoViewHolder(convertView);
                        break;
                    case timeFrameViewType:
                        convertView = LayoutInflater.from(getContext())
                                .inflate(R.layout.adapter_item_spinner_time_frame, parent, false);
                        // The inflated time frame layout is itself a CheckedRobotoTextView, which
                        // this cast requires.
                        vh = new TimeFrameViewHolder((CheckedRobotoTextView) convertView);
                        break;
                }
                convertView.setTag(vh);
            } else vh = (ViewHolder) convertView.getTag();

            Item item = (Item) getItem(position);

            vh.position = position;

            switch (type) {
                case autoViewType:
                    final ViewHolder autoHolder = vh;
                    // Sets the switch from autoChecked through Dispatcher.postOnUiThread rather
                    // than directly within this bind.
                    Dispatcher.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((AutoViewHolder) autoHolder).autoSwitch.setChecked(autoChecked);
                        }
                    });
                    convertView = ((AutoViewHolder) vh).root;
                    break;
                case timeFrameViewType:
                    TimeFrameViewHolder holder = (TimeFrameViewHolder) vh;
                    holder.timeFrameText.setText(((TimeFrameItem) item).label);
                    // Checks the row whose frame matches the selection by reference, since the
                    // list has no choice mode.
                    holder.timeFrameText.setChecked(selectedItem != null && selectedItem.timeFrame == ((TimeFrameItem) item).timeFrame);
                    convertView = holder.timeFrameText;
                    break;
            }

            return convertView;
        }

        // The last row holds the auto time frame switch
        @Override
        public int getItemViewType(int position) {
            return position == getCount() - 1 ? autoViewType : timeFrameViewType;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the two values getItemViewType returns, 0 and 1.
            return 2;
        }

        class ViewHolder {
            int position;
        }

        class TimeFrameViewHolder extends ViewHolder {
            private final CheckedRobotoTextView timeFrameText;

            TimeFrameViewHolder(CheckedRobotoTextView timeFrameText) {
                this.timeFrameText = timeFrameText;
                // The text view is also the row view, so this tag is the same holder that getView
                // stores.
                this.timeFrameText.setTag(this);
            }
        }

        class AutoViewHolder extends ViewHolder {
            private final Switch autoSwitch;
            private final LinearLayout root;

            AutoViewHolder(View root) {
                autoSwitch = (Switch) root.findViewById(R.id.switch_auto_time_frame);
                this.root = (LinearLayout) root;
                autoSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Switch s = (Switch) v;
                        boolean checked = s.isChecked();
                        // Only a real change updates autoChecked and notifies the listener; the
                        // adapter reads the new value on the next bind.
                        if (autoChecked != checked) {
                            autoChecked = checked;
                            listener.onAutoChanged(autoChecked);
                        }
                    }
                });
            }
        }
    }
}
