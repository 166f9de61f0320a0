/*
 * Drives a spinner that picks the chart type (mountain, candlestick or bar). The constructor binds
 * the collapsed icon, fills the spinner's root menu list with three labelled items and starts with
 * mountain selected. A tap on a row reads the row's position from the holder kept in the view's
 * tag, selects that item and hides the menu; selectChartType does the same from code. Both go
 * through selectItem, which updates the shared selectedChartType and the collapsed icon, and tells
 * the listener only when the type really changes. The adapter reads selectedChartType each time it
 * draws a row, to mark the selected one.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;
import com.solritra.androidbinomo.views.Spinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChartsSpinnerController {
    /**
     * Maps each offered chart type to the icon shown on the collapsed spinner. Every type in items
     * needs an entry here, because the looked-up Integer is unboxed to int for setImageResource.
     */
    private static final HashMap<ChartType, Integer> iconByChartType = new HashMap<ChartType, Integer>() {
        {
            put(ChartType.MOUNTAIN, R.drawable.ic_line_chart_black_24dp);
            put(ChartType.CANDLE_STICK, R.drawable.ic_candlestick_chart_black_24dp);
            put(ChartType.BAR, R.drawable.ic_bars_grey_24dp);
        }
    };

    private final RootMenuAdapter adapter;
    private final List<ChartTypeItem> items;
    private final Spinner spinner;
    /**
     * Starts as mountain and is changed only by selectItem.
     */
    private ChartType selectedChartType;
    @BindView(R.id.icon) ImageView mCollapsedIcon;
    private ChartTypeListener listener;

    public interface ChartTypeListener {
        void onChartTypeSelected(ChartType chartType);
    }

    public ChartsSpinnerController(Spinner spinner, ChartTypeListener listener) {
        this.spinner = spinner;
        Context context = spinner.getContext();
        this.listener = listener;
        // Must run before the icon is set at the end of the constructor, or mCollapsedIcon would
        // still be null.
        ButterKnife.bind(this, this.spinner);
        ListView listView = (ListView) spinner.getRootMenuView();
        // Fixed order: 0 is lines, 1 is candles, 2 is bars. Adapter positions index into this
        // order.
        items = Arrays.asList(new ChartTypeItem(ChartType.MOUNTAIN, context.getString(R.string.lines)),
                              new ChartTypeItem(ChartType.CANDLE_STICK, context.getString(R.string.candles)),
                              new ChartTypeItem(ChartType.BAR, context.getString(R.string.bars)));
        adapter = new RootMenuAdapter(context);
        adapter.addAll(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                //noinspection SuspiciousMethodCalls
                ChartTypeItem item = adapter.getItem(((RootMenuAdapter.ViewHolder) view.getTag()).position);
                if (item != null) {
                    selectItem(item);
                }
                ChartsSpinnerController.this.spinner.hideMenu();

            }
        });
        // Set directly rather than through selectItem, so the listener is not told about the
        // starting type.
        selectedChartType = ChartType.MOUNTAIN;
        mCollapsedIcon.setImageResource(iconByChartType.get(selectedChartType));
    }

    private void selectItem(ChartTypeItem item) {
        // If the current type is MOUNTAIN and the item is BAR, this gives true. Picking MOUNTAIN
        // again gives false, so the icon is set again but no callback fires.
        boolean changed = selectedChartType == null || !selectedChartType.equals(item.chartType);
        selectedChartType = item.chartType;
        mCollapsedIcon.setImageResource(iconByChartType.get(item.chartType));
        if (listener != null && changed) {
            listener.onChartTypeSelected(selectedChartType);
        }
    }

    /**
     * A type that matches none of the three items leaves everything unchanged.
     */
    public void selectChartType(ChartType chartType) {
        for (ChartTypeItem item : items) {
            if (item.chartType.equals(chartType)) {
                selectItem(item);
            }
        }
    }


    class RootMenuAdapter extends ArrayAdapter<ChartTypeItem> {


        RootMenuAdapter(Context context) {
            super(context, R.layout.adapter_item_spinner_chart_type_root);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder in the tag. A new row inflates the layout,
            // and the holder tags itself.
            if (convertView == null) {
                holder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_spinner_chart_type_root, parent, false));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChartTypeItem item = getItem(position);
            if (item != null) {
                holder.title.setText(item.label);
                // Only the row for the current type shows as checked with its icon visible; every
                // other row hides the icon with GONE.
                holder.title.setChecked(selectedChartType.equals(item.chartType));
                holder.checkedIcon.setVisibility(selectedChartType.equals(item.chartType) ? View.VISIBLE : View.GONE);
            }
            // Stored for the click handler, which looks the item up by this position.
            holder.position = position;

            return holder.rootView;
        }

        class ViewHolder {
            int position;
            @BindView(R.id.title) CheckedRobotoTextView title;
            @BindView(R.id.checked_icon) ImageView checkedIcon;

            private final View rootView;

            ViewHolder(View view) {
                this.rootView = view;
                ButterKnife.bind(this, view);
                view.setTag(this);
            }
        }

    }

    /**
     * Pairs a chart type with the label shown in the menu.
     */
    private class ChartTypeItem {

        public final ChartType chartType;
        public final String label;

        private ChartTypeItem(ChartType chartType, String label) {
            this.chartType = chartType;
            this.label = label;
        }
    }
}
