/*
 * Horizontal carousel picker of bet amounts for the current currency. Amounts come from the
 * currency's summs, are sorted ascending in BetAdapter and shown one per item. When scrolling
 * comes to rest, the centred amount is written to preferences under "selected.value" and passed to
 * the OnValueChangeListener. Tapping an item turns it into a text field; on done, the text goes
 * through the AmountParser, is scaled by 100 and inserted in order. Amounts not among summs are
 * stored as preference keys with a timestamp, which reload drops after a day.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BetPicker extends RecyclerView {

    /**
     * Age limit for those timestamps: reload removes numeric-keyed entries whose stored time is
     * more than this before now.
     */
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);

    @Inject SharedPreferences preferences;
    @Inject BalanceTracker balanceTracker;
    @Inject ConfigLoader configLoader;

    private CarouselLayoutManager layoutManager;
    private BetAdapter adapter;

    /**
     * Turns typed text into an amount; while none is set, typed input is discarded on commit.
     */
    private AmountParser validator;

    /**
     * Deferred scroll to an amount appended at the end; kept so that a drag, a settle or a detach
     * can remove it before it runs.
     */
    private CenterItemRunnable pendingScroll;
    /**
     * Preset amounts of the current currency in summs order; reload copies them into the adapter's
     * items, and saveSelection uses them to tell preset from custom amounts.
     */
    private List<Long> amounts;
    private OnValueChangeListener changeListener;
    private CurrencyFormatter amountFormatter;
    /**
     * Holder whose item was tapped while the carousel scrolled to it; on idle it becomes the
     * active holder and is put back into edit mode.
     */
    private BetAdapter.BetViewHolder selectedHolder;

    public BetPicker(Context context) {
        this(context, null);
    }

    public BetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In a layout editor no injection or adapter setup happens, so the picker stays empty
        // there.
        if (!isInEditMode()) {
            initialize(context, attrs, defStyleAttr);
        }
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Injection must come first, because the rest of initialize reads configLoader and
        // preferences.
        MainApplication.getInstance().getAppComponent().inject(this);

        Currency currency = configLoader.getConfig().getCurrentCurrency();
        amountFormatter = new CurrencyFormatter(currency);

        Long[] summs = currency.summs;
        amounts = Arrays.asList(summs);

        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        layoutManager.setPostLayoutListener(new com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener());

        // The adapter is built only after amounts is set, since its constructor calls reload,
        // which reads amounts; changeListener is still null then, so that first reload reports
        // nothing.
        adapter = new BetAdapter(preferences);
        configLoader.addAssetUpdateListener(adapter);
        setLayoutManager(layoutManager);
        setHasFixedSize(false);
        setAdapter(adapter);

        addOnScrollListener(new com.azoft.carousellayoutmanager.CenterScrollListener());

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // On rest, a tapped holder regains edit mode; then, on every idle, the centred
                    // amount is saved and reported.
                    case SCROLL_STATE_IDLE:
                        if (selectedHolder != null) {
                            adapter.setActiveHolder(selectedHolder);
                            selectedHolder.startEditing();
                            selectedHolder = null;
                        }

                        long selectedValue = getCenterItem();
                        preferences.edit().putLong("selected.value", selectedValue).apply();
                        if (changeListener != null) {
                            changeListener.onValueChanged(selectedValue);
                        }
                        break;

                    // Any new movement closes the active editor and cancels a queued deferred
                    // scroll, so that scroll can't pull the carousel back afterwards.
                    case SCROLL_STATE_DRAGGING:
                    case SCROLL_STATE_SETTLING:
                        adapter.clearActiveHolder();

                        if (pendingScroll != null) {
                            removeCallbacks(pendingScroll);
                        }

                        break;

                }
            }
        });
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public long getCenterItem() {
        // NO_POSITION falls back to the first item, and a position past the end, including any
        // position in an empty list, yields 0.
        int centerItemPosition = layoutManager.getCenterItemPosition();
        if (centerItemPosition == RecyclerView.NO_POSITION) {
            centerItemPosition = 0;
        }
        if (centerItemPosition >= adapter.items.size()) {
            return 0L;
        }
        return adapter.items.get(centerItemPosition);
    }

    public void setValidator(AmountParser validator) {
        this.validator = validator;
    }

    /**
     * Only the formatter changes, plus a reload; amounts stays as read at init or at the last
     * config update.
     */
    public void setCurrency(Currency currency) {
        amountFormatter = new CurrencyFormatter(currency);
        adapter.reload();
    }

    public void refresh() {
        adapter.reload();
    }

    public void setOnChangeListener(OnValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    class BetAdapter extends RecyclerView.Adapter<BetAdapter.BetViewHolder>
            implements ConfigLoader.ConfigUpdateListener {

        private final SharedPreferences preferences;
        private final ArrayList<Long> items;
        private BetViewHolder activeHolder;

        /**
         * Orders amounts ascending; for example, 500, 100, 1000 sorts to 100, 500, 1000.
         */
        private final Comparator<Long> comparator = new Comparator<Long>() {
            @Override public int compare(Long o1, Long o2) {
                return o1 > o2 ? 1 : Objects.equals(o1, o2) ? 0 : -1;
            }
        };

        BetAdapter(SharedPreferences preferences) {
            this.items = new ArrayList<>();
            this.preferences = preferences;
            reload();
        }

        void reload() {
            items.clear();
            Map<String, ?> all = preferences.getAll();
            long currentTime = System.currentTimeMillis();
            // -1 marks that no selection has been saved.
            long selectedValue = preferences.getLong("selected.value", -1L);

            Integer selectedIndex = null;
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getValue() instanceof Long) {
                    // Integer-looking keys hold the time a custom amount was saved, and those
                    // older than ONE_DAY_MILLIS are removed; other Long entries, such as
                    // "selected.value", fall through.
                    if (entry.getKey().matches("-?\\d+") && (Long) entry.getValue() + ONE_DAY_MILLIS < currentTime) {
                        preferences.edit().remove(entry.getKey()).apply();
                        continue;
                    }

                    Long amount = null;
                    try {
                        amount = (Long) entry.getValue();
                    } catch (NumberFormatException ignore) {
                    }

                    // selectedIndex is set only by an entry whose value equals the saved selection
                    // and is a preset amount; it holds that amount's position in amounts.
                    if (amount != null && selectedValue != -1L && amount == selectedValue) {
                        if (amounts.contains(amount)) {
                            selectedIndex = amounts.indexOf(amount);
                        }
                    }
                }
            }

            // items is rebuilt from amounts alone and sorted; the listener then gets the saved
            // selection or, if none was saved, the first item after sorting.
            items.addAll(amounts);
            Collections.sort(items, comparator);
            notifyDataSetChanged();
            if (changeListener != null) {
                changeListener.onValueChanged(selectedValue != -1 ? selectedValue : items.get(0));
            }
            if (selectedIndex != null) {
                BetPicker.this.scrollToPosition(selectedIndex);

            }
        }

        /**
         * Records a custom amount as a preference keyed by its decimal string, with the current
         * time as value; keys that don't parse and preset amounts are not written.
         */
        private void saveSelection(String key) {
            Long amount;
            try {
                amount = Long.parseLong(key);
            } catch (NumberFormatException e) {
                return;
            }
            if (!amounts.contains(amount)) {
                preferences.edit().putLong(key, System.currentTimeMillis()).apply();
            }
        }

        /**
         * Replaces formatter, amounts and items with the new currency's summs; here items keep
         * summs order, with no sort and no listener call.
         */
        @Override public void onUpdate() {
            Currency currency = configLoader.getConfig().getCurrentCurrency();
            amountFormatter = new CurrencyFormatter(currency);
            amounts = Arrays.asList(currency.summs);
            items.clear();
            items.addAll(Arrays.asList(currency.summs));
            notifyDataSetChanged();
        }

        @Override public BetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_bet, parent, false);
            return new BetViewHolder(v);
        }

        @Override public void onBindViewHolder(BetViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override public void onViewRecycled(BetViewHolder holder) {
            holder.unbind();
        }

        @Override public int getItemCount() {
            return items.size();
        }

        /**
         * Expects items to be non-empty, since it compares against the first and last elements.
         * With items 100, 500, 1000: 50 goes to index 0; 2000 is appended and scrolled to after 10
         * ms via pendingScroll; 700 goes to index 2, where the scan stops at 1000; 500 is only
         * scrolled to.
         */
        private void addAmount(long additionalAmount) {
            if (!items.contains(additionalAmount)) {
                saveSelection(String.valueOf(additionalAmount));
                if (additionalAmount < items.get(0)) {
                    items.add(0, additionalAmount);
                    notifyItemInserted(0);
                    BetPicker.this.smoothScrollToPosition(0);
                } else if (additionalAmount > items.get(items.size() - 1)) {
                    items.add(additionalAmount);
                    notifyItemInserted(items.size() - 1);
                    pendingScroll = new CenterItemRunnable(items.size() - 1);
                    postDelayed(pendingScroll, 10);
                } else {
                    int index = 0;
                    while (index < items.size() && items.get(index) < additionalAmount) {
                        index++;
                    }
                    items.add(index, additionalAmount);
                    notifyItemInserted(index);
                    BetPicker.this.smoothScrollToPosition(index);
                }
            } else {
                BetPicker.this.smoothScrollToPosition(items.indexOf(additionalAmount));
            }
        }

        /**
         * Stops editing in the previous active holder, so at most one item edits at a time.
         */
        void setActiveHolder(BetViewHolder betViewHolder) {
            if (activeHolder != null) {
                activeHolder.stopEditing();
            }
            activeHolder = betViewHolder;
        }

        /**
         * Stops editing but keeps the reference, so a later setActiveHolder calls stopEditing on
         * it again.
         */
        void clearActiveHolder() {
            if (activeHolder != null) {
                activeHolder.stopEditing();
            }
        }

        class BetViewHolder extends RecyclerView.ViewHolder {

            /**
             * Losing focus ends editing and hides the keyboard; gaining focus shows the keyboard
             * and clears selectedHolder, so the idle handler won't restart editing.
             */
            private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        stopEditing();
                        ViewUtils.hideKeyboard(v.getWindowToken(), v.getContext());
                    } else {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                        selectedHolder = null;
                    }
                }
            };

            /**
             * Marks this holder for the idle handler, scrolls its amount to the centre and enters
             * edit mode right away.
             */
            private final OnClickListener clickListener = new OnClickListener() {
                @Override public void onClick(View v) {
                    selectedHolder = BetViewHolder.this;
                    BetPicker.this.smoothScrollToPosition(items.indexOf(boundAmount));
                    startEditing();
                }
            };

            private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Commits on the IME done action or on an Enter key event; event is null for
                    // plain IME actions, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        ViewUtils.hideKeyboard(v.getWindowToken(), v.getContext());
                        commitInput();
                        return true;
                    } else {
                        return false;
                    }
                }
            };

            @BindView(R.id.container) RelativeLayout container;
            @BindView(R.id.text) TextView text;
            @BindView(R.id.input) EditText input;
            /**
             * Amount shown by this holder, taken from items at bind time; the click listener looks
             * up its current position from it.
             */
            private Long boundAmount;

            BetViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(int position) {
                boundAmount = items.get(position);
                text.setText(amountFormatter.formatAmountPrecision(boundAmount, true));
                // stopEditing also re-attaches the click listener that unbind removed when the
                // holder was recycled.
                stopEditing();
            }

            void unbind() {
                container.setOnClickListener(null);
                input.setOnFocusChangeListener(null);
            }

            private void startEditing() {
                setActiveHolder(this);
                // INVISIBLE keeps the label's space, so the item keeps its size while the input is
                // shown.
                text.setVisibility(INVISIBLE);
                input.setText("");
                input.setOnFocusChangeListener(focusListener);
                input.setVisibility(VISIBLE);
                input.setOnEditorActionListener(editorActionListener);
            }

            private void stopEditing() {
                text.setVisibility(VISIBLE);
                input.setVisibility(INVISIBLE);
                input.setOnFocusChangeListener(null);
                input.setOnEditorActionListener(null);
                input.clearFocus();
                container.setOnClickListener(clickListener);
            }

            private void commitInput() {
                String value = input.getText().toString();
                if (validator != null) {
                    Long parsedValue = validator.parse(value);
                    if (parsedValue != null) {
                        // The parsed value is multiplied by 100 before insertion, so a parsed 5
                        // becomes 500; editing ends whether or not parsing succeeded.
                        addAmount(parsedValue * 100L);
                    }
                }
                stopEditing();
            }
        }
    }

    public interface AmountParser {
        Long parse(String value);
    }

    public interface OnValueChangeListener {
        void onValueChanged(Long value);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a queued deferred scroll from running after the view has left the window.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    private class CenterItemRunnable implements Runnable {
        private final int position;

        CenterItemRunnable(int position) {
            this.position = position;
        }

        @Override public void run() {
            BetPicker.this.smoothScrollToPosition(position);
            // Cleared after running, so later drags don't try to remove a finished runnable.
            pendingScroll = null;
        }
    }
}
