/*
 * Drives the toolbar balance spinner. A collapsed header shows the active account's label and
 * balance, and a popup list offers the real and demo accounts. The constructor binds views, seeds
 * both accounts at zero, picks the initial item from AccountManager, and makes item clicks switch
 * the stored account type. setBalance records amounts in a per-flavour map and sends real ones to
 * BalanceTracker. It posts the row update to the title's thread and, for the active account, a
 * count-up animation. setCurrency swaps the formatter and redraws.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.Spinner;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The rotateUpAnimation and rotateDownAnimation played by the chevron listeners are inherited from
 * SpinnerArrowAnimations.
 */
public class BalanceSpinnerController extends SpinnerArrowAnimations {

    /**
     * One second in total. The yellow flash runs half of it forward and half in reverse, so the
     * flash and the count-up end together.
     */
    private static final long ANIMATION_DURATION_MS = TimeUnit.SECONDS.toMillis(1);

    @BindView(R.id.chevron) ImageView mCollapsedChevron;
    @BindView(R.id.title) RobotoTextView mCollapsedTitle;
    @BindView(R.id.subtitle) RobotoTextView mCollapsedSubtitle;

    /**
     * Filled by ButterKnife.bind in the constructor. White is the title's resting colour, and
     * every cancelled animation restores it.
     */
    @BindColor(R.color.colorAccent) int mColorYellow;
    @BindColor(R.color.colorHistoryRed) int mColorRed;
    @BindColor(android.R.color.white) int mColorWhite;

    /**
     * Filled by the inject call at the start of the constructor. Only real-account amounts are
     * written to it.
     */
    @Inject BalanceTracker balanceStorage;

    private final Context context;
    private final Spinner spinner;
    private final ListView listView;
    private final RootMenuAdapter adapter;
    private final AccountManager accountPreferences;
    private CurrencyFormatter formatter;
    /**
     * Last known balance per flavour, seeded at 0 for real and demo. This way the unboxing
     * comparison in setBalance finds a value for both keys.
     */
    private final HashMap<BuildFlavor, Long> balances;

    /**
     * Kept so that a new balance animation or an account switch can cancel a run already in
     * progress.
     */
    private AnimatorSet animatorSet;
    /**
     * The account shown in the collapsed header. getView checks the row whose type matches it.
     */
    private AccountItem selectedItem;
    private RefreshListener refreshListener;
    private AccountSelectListener selectListener;

    public BalanceSpinnerController(Spinner spinner, AccountManager accountProvider, Currency currency, RefreshListener refreshListener, AccountSelectListener selectListener) {
        super(spinner.getContext());
        // Injection comes first so balanceStorage is ready. The header views must be bound before
        // the setText calls further down.
        MainApplication.getInstance().getAppComponent().inject(this);
        this.spinner = spinner;
        this.context = spinner.getContext();
        this.accountPreferences = accountProvider;
        this.refreshListener = refreshListener;
        this.selectListener = selectListener;
        ButterKnife.bind(this, this.spinner);
        formatter = new CurrencyFormatter(currency);

        balances = new HashMap<>();
        balances.put(BuildFlavor.real, 0L);
        balances.put(BuildFlavor.demo, 0L);

        // The list lives in the spinner's popup. Row 0 is real and row 1 is demo, and the initial
        // selection below relies on this order.
        listView = (ListView) this.spinner.getRootMenuView();
        adapter = new RootMenuAdapter(context);
        adapter.add(new AccountItem(BuildFlavor.real, 0L));
        adapter.add(new AccountItem(BuildFlavor.demo, 0L));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                // The item is found through the position that getView stored in the row's
                // ViewHolder tag.
                AccountItem item = adapter.getItem(((RootMenuAdapter.ViewHolder) view.getTag()).position);
                // Clicking the already active account only closes the menu. A switch cancels any
                // running count-up, restores the white title and shows the new account's stored
                // balance at once, with no animation.
                if (item != null && !item.type.equals(BalanceSpinnerController.this.accountPreferences.getAccountType())) {
                    if (animatorSet != null && animatorSet.isRunning()) {
                        animatorSet.cancel();
                        mCollapsedTitle.setTextColor(mColorWhite);
                    }
                    selectedItem = item;
                    // Only a switch to real notifies selectListener. A switch to demo just updates
                    // the header and the stored type.
                    if (BalanceSpinnerController.this.selectListener != null && BuildFlavor.real.equals(item.type)) {
                        BalanceSpinnerController.this.selectListener.onAccountSelected(BuildFlavor.real);
                    }
                    mCollapsedSubtitle.setText(BuildFlavor.real.equals(item.type) ? R.string.real_account : R.string.demo_account);
                    mCollapsedTitle.setText(formatter.formatAmount(item.balance));
                    // Once the type is stored, later setBalance calls animate this account's
                    // header.
                    BalanceSpinnerController.this.accountPreferences.setAccountType(item.type);
                }
                BalanceSpinnerController.this.spinner.hideMenu();
            }
        });
        // Any account type other than real selects the demo row.
        selectedItem = BalanceSpinnerController.this.accountPreferences.getAccountType() == BuildFlavor.real ? adapter.getItem(0) : adapter.getItem(1);
        assert (selectedItem != null);
        mCollapsedSubtitle.setText(BuildFlavor.real.equals(selectedItem.type) ? R.string.real_account : R.string.demo_account);
        mCollapsedTitle.setText(formatter.formatAmount(selectedItem.balance));
        // A click on the header rotates the chevron down and clears its tint. When the popup
        // opens, the chevron rotates up and gets a white tint at alpha 192 of 255, roughly 75%
        // opaque.
        this.spinner.addOpenListener(new SpinnerContracts.ItemClickListener() {
            @Override
            public void onItemClicked(Spinner spinner) {
                mCollapsedChevron.startAnimation(rotateDownAnimation);
                mCollapsedChevron.setColorFilter(null);
            }
        });
        this.spinner.addMenuListener(new SpinnerContracts.PopupStateListener() {
            @Override
            public void onOpened(Spinner spinner, ViewGroup popup) {
                mCollapsedChevron.startAnimation(rotateUpAnimation);
                mCollapsedChevron.setColorFilter(Color.argb(192, 255, 255, 255));
            }

            @Override
            public void onClosed(Spinner spinner, ViewGroup popup) {

            }
        });
    }

    public void setCurrency(Currency currency) {
        // The formatter is rebuilt only when none exists or the ISO code differs. The posted
        // runnable reads formatter when it runs, so it uses the newest one.
        if (formatter == null || !formatter.getCurrency().iso.equals(currency.iso)) {
            formatter = new CurrencyFormatter(currency);
            mCollapsedTitle.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    mCollapsedTitle.setText(formatter.formatAmount(getSelectedItem().balance));
                }
            });
        }
    }

    public AccountItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * A repeated amount is ignored. Example: demo is at 1000 and setBalance(demo, 1500) is called.
     * The map stores 1500, and on the title's thread the demo row updates. If demo is active, the
     * title also counts from 1000 to 1500 with a yellow flash.
     */
    public void setBalance(BuildFlavor accountType, final long amount) {
        if (balances.get(accountType) != amount) {
            // Read before the put, so the animation starts from the previous value.
            final long oldBalance = balances.get(accountType);
            int subtitle = BuildFlavor.real.equals(accountType) ? R.string.real_account : R.string.demo_account;
            balances.put(accountType, amount);
            if (BuildFlavor.real.equals(accountType)) {
                balanceStorage.setBalance(amount);
            }
            mCollapsedTitle.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateBalance(accountType, amount);
                    // The active account is checked when the runnable runs, not when it is posted.
                    // A switch in between therefore skips the animation for the old account.
                    if (accountPreferences.getAccountType().equals(accountType)) {
                        animateBalance(oldBalance, amount);
                        mCollapsedSubtitle.setText(subtitle);
                    }
                }
            });
        }
    }

    private void animateBalance(final long from, final long to) {
        // Cancelling first avoids a half-faded colour. Setting the start text means equal from and
        // to just show that amount and return.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            mCollapsedTitle.setTextColor(mColorWhite);
        }
        mCollapsedTitle.setText(formatter.formatAmount(from));
        if (from == to) {
            return;
        }
        // A growing balance briefly flashes the title from white to yellow and back
        ObjectAnimator bgColorAnimator = null;
        if (from < to) {
            bgColorAnimator = ObjectAnimator.ofInt(mCollapsedTitle, "textColor", mColorWhite, mColorYellow);
            bgColorAnimator.setEvaluator(new ArgbEvaluator());
            bgColorAnimator.setDuration(ANIMATION_DURATION_MS / 2);
            bgColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bgColorAnimator.setRepeatCount(1);
        }

        // A falling balance has no flash and only counts down, using the same one-second eased
        // animation.
        ValueAnimator textAnimator = new ValueAnimator();
        textAnimator.setObjectValues(0f, 1f);
        textAnimator.setDuration(ANIMATION_DURATION_MS);
        textAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The eased fraction scales the difference linearly. From 1000 to 1500, an
                // animated value of 0.5 shows 1250. The long cast drops any fractional part.
                mCollapsedTitle.setText(formatter.formatAmount(
                        from + (long) (((double) (float) animation.getAnimatedValue()) * (to - from))));
            }
        });
        // Stored in animatorSet so that the next call or a click switch can cancel this run.
        animatorSet = new AnimatorSet();
        if (bgColorAnimator != null) {
            animatorSet.playTogether(bgColorAnimator, textAnimator);
        } else {
            animatorSet.playTogether(textAnimator);
        }

        animatorSet.start();
    }

    class RootMenuAdapter extends ArrayAdapter<AccountItem> {

        RootMenuAdapter(Context context) {
            super(context, R.layout.adapter_item_spinner_balance_root);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_spinner_balance_root, parent, false));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AccountItem item = getItem(position);
            if (item != null) {
                boolean real = BuildFlavor.real.equals(item.type);
                holder.subtitle.setText(real ? R.string.real_account : R.string.demo_account);
                // Only the row whose type matches selectedItem is shown checked.
                holder.subtitle.setChecked(selectedItem.type.equals(item.type));
                // Only the demo row shows refresh. Tapping it calls refreshListener, if one is
                // set, and closes the menu.
                holder.refresh.setVisibility(real ? View.GONE : View.VISIBLE);
                holder.title.setText(formatter.formatAmount(item.balance));
                if (!real) {
                    holder.refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                            spinner.hideMenu();
                        }
                    });
                } else {
                    holder.refresh.setOnClickListener(null);
                }
            }
            // Recorded even when item is null, so the click handler can still map the row to an
            // adapter position.
            holder.position = position;
            return holder.rootView;
        }

        /**
         * Writes the amount into the first row of the given type and redraws. If no row has that
         * type, nothing changes.
         */
        void updateBalance(BuildFlavor accountType, long balance) {
            for (int i = 0; i < getCount(); i++) {
                AccountItem accountItem = getItem(i);
                if (accountItem != null && accountItem.type.equals(accountType)) {
                    accountItem.balance = balance;
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        class ViewHolder {
            private final View rootView;
            @BindView(R.id.title) RobotoTextView title;
            @BindView(R.id.subtitle) CheckedRobotoTextView subtitle;
            @BindView(R.id.refresh) ImageView refresh;
            /**
             * Adapter position of the item last bound to this row, read by the list's click
             * handler.
             */
            int position;

            /**
             * Storing the holder as the view's tag lets getView and the click handler recover it
             * from the view.
             */
            ViewHolder(View view) {
                this.rootView = view;
                ButterKnife.bind(this, view);
                view.setTag(this);
            }
        }
    }

    class AccountItem {
        public final BuildFlavor type;
        /**
         * Mutable because updateBalance writes new amounts into the existing rows.
         */
        public long balance;

        AccountItem(BuildFlavor type, long balance) {
            this.type = type;
            this.balance = balance;
        }
    }

    public interface AccountSelectListener {
        void onAccountSelected(BuildFlavor type);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
