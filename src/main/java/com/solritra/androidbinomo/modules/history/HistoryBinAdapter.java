/*
 * Feeds a RecyclerView with the closed DealBin history. Position 0 is always a header row, and
 * each later position shows one deal, newest first. addBins appends deals, re-sorts the whole list
 * by created_at descending and refreshes; clear empties the list. getItemViewType picks header or
 * deal from the position alone. onCreateViewHolder, onBindViewHolder and getItemId turn that int
 * back into an enum through viewTypes, then pick a holder or read the deal at position minus one.
 * setCurrency swaps the formatter behind the stake and payout text and redraws on the main thread.
 */
package com.solritra.androidbinomo.modules.history;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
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

public class HistoryBinAdapter extends RecyclerView.Adapter<HistoryBinAdapter.BinBaseViewHolder> {

    /**
     * Maps each int view type back to its enum so the switches can work on the enum. Only 0 and 1
     * are keys, which are the only values getItemViewType returns.
     */
    private static final HashMap <Integer, BinItemType> viewTypes = new HashMap <Integer, BinItemType>() {{
        put(BinItemType.HEADER.getValue(), BinItemType.HEADER);
        put(BinItemType.DEAL_BIN_CLOSED.getValue(), BinItemType.DEAL_BIN_CLOSED);
    }};

    /**
     * Static, so shared by every instance of this adapter class. Each constructor call replaces
     * both with new formatters for the current default locale.
     */
    private static SimpleDateFormat dayMonthFormat;
    private static SimpleDateFormat timeFormat;

    private List<DealBin> bins = new ArrayList<>();
    /**
     * Starts with a formatter for a default-constructed Currency until setCurrency supplies the
     * real one.
     */
    private CurrencyFormatter currencyFormatter = new CurrencyFormatter(new Currency());

    /**
     * Used only to resolve payout text colours in bindBinDeal.
     */
    private Context context;

    HistoryBinAdapter(Context context) {
        this.context = context;
        dayMonthFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    /**
     * Rebuilds the formatter only when the ISO code differs, so repeated calls with the same
     * currency cause no redraw. The refresh is posted to the main looper, so it runs on the UI
     * thread whichever thread calls this, and it happens after this method returns.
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
        bins.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so paged loads add each page here and call clear first to
     * start over. Because the whole list is re-sorted after every add, the order in which pages
     * arrive does not matter.
     */
    void addBins(List <? extends DealBin> newBins) {
        bins.addAll(newBins);
        Collections.sort(bins, new Comparator <DealBin>() {
            @Override
            public int compare(DealBin o1, DealBin o2) {
                // Negating compareTo gives descending order: a deal created at 12:05 sorts before
                // one created at 12:00, so the newest deal sits at position 1, just under the
                // header.
                return o1.created_at.compareTo(o2.created_at) * -1;
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public BinBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        BinBaseViewHolder viewHolder = null;
        // viewType comes from getItemViewType, so here it is always 0 or 1.
        switch (viewTypes.get(viewType)) {
            case HEADER:
                AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "create view holder HEADER");
                viewHolder = new BinHeaderViewHolder(inflater.inflate(R.layout.adapter_item_history_header, viewGroup, false));
                break;
            case DEAL_BIN_CLOSED:
                AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "create view holder CLOSEDEAL");
                viewHolder = new BinViewHolder(inflater.inflate(R.layout.adapter_item_history_closed, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BinBaseViewHolder viewHolder, int position) {
        // The HEADER case binds nothing. Any other type is a deal row, so the cast matches the
        // BinViewHolder that onCreateViewHolder made for that type.
        switch (viewTypes.get(getItemViewType(position))) {
            case HEADER:
                AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "Binding HEADER");
                break;
            default:
                AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "Binding CLOSEDEAL");
                bindBinDeal((BinViewHolder) viewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        //On top of deals we have header
        return bins.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The header returns -1. A deal row returns the id of the deal at position minus one, so
        // position 3 gives bins.get(2).id. The final return 0 is reached only if neither case
        // matches.
        switch (viewTypes.get(getItemViewType(position))) {
            case HEADER:
                AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "Get item id HEADER");
                return -1;
            case DEAL_BIN_CLOSED:
                AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "Get item id CLOSEDEAL");
                return bins.get(position - 1).id;
        }
        return 0;
    }

    /**
     * Relies on HEADER's value 0 being the same as the header's position 0; any position from 1
     * up, such as 5, yields DEAL_BIN_CLOSED.
     */
    @Override
    public int getItemViewType(int position) {
        //Only the first position holds the header, the rest are closed deals
        if (position == BinItemType.HEADER.getValue()) {
            AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "Get item View Type HEADER");
            return BinItemType.HEADER.getValue();
        } else {
            AppLog.log(Log.DEBUG, HistoryBinAdapter.class, "Get item View Type DEALCLOSE");
            return BinItemType.DEAL_BIN_CLOSED.getValue();
        }
    }

    /**
     * Common supertype, so one adapter can hand out both header and deal holders.
     */
    abstract class BinBaseViewHolder extends RecyclerView.ViewHolder {
        BinBaseViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Holds the header row's views, looked up once at creation; onBindViewHolder sets nothing on
     * them.
     */
    class BinHeaderViewHolder extends BinBaseViewHolder {
        LinearLayout container;
        TextView title;
        List <TextView> headers;

        BinHeaderViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            title = view.findViewById(R.id.title);
            // Fixed-size list of the six column header views, in id order from header_0 to
            // header_5.
            headers = Arrays.asList(
                    (TextView) view.findViewById(R.id.header_0),
                    (TextView) view.findViewById(R.id.header_1),
                    (TextView) view.findViewById(R.id.header_2),
                    (TextView) view.findViewById(R.id.header_3),
                    (TextView) view.findViewById(R.id.header_4),
                    (TextView) view.findViewById(R.id.header_5)
            );
        }
    }

    /**
     * Caches the deal row's views so that binding does no lookups. It uses the same layout as
     * HistoryCfdAdapter's deal rows.
     */
    class BinViewHolder extends BinBaseViewHolder {
        private TextView name;
        private TextView createdDate;
        private TextView createdTime;
        private TextView finishedDate;
        private TextView finishedTime;
        private TextView bet;
        private TextView payment;
        private ImageView arrow;
        private ImageView icon;

        BinViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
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
     * Fills one deal row in order: opening and closing timestamps, then the summary, then the
     * status-dependent icon and payout. With 3 deals getItemCount is 4, and position 3 reads
     * bins.get(2).
     */
    private void bindBinDeal(BinViewHolder viewHolder, int position) {
        //position on the list always greater of deals on 1 because on top is header
        DealBin bin = bins.get(position - 1);

        viewHolder.createdDate.setText(dayMonthFormat.format(bin.created_at));
        viewHolder.createdTime.setText(timeFormat.format(bin.created_at));

        // The finish time comes from close_quote_created_at.
        viewHolder.finishedDate.setText(dayMonthFormat.format(bin.close_quote_created_at));
        viewHolder.finishedTime.setText(timeFormat.format(bin.close_quote_created_at));

        bindDealSummary(viewHolder, bin);
        // Lost, and any status other than won, shows grey with a zero payout in white. Only won
        // shows a payout taken from the deal.
        if (DealBase.Status.lost == bin.status) {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_background_grey);
            viewHolder.payment.setText(currencyFormatter.formatAmount(0l));
            viewHolder.payment.setTextColor(ViewUtils.getColor2(context, R.color.white));

        } else if (DealBase.Status.won == bin.status) {
            Long payment = null;
            try {
                // payment is a string. Parsing it as a double and then taking longValue truncates,
                // so "150.75" becomes 150. An unparsable string leaves payment null.
                payment = Double.valueOf(Double.parseDouble(bin.payment)).longValue();
            } catch (NumberFormatException e) {
            }
            // Orange when the payout equals the stake, for example amount 100 with payment
            // "100.0". Yellow when they differ or when parsing failed.
            if (payment != null && bin.amount.equals(payment)) {
                viewHolder.icon.setBackgroundResource(R.drawable.circle_background_orange);
            } else {
                viewHolder.icon.setBackgroundResource(R.drawable.circle_background_yellow);
            }
            viewHolder.payment.setText(currencyFormatter.formatAmount(payment));
            viewHolder.payment.setTextColor(ViewUtils.getColor2(context, R.color.colorHistoryWonText));
        } else {
            viewHolder.icon.setBackgroundResource(R.drawable.circle_background_grey);
            viewHolder.payment.setText(currencyFormatter.formatAmount(0l));
            viewHolder.payment.setTextColor(ViewUtils.getColor2(context, R.color.white));
        }

    }

    /**
     * Used for every deal row. It sets the asset name, a green up arrow for a call trend or a red
     * down arrow for any other trend, and the stake formatted in the current currency.
     */
    private void bindDealSummary(BinViewHolder viewHolder, DealBin dealBin) {
        viewHolder.name.setText(dealBin.asset_name);
        viewHolder.arrow.setImageResource(DealBase.Trend.call == dealBin.trend ?
                R.drawable.wrapper_ic_arrow_drop_up_green_24dp : R.drawable.wrapper_ic_arrow_drop_down_red_24dp);
        viewHolder.bet.setText(currencyFormatter.formatAmount(dealBin.amount));
    }


    /**
     * The values serve as RecyclerView view-type ints, and HEADER's value also serves as the
     * header's position.
     */
    enum BinItemType {
        HEADER(0), DEAL_BIN_CLOSED(1);

        private final int mValue;

        private BinItemType(final int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
