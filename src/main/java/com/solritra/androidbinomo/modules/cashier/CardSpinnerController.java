/*
 * Drives a dropdown of purses: the spinner's root menu view is a ListView filled by an inner
 * ArrayAdapter, and the collapsed header shows the chosen purse's display_purse text.
 * selectedIndex is shared by the row-click handler, the menu-open handler, addPurses, reset and
 * getSelectedPurse, with -1 meaning nothing is chosen. Tapping a row records its position, copies
 * its text to the header and hides the menu. Opening the menu rotates and tints the chevron, then
 * scrolls to and checks the recorded row. Callers fill the list with addPurses and read the choice
 * with getSelectedPurse.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.modules.trading.toolbar.SpinnerArrowAnimations;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.Spinner;

import java.util.List;

public class CardSpinnerController extends SpinnerArrowAnimations {
    @BindView(R.id.title)
    RobotoTextView collapsedTitle;
    @BindView(R.id.chevron)
    ImageView collapsedChevron;

    private final Spinner spinner;
    private final ListView listView;
    private final PurseAdapter adapter;
    private final Context context;
    private int selectedIndex;

    CardSpinnerController(Spinner spinner) {
        super(spinner.getContext());
        MainApplication.getInstance().getAppComponent().inject(this);

        this.spinner = spinner;
        this.context = spinner.getContext();

        // Binding must come before any use of collapsedTitle or collapsedChevron, and the views
        // are looked up inside the spinner rather than in an activity layout.
        ButterKnife.bind(this, this.spinner);

        // The cast assumes the spinner's root menu view is a ListView; any other view type throws
        // ClassCastException here.
        listView = (ListView) this.spinner.getRootMenuView();

        adapter = new PurseAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.setSelected(true);
                // Storing the tapped position lets the next menu opening scroll back to this row
                // and check it.
                selectedIndex = position;

                collapsedTitle.setText(((Purse) parent.getAdapter().getItem(position)).display_purse);
                CardSpinnerController.this.spinner.hideMenu();
            }
        });

        spinner.addOpenListener(new SpinnerContracts.ItemClickListener() {
            @Override
            public void onItemClicked(Spinner spinner) {
                // When the spinner reports an open click, the chevron runs rotateDownAnimation and
                // loses its tint; the tint is set again only in onOpened below.
                collapsedChevron.startAnimation(rotateDownAnimation);
                collapsedChevron.setColorFilter(null);
            }
        });

        spinner.addMenuListener(new SpinnerContracts.PopupStateListener() {
            @Override public void onOpened(Spinner spinner, ViewGroup contentView) {

                collapsedChevron.startAnimation(rotateUpAnimation);
                collapsedChevron.setColorFilter(Color.argb(192, 255, 255, 255));

                // Restores the last choice in the list: for example, with the purse at position 3
                // chosen, reopening the menu scrolls to row 3 and marks it checked.
                listView.smoothScrollToPosition(selectedIndex);
                listView.setItemChecked(selectedIndex, true);
            }
            @Override public void onClosed(Spinner spinner, ViewGroup contentView) {
            }
        });

        // Although set last, the listeners only run later, so every callback sees -1 until a purse
        // is added or tapped.
        selectedIndex = -1;
    }

    void addPurses(List<Purse> purses) {
        adapter.addAll(purses);
        // Only the first non-empty batch picks a default: with nothing chosen, a batch of two
        // purses selects index 0 and shows its text, and later batches leave the choice alone.
        if (selectedIndex == -1 && !purses.isEmpty()) {
            selectedIndex = 0;
            collapsedTitle.setText(purses.get(0).display_purse);
        }
    }

    /**
     * Returns to the state after construction, so the next addPurses call picks a fresh default.
     */
    void reset() {
        selectedIndex = -1;
        adapter.clear();
        collapsedTitle.setText("");
    }

    Purse getSelectedPurse() {
        // Returns null while nothing is chosen, for example before any purses are added or after
        // reset.
        return selectedIndex == -1 ? null : adapter.getItem(selectedIndex);
    }

    private static class PurseAdapter extends ArrayAdapter<Purse> {

        PurseAdapter(Context context) {
            super(context, R.layout.adapter_item_spinner_one_click_payment);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means a new row is inflated and its holder stored as the row's
            // tag by the ViewHolder constructor; otherwise the holder is read back from the
            // recycled row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.adapter_item_spinner_one_click_payment, parent, false);
                holder = new ViewHolder((CheckedRobotoTextView) view);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Purse purse = getItem(position);
            // A null item leaves whatever text the recycled row already had.
            if (purse != null) {
                holder.label.setText(purse.display_purse);
            }

            // The label itself is the row view, so the root of the inflated layout must be a
            // CheckedRobotoTextView, as the cast above requires.
            return holder.label;
        }

        private static class ViewHolder {

            private final CheckedRobotoTextView label;

            ViewHolder(CheckedRobotoTextView label) {
                this.label = label;
                label.setTag(this);
            }
        }
    }
}
