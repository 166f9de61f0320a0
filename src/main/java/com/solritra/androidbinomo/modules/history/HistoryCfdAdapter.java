/*
 * Feeds a RecyclerView with closed CFD deals. Position 0 is a header row, and each later position
 * shows one DealCfd, newest first. addCfds appends, re-sorts the whole list by created_at
 * descending and refreshes; clear empties it. getItemViewType decides header or deal from the
 * position alone. The other overrides map that int back through viewTypes to choose a holder, or
 * to read the deal at position minus one. setCurrency swaps the formatter used for stake and
 * income text and redraws on the main thread.
 */
package com.solritra.androidbinomo.modules.history;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.ui.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HistoryCfdAdapter extends RecyclerView.Adapter<HistoryCfdAdapter.CfdBaseViewHolder> {

    /**
     * Maps each int view type back to its enum. Only 0 and 1 are keys, which are the only values
     * getItemViewType returns.
     */
    private static final HashMap<Integer, CfdItemType> viewTypes = new HashMap<Integer, CfdItemType>() {{
        put(CfdItemType.HEADER.getValue(), CfdItemType.HEADER);
        put(CfdItemType.DEAL_CFD_CLOSED.getValue(), CfdItemType.DEAL_CFD_CLOSED);
    }};

    /**
     * Static and shared by every instance of this adapter class. Each constructor call replaces
     * both with formatters for the current default locale.
     */
    private static SimpleDateFormat dayMonthFormat;
    private static SimpleDateFormat timeFormat;

    private List <DealCfd> cfds = new ArrayList <>();
    /**
     * Formatter for a default-constructed Currency until setCurrency supplies the account's
     * currency.
     */
    private CurrencyFormatter currencyFormatter = new CurrencyFormatter(new Currency());


    private Context context;

    HistoryCfdAdapter(Context context) {
        this.context = context;
        dayMonthFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    /**
     * Rebuilds the formatter only when the ISO code changes. The refresh is posted to the main
     * looper, so it runs on the UI thread after this returns, even when called from a background
     * thread.
     */
    public void setCurrency(Currency currency) {
        if (!currencyFormatter.getCurrency().iso.equals(currency.iso)) {
            currencyFormatter = new CurrencyFormatter(currency);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    void clear() {
        cfds.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to what is already loaded, so a reload must call clear first. Re-sorting after each
     * add keeps the order correct whatever order the pages arrive in.
     */
    void addCfds(List <? extends DealCfd> newCfds) {
        cfds.addAll(newCfds);
        Collections.sort(cfds, new Comparator<DealCfd>() {
            @Override
            public int compare(DealCfd dealCfd, DealCfd otherCfd) {
                // Negating compareTo sorts newest first, so a deal opened at 12:05 is placed above
                // one opened at 12:00.
                return dealCfd.created_at.compareTo(otherCfd.created_at) * -1;
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public CfdBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        CfdBaseViewHolder viewHolder = null;
        // viewType is always 0 or 1, as produced by getItemViewType.
        switch (viewTypes.get(viewType)) {
            case HEADER:
                viewHolder = new CfdHeaderViewHolder(inflater.inflate(R.layout.adapter_item_history_header, viewGroup, false));
                break;
            case DEAL_CFD_CLOSED:
                viewHolder = new CfdViewHolder(inflater.inflate(R.layout.adapter_item_history_closed, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CfdBaseViewHolder viewHolder, int position) {
        // Header rows bind nothing. Every other row was created as a CfdViewHolder, so the cast
        // holds.
        switch (viewTypes.get(getItemViewType(position))) {
            case HEADER:
                break;
            default:
                bindCfdDeal((CfdViewHolder) viewHolder, position);
                break;
        }
    }

    /**
     * Fills one row from the deal at position minus one: with 3 deals, position 3 reads
     * cfds.get(2). It sets the open and close times, then the summary, then the status colours and
     * income.
     */
    private void bindCfdDeal(CfdViewHolder viewHolder, int position) {
        //position on the list always greater of deals on 1 because on top is header
        DealCfd cfd = cfds.get(position - 1);

        viewHolder.createdDate.setText(dayMonthFormat.format(cfd.created_at));
        viewHolder.createdTime.setText(timeFormat.format(cfd.created_at));

        // Finish time comes from closed_at.
        viewHolder.finishedDate.setText(dayMonthFormat.format(cfd.closed_at));
        viewHolder.finishedTime.setText(timeFormat.format(cfd.closed_at));

        viewHolder.name.setText(cfd.name);

        bindDealSummary(viewHolder, cfd);
        // Tie shows orange, lost shows grey, and any other status shows yellow. Every status
        // displays getIncome: non-lost statuses in the won colour and lost in white.
        if (!cfd.status.equals(DealBase.Status.lost)) {
            if (cfd.status.equals(DealBase.Status.tie)) {
                viewHolder.icon.setBackgroundResource(R.drawable.circle_background_orange);
            } else {
                viewHolder.icon.setBackgroundResource(R.drawable.circle_background_yellow);
            }
            viewHolder.payment.setTextColor(ViewUtils.getColor2(context, R.color.colorHistoryWonText));
            viewHolder.payment.setText(currencyFormatter.formatAmount(cfd.getIncome()));
        } else {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_background_grey);
            viewHolder.payment.setTextColor(ViewUtils.getColor2(context, R.color.white));
            viewHolder.payment.setText(currencyFormatter.formatAmount(cfd.getIncome()));
        }

    }

    @Override
    public int getItemCount() {
        //On top of deals we have header
        return cfds.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The header returns -1 and a deal row returns its deal's id, so position 2 gives
        // cfds.get(1).id. return 0 is reached only if the switch matches neither case.
        switch (viewTypes.get(getItemViewType(position))) {
            case HEADER:
                return -1;
            case DEAL_CFD_CLOSED:
                return cfds.get(position - 1).id;
        }
        return 0;
    }

    /**
     * HEADER's value 0 is also the header's position, so position 0 is the header and positions 1
     * and above are deals.
     */
    @Override
    public int getItemViewType(int position) {
        //Only the first position holds the header, the rest are closed deals
        if (position == CfdItemType.HEADER.getValue()) {
            return CfdItemType.HEADER.getValue();
        } else {
            return CfdItemType.DEAL_CFD_CLOSED.getValue();
        }
    }

    /**
     * Shared supertype that lets this adapter return either holder kind.
     */
    abstract class CfdBaseViewHolder extends RecyclerView.ViewHolder {
        CfdBaseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row views, found once at creation and not changed by binding.
     */
    class CfdHeaderViewHolder extends CfdBaseViewHolder {
        LinearLayout container;
        TextView title;
        List<TextView> headers;

        CfdHeaderViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            title = view.findViewById(R.id.title);

            // Fixed-size list of the six column header views, in order from header_0 to header_5.
            headers = Arrays.asList((TextView) view.findViewById(R.id.header_0),
                    (TextView) view.findViewById(R.id.header_1),
                    (TextView) view.findViewById(R.id.header_2),
                    (TextView) view.findViewById(R.id.header_3),
                    (TextView) view.findViewById(R.id.header_4),
                    (TextView) view.findViewById(R.id.header_5));
        }

    }

    /**
     * Caches the deal row's views. It uses the same layout as HistoryBinAdapter's deal rows.
     */
    class CfdViewHolder extends CfdBaseViewHolder {
        private TextView name;
        private TextView dealType;
        private TextView createdDate;
        private TextView createdTime;
        private TextView finishedDate;
        private TextView finishedTime;
        private TextView bet;
        private TextView payment;
        private ImageView arrow;
        private ImageView icon;

        CfdViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            dealType = (TextView) view.findViewById(R.id.deal_type);
            createdDate = (TextView) view.findViewById(R.id.created_date);
            createdTime = (TextView) view.findViewById(R.id.created_time);
            finishedDate = (TextView) view.findViewById(R.id.finished_date);
            finishedTime = (TextView) view.findViewById(R.id.finished_time);
            bet = (TextView) view.findViewById(R.id.bet);
            payment = (TextView) view.findViewById(R.id.payment);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            icon = (ImageView) view.findViewById(R.id.icon);
        }
    }

    /**
     * Writes the name, a green up arrow for a call trend or a red down arrow for any other trend,
     * and the stake in the current currency.
     */
    private void bindDealSummary(CfdViewHolder viewHolder, DealCfd dealCfd) {
        viewHolder.name.setText(dealCfd.name);
        viewHolder.arrow.setImageResource(DealBase.Trend.call == dealCfd.trend ?
                R.drawable.wrapper_ic_arrow_drop_up_green_24dp : R.drawable.wrapper_ic_arrow_drop_down_red_24dp);
        viewHolder.bet.setText(currencyFormatter.formatAmount(dealCfd.amount));
    }


    /**
     * The values serve as RecyclerView view-type ints, and HEADER's value also marks the header
     * position.
     */
    enum CfdItemType {
        HEADER(0), DEAL_CFD_CLOSED(1);

        private final int mValue;

        private CfdItemType(final int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
