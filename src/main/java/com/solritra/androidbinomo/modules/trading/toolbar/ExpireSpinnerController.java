/*
 * Drives the toolbar's expiry spinner. It shows a root list of option series (turbo at row 0,
 * binary at row 1) and a sub-list of expiry slots for the checked series, both backed by the
 * shared OptionManager. Tapping a root row only swaps the sub-list through selectPosition. Tapping
 * a slot pushes the series and slot into the manager, refreshes the collapsed title and closes the
 * menu. Manager callbacks and asset changes re-run selectOption so the lists and title follow
 * outside changes, and release must be called to detach the two manager listeners.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.annotation.SuppressLint;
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

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.Spinner;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Spinner to choose option expiration time
 * Shown in toolbar.
 */
public class ExpireSpinnerController extends SpinnerArrowAnimations {
    @BindView(R.id.title)
    RobotoTextView mCollapsedTitle;
    @BindView(R.id.chevron)
    ImageView mCollapsedChevron;
    @BindView(R.id.option_type)
    RobotoTextView mCollapsedOptionType;

    private final Spinner spinner;
    private final OptionManager expirationManager;
    private final Context context;
    /**
     * Cache of sub-menu anchors keyed by slot count. selectPosition creates an anchor on first use
     * and reuses it whenever a series with the same number of slots is shown.
     */
    private final HashMap<Integer, Spinner.Anchor> subMenuAnimators;
    private final SubAdapter subAdapter;
    private final Adapter rootAdapter;
    private final ListView rootListView;
    private final ListView subListView;
    /**
     * Last asset passed to onAssetChanged; both adapters read it to decide which root rows are
     * enabled.
     */
    private Asset currentAsset;
    /**
     * Series of the root row last checked by selectPosition, even if no slot was picked for it.
     */
    private OptionManager.OptionSeries selectedSeries;
    /**
     * Root row confirmed by the last slot tap; the open listener restores it if the user browsed
     * another row without picking a slot.
     */
    private int selectedPosition = 0;

    private final OptionManager.SlotsChangeListener slotsListener = new OptionManager.SlotsChangeListener() {
        @Override
        public void onSlotsChanged(HashMap<DealBin.OptionType, ArrayList<OptionManager.ExpirySlot>> map, DealBin.OptionType optionType) {
            // Rebuilds the sub-list and collapsed text on the UI thread from the root row still
            // checked, falling back to row 0 when nothing is checked.
            Dispatcher.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int selectedOption = rootListView.getCheckedItemPosition();
                    if (selectedOption == AdapterView.INVALID_POSITION) {
                        selectedOption = 0;
                    }
                    selectOption(selectedOption);
                }
            });
        }
    };

    /**
     * Moves the root selection to the row of a series chosen elsewhere.
     */
    private final OptionManager.SeriesChangeListener seriesListener = new OptionManager.SeriesChangeListener() {
        @Override
        public void onSeriesChanged(OptionManager.OptionSeries newOption) {
            onOptionChanged(newOption);
        }
    };

    @SuppressLint("UseSparseArrays")
    ExpireSpinnerController(Spinner spinner, OptionManager expirationManager) {
        super(spinner.getContext());
        this.spinner = spinner;
        this.context = spinner.getContext();
        this.expirationManager = expirationManager;
        subMenuAnimators = new HashMap<>();

        // Views are bound before any listener is added, because the listeners and selectOption
        // below write to the collapsed title, option type and chevron.
        ButterKnife.bind(this, spinner);
        this.expirationManager.addSlotsListener(slotsListener);
        this.expirationManager.addSeriesListener(seriesListener);

        rootListView = (ListView) this.spinner.getRootMenuView();
        rootAdapter = new Adapter(context);
        List<OptionManager.OptionSeries> list = this.expirationManager.getSeriesList();
        // The comparator returns -1 whenever its first argument is turbo and 1 otherwise, which
        // moves the turbo series to the front to match selectPosition's row 0 = turbo, row 1 =
        // binary mapping. Example: for [binary, turbo] the sort compares turbo with binary, gets
        // -1 and yields [turbo, binary].
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return this.compareOptions((OptionManager.OptionSeries) object1, (OptionManager.OptionSeries) object2);
            }

            public int compareOptions(OptionManager.OptionSeries optionSeries1, OptionManager.OptionSeries series2) {
                return optionSeries1.optionType.equals(DealBin.OptionType.turbo) ? -1 : 1;
            }
        });
        rootAdapter.addAll(list);
        rootListView.setAdapter(rootAdapter);
        rootListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OptionManager.OptionSeries optionSeries = rootAdapter.getItem(position);
                if (optionSeries != null) {
                    // Browsing a root row passes updateText false, so the collapsed title keeps
                    // the last confirmed slot until a slot is tapped.
                    ExpireSpinnerController.this.selectPosition(position, false);
                }
            }
        });

        subListView = (ListView) this.spinner.getSubMenuView();
        subAdapter = new SubAdapter(context, rootListView, this.expirationManager);
        subListView.setAdapter(subAdapter);
        subListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A slot tap commits the choice. The checked root row becomes selectedPosition,
                // the manager receives the series before the slot, and then the collapsed text is
                // rebuilt from the manager's selection.
                subListView.setItemChecked(position, true);
                selectedPosition = rootListView.getCheckedItemPosition();
                final OptionManager.OptionSeries optionSeries = rootAdapter.getItem(rootListView.getCheckedItemPosition());
                if (optionSeries != null) {
                    expirationManager.selectSeries(optionSeries);
                    mCollapsedOptionType.setText(optionSeries.optionType.equals(DealBin.OptionType.turbo) ? context.getString(R.string.min_1_5) : context.getString(R.string.min_15_60));
                }
                final OptionManager.ExpirySlot expirySlot = subAdapter.getItem(position);
                if (expirySlot != null) {
                    expirationManager.selectSlot(expirySlot);
                    updateCollapsedText();
                    ExpireSpinnerController.this.spinner.hideMenu();
                    // The analytics event carries the picked expiry, formatted with the same
                    // timeFormat used for the list rows.
                    final String date = OptionManager.ExpirySlot.timeFormat.format(expirySlot.expiry);
                    EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.TRADING_EXP_DATE_CHANGE, false, new HashMap<String, Object>() {
                        {
                            put("date", date);
                        }
                    });
                }
            }
        });

        spinner.addOpenListener(new SpinnerContracts.ItemClickListener() {
            @Override
            public void onItemClicked(Spinner spinner) {
                mCollapsedChevron.startAnimation(ExpireSpinnerController.this.rotateDownAnimation);
                mCollapsedChevron.setColorFilter(null);
                // устанавливаем ранее выбранную опцию
                int firstMenuPosition = rootAdapter.getPosition(selectedSeries);
                // Example: after a slot tap on turbo (selectedPosition 0), the user checks the
                // binary row and closes without a slot. On reopening, getPosition(binary) is 1,
                // not 0, so row 0 and its slots are shown again.
                if (selectedPosition != firstMenuPosition) {
                    selectPosition(selectedPosition, false);
                }
            }
        });
        spinner.addMenuListener(new SpinnerContracts.PopupStateListener() {
            @Override
            public void onOpened(Spinner spinner, ViewGroup view) {
                mCollapsedChevron.startAnimation(ExpireSpinnerController.this.rotateUpAnimation);
                // While the popup is open, the chevron points up and is tinted white at alpha 192
                // of 255; the tint is cleared on the next tap that opens the spinner.
                mCollapsedChevron.setColorFilter(Color.argb(192, 255, 255, 255));
            }

            @Override
            public void onClosed(Spinner spinner, ViewGroup view) {
                // Each close scrolls the slot list back to its top, so the next opening starts at
                // the first rows.
                subListView.scrollTo(0, 0);
            }
        });
        // The initial call checks the turbo row, fills its slots and sets the collapsed text. This
        // needs the manager to already hold a selected slot and series.
        selectOption(0);
    }

    /**
     * Without this, the manager keeps references to this controller and keeps posting updates to
     * its views.
     */
    void release() {
        expirationManager.removeSlotsListener(slotsListener);
        expirationManager.removeSeriesListener(seriesListener);
    }

    void onAssetChanged(Asset asset) {
        currentAsset = asset;
        // Only AssetBin assets carry payout rates; other assets are stored for the adapters but
        // change no selection.
        if (asset != null && asset instanceof AssetBin) {
            AssetBin bin = (AssetBin) asset;
            OptionManager.OptionSeries series = rootAdapter.getItem(rootListView.getCheckedItemPosition());
            if (series != null) {
                switch (series.optionType) {
                    case turbo:
                        // Example: with the turbo row checked and a turbo payout rate of 0, the
                        // selection moves to row 1 (binary). A zero binary rate moves it back to
                        // row 0.
                        if (bin.getPayment_rate_turbo() == 0) {
                            selectOption(1);
                        }
                        break;
                    case binary:
                        if (bin.getPayment_rate_binary() == 0) {
                            selectOption(0);
                        }
                        break;
                }
                // Invalidating makes the list call isEnabled and getView again, so rows re-read
                // currentAsset and its rates.
                rootAdapter.notifyDataSetInvalidated();
            }
        }
    }

    private void onOptionChanged(OptionManager.OptionSeries newOption) {
        // A null series is ignored, and types other than turbo and binary leave the checked row as
        // it is.
        if (newOption != null) {
            switch (newOption.optionType) {
                case turbo:
                    selectOption(0);
                    break;
                case binary:
                    selectOption(1);
                    break;
            }

            rootAdapter.notifyDataSetInvalidated();
        }
    }

    private void updateCollapsedText() {
        // Expects the manager to hold both a selected slot and a selected series; if either is
        // null, dereferencing it here throws a NullPointerException.
        final OptionManager.ExpirySlot slot = expirationManager.getSelectedSlot();
        final String time = OptionManager.ExpirySlot.timeFormat.format(slot.expiry);
        mCollapsedTitle.setText(time);
        mCollapsedOptionType.setText(expirationManager.getSelectedSeries().optionType.equals(DealBin.OptionType.turbo) ? context.getString(R.string.min_1_5) : context.getString(R.string.min_15_60));
    }

    private void selectOption(int position) {
        selectPosition(position, true);
    }

    private void selectPosition(int position, boolean updateText) {
        // option menu
        rootListView.setItemChecked(position, true);
        switch (position) {
            case 0:
                selectedSeries = expirationManager.getSeries(DealBin.OptionType.turbo);
                break;
            case 1:
                selectedSeries = expirationManager.getSeries(DealBin.OptionType.binary);
                break;
            default:
                break;
        }

        // expiration menu
        boolean isMenuShown = spinner.isSubMenuShown();
        // An open sub-menu is hidden while its animator and rows are replaced, and the menu is
        // shown again at the end so it reappears with the new slots.
        if (isMenuShown) {
            spinner.hideSubMenu();
        }
        List slots = expirationManager.getSlotsFor(rootAdapter.getItem(position));
        // Example: two series with 5 slots each share one anchor, while a series with 7 slots gets
        // its own anchor the first time it is shown.
        Spinner.Anchor anim = subMenuAnimators.get(slots.size());
        if (anim == null) {
            anim = Spinner.createAnchor((ViewGroup) spinner.getSubMenuView(), spinner.getSubMenuLAnimatorGravityMask());
            subMenuAnimators.put(slots.size(), anim);
        }
        spinner.setSubMenuAnimator(anim);

        // option
        OptionManager.OptionSeries optionType = rootAdapter.getItem(position);
        if (optionType != null) {
            subAdapter.clear();
            subAdapter.addAll(expirationManager.getSlotsFor(optionType));
        }
        if (updateText) {
            updateCollapsedText();
        }
        if (isMenuShown) {
            spinner.showMenu();
        }
    }

    private static class SubAdapter extends ArrayAdapter<OptionManager.ExpirySlot> {
        private final ListView rootListView;
        private final OptionManager optionManager;

        SubAdapter(Context context, ListView listView, OptionManager optionManager) {
            super(context, R.layout.adapter_item_spinner_text_view);
            rootListView = listView;
            this.optionManager = optionManager;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Recycled rows hand back their holder through the view tag set in ItemViewHolder; new
            // rows inflate the item layout.
            if (convertView == null) {
                holder = new ItemViewHolder((CheckedRobotoTextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_spinner_text_view, parent, false));
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            OptionManager.ExpirySlot slot = getItem(position);
            if (slot != null) {
                holder.checkedView.setText(OptionManager.ExpirySlot.timeFormat.format(slot.expiry));

                int checked = rootListView.getCheckedItemPosition();
                if (checked != AdapterView.INVALID_POSITION) {
                    OptionManager.OptionSeries listType = (OptionManager.OptionSeries) rootListView.getAdapter().getItem(checked);
                    // A slot row is checked only when the checked root row's type is the manager's
                    // selected series type and this slot is the selected slot. The same time under
                    // the other series therefore stays unchecked.
                    boolean isChecked = optionManager.getSelectedSeries().optionType.equals(listType.optionType) && optionManager.getSelectedSlot().equals(slot);
                    ListView listView = (ListView) parent;
                    listView.setItemChecked(position, isChecked);
                }
            }
            return holder.checkedView;
        }
    }

    private class Adapter extends ArrayAdapter<OptionManager.OptionSeries> {
        Adapter(Context context) {
            super(context, R.layout.adapter_item_spinner_root);
        }

        @Override
        public boolean isEnabled(int position) {
            Asset mApplyAsset = currentAsset;
            if (position == 0 && mApplyAsset != null && mApplyAsset instanceof AssetBin) {
                AssetBin assetBin = (AssetBin) mApplyAsset;
                OptionManager.OptionSeries optionSeries = rootAdapter.getItem(0);
                return optionSeries == null ||
                        !(optionSeries.optionType.equals(DealBin.OptionType.turbo)) ||
                        assetBin.getPayment_rate_turbo() != 0;
            } else if (position == 1 && mApplyAsset != null && mApplyAsset instanceof AssetBin) {
                AssetBin assetBin = (AssetBin) mApplyAsset;
                OptionManager.OptionSeries optionSeries = rootAdapter.getItem(1);
                return optionSeries == null ||
                        !(optionSeries.optionType.equals(DealBin.OptionType.binary)) ||
                        assetBin.getPayment_rate_binary() != 0;
            } else {
                return true;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemViewHolder holder;
            if (view == null) {
                holder = new ItemViewHolder((CheckedRobotoTextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_spinner_root, parent, false));
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            OptionManager.OptionSeries item = getItem(position);
            // Rows are labelled by type only: turbo gets min_1_5 and any other type gets
            // min_15_60.
            holder.checkedView.setText(item.optionType.equals(DealBin.OptionType.turbo) ? getContext().getString(R.string.min_1_5) : getContext().getString(R.string.min_15_60));

            Asset mApplyAsset = currentAsset;
            // Repeats the isEnabled rule, so rows that cannot be tapped also look disabled.
            if (position == 0 && mApplyAsset != null && mApplyAsset instanceof AssetBin) {
                AssetBin assetBin = (AssetBin) mApplyAsset;
                OptionManager.OptionSeries optionSeries = rootAdapter.getItem(0);
                boolean flagOne = optionSeries == null || !(optionSeries.optionType.equals(DealBin.OptionType.turbo)) || assetBin.getPayment_rate_turbo() != 0;
                holder.checkedView.setEnabled(flagOne);
            } else if (position == 1 && mApplyAsset != null && mApplyAsset instanceof AssetBin) {
                AssetBin assetBin = (AssetBin) mApplyAsset;
                OptionManager.OptionSeries optionSeries = rootAdapter.getItem(1);
                boolean flagTwo = optionSeries == null || !(optionSeries.optionType.equals(DealBin.OptionType.binary)) || assetBin.getPayment_rate_binary() != 0;
                holder.checkedView.setEnabled(flagTwo);
            } else {
                holder.checkedView.setEnabled(true);
            }
            return holder.checkedView;
        }
    }

    private static class ItemViewHolder {
        final CheckedRobotoTextView checkedView;

        ItemViewHolder(CheckedRobotoTextView view) {
            this.checkedView = view;
            // Storing the holder as the view's tag lets getView recover it from a recycled
            // convertView without new lookups.
            view.setTag(this);
        }
    }
}
