/*
 * Shows open CFD deals in a RecyclerView with two row layouts: a normal row and a confirmation
 * row. The deal list and a parallel list of pending flags are static fields, so every adapter
 * instance shares them, and the constructor replaces both. Index i in one list always refers to
 * the deal at index i in the other. Pressing close on a normal row sets its flag to true and asks
 * the listener to refresh, which rebinds the row as a confirmation. There, no clears the flag
 * again, and yes hands the position and the deal list to the listener.
 */
package com.solritra.androidbinomo.modules.history.active_history_cfd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.history.DealsListView;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActiveDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copies the given deals into fresh copy-on-write lists and gives each deal a false pending
     * flag, so every row starts as a normal row.
     */
    ActiveDealsAdapter(List<? extends DealCfd> deals, Context context, CurrencyFormatter formatter, DealsListView listener) {
        this.listener = listener;
        this.context = context;
        this.formatter = formatter;
        ActiveDealsAdapter.deals = new CopyOnWriteArrayList<>();
        ActiveDealsAdapter.pendingStates = new CopyOnWriteArrayList<>();
        ActiveDealsAdapter.deals.addAll(deals);
        for (int i = 0; i < ActiveDealsAdapter.deals.size(); i++) {
            pendingStates.add(false);
        }
    }

    private Context context;
    /**
     * Iterators of a copy-on-write list read a snapshot, so the loop in updateRevenue does not
     * fail if the list changes while it runs.
     */
    private static CopyOnWriteArrayList<DealCfd> deals;
    /**
     * Kept the same length and order as deals; true means the row is waiting for the user to
     * confirm the close.
     */
    private static CopyOnWriteArrayList<Boolean> pendingStates;
    private static final int TYPE_ACTIVE_DEAL = 0;
    private static final int TYPE_SURE_DEAL = 1;
    private CurrencyFormatter formatter;
    private DealsListView listener;

    @Override
    public int getItemViewType(int position) {
        // Only the pending flag picks the layout, so changing the flag and refreshing swaps the
        // row between the two holder types.
        if (pendingStates.get(position))
            return TYPE_SURE_DEAL;
        else
            return TYPE_ACTIVE_DEAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDealViewHolder(parent, viewType);
    }

    /**
     * Any view type other than TYPE_ACTIVE_DEAL gets the confirmation layout.
     */
    public BaseDealViewHolder createDealViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ACTIVE_DEAL) {
            itemView = inflater.inflate(R.layout.adapter_item_active_deals_cfd, parent, false);
            return new ActiveDealViewHolder(itemView, listener);
        } else {
            itemView = inflater.inflate(R.layout.adapter_item_active_deals_sure_cfd, parent, false);
            return new SureDealViewHolder(itemView, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseDealViewHolder) holder, position);
    }

    public void bindViewHolder(BaseDealViewHolder viewHolder, int position) {
        // getItemViewType already chose the holder type from the pending flag, so the holder type
        // decides which bind method runs.
        if (viewHolder instanceof ActiveDealViewHolder) {
            bindActiveDeal((ActiveDealViewHolder) viewHolder, position);
        } else {
            bindSureDeal((SureDealViewHolder) viewHolder, position);
        }
    }

    private void bindActiveDeal(ActiveDealViewHolder viewHolder, int position) {
        if (deals.get(position).revenue != null) {
            long revenue = deals.get(position).revenue;
            // A deal counts as profit only when revenue is strictly above the invested amount.
            // With amount 1000, revenue 1200 shows accent text and revenue 1000 shows white. The
            // full revenue, not the difference, is shown in both cases.
            boolean profit = revenue - deals.get(position).amount > 0;
            if (profit) {
                viewHolder.totalProfitValue.setTextColor(context.getResources().getColor(R.color.colorAccent));
                viewHolder.totalProfitValue.setText(CurrencyFormatter.formatAmount(formatter,revenue));
            } else {
                viewHolder.totalProfitValue.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.totalProfitValue.setText(CurrencyFormatter.formatAmount(formatter,revenue));
            }
        } else {
            // Clears any text a recycled holder may still show from another deal.
            viewHolder.totalProfitValue.setText("");
        }
        viewHolder.investmentValue.setText(CurrencyFormatter.formatAmountPrecision(formatter,deals.get(position).amount,true));
        viewHolder.multiplierValue.setText("x" + deals.get(position).leverage);
        viewHolder.ricValue.setText(deals.get(position).asset_name);
        // Only put deals change the arrow background. Other trends get the layout's default back.
        if (deals.get(position).trend == DealBase.Trend.put) {
            viewHolder.arrow.setBackgroundResource(R.drawable.wrapper_ic_arrow_drop_down_red_24dp);
        } else {
            // defaultArrowBackground was read in the holder constructor, before any bind changed
            // it.
            viewHolder.arrow.setBackgroundDrawable(viewHolder.defaultArrowBackground);
        }
        DateFormat format = getDateFormat(Locale.getDefault());
        viewHolder.dateValue.setText(format.format(deals.get(position).created_at));
    }

    /**
     * Takes the locale's short date pattern and strips the year along with the separators next to
     * it. For example, dd.MM.yy becomes dd.MM and M/d/yy becomes M/d. A new formatter is built on
     * every bind.
     */
    private DateFormat getDateFormat(Locale locale) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.SHORT, locale);
        String pattern = format.toPattern();
        pattern = pattern.replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", "");
        format.applyPattern(pattern);
        return format;
    }

    private void bindSureDeal(SureDealViewHolder viewHolder, int position) {
        if (deals.get(position).revenue != null) {
            long revenue = deals.get(position).revenue;
            // Puts the formatted expected revenue into the take_money string; with no revenue yet,
            // the text is cleared.
            viewHolder.takeInvestmentText.setText(context.getString(R.string.take_money, CurrencyFormatter.formatAmount(formatter,revenue)));
        } else {
            viewHolder.takeInvestmentText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    /**
     * Appends a false flag so both lists stay aligned, and the new deal shows as a normal row.
     */
    public void addDeal(DealCfd deal) {
        deals.add(deal);
        pendingStates.add(false);
        notifyDataSetChanged();
    }

    public void removeDeal(DealCfd deal) {
        for (int i = 0; i < deals.size(); i++) {
            // Only the first deal with a matching uuid is removed. If nothing matches, the lists
            // stay unchanged but the refresh still runs.
            if (deal.uuid.equals(deals.get(i).uuid)) {
                // Both lists lose the same index, so later flags stay paired with their deals.
                pendingStates.remove(i);
                deals.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    void updateRevenue(String uuid, long revenue) {
        for (DealCfd deal : deals) {
            if (uuid.equals(deal.uuid)) {
                // Compares by value after unboxing, and refreshes only when the revenue is new or
                // has changed; a repeated 1500 for the same uuid does nothing.
                if (deal.revenue == null || deal.revenue != revenue) {
                    deal.revenue = revenue;
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }


    /**
     * Normal row: shows the deal's fields, and its close button starts the confirmation step.
     */
    static class ActiveDealViewHolder extends BaseDealViewHolder implements View.OnClickListener {
        RobotoTextView ricValue;
        RobotoTextView investmentValue;
        RobotoTextView multiplierValue;
        RobotoTextView totalProfitValue;
        RobotoTextView dateValue;
        ImageView arrow;
        Drawable defaultArrowBackground;
        RobotoButton closeButton;
        DealsListView listener;

        ActiveDealViewHolder(View itemView, DealsListView listener) {
            super(itemView);
            this.listener = listener;
            ricValue = (RobotoTextView) itemView.findViewById(R.id.ric_value);
            investmentValue = (RobotoTextView) itemView.findViewById(R.id.investment_value);
            multiplierValue = (RobotoTextView) itemView.findViewById(R.id.multiplier_value);
            totalProfitValue = (RobotoTextView) itemView.findViewById(R.id.total_profit_value);
            dateValue = (RobotoTextView) itemView.findViewById(R.id.date_value);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            // Saved before any bind so that bindActiveDeal can restore it on recycled rows.
            defaultArrowBackground = arrow.getBackground();
            closeButton = (RobotoButton) itemView.findViewById(R.id.close_button);
            closeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is being removed or not laid out yet, so the click is
            // ignored.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Marks the row as pending. The listener's refresh then makes getItemViewType return
            // the confirmation type for it.
            pendingStates.set(this.getAdapterPosition(), true);
            listener.onDealCountChanged(this.getAdapterPosition());
        }
    }

    /**
     * Confirmation row: no turns it back into a normal row, and yes passes the position with the
     * whole shared deal list so the listener can pick the deal.
     */
    static class SureDealViewHolder extends BaseDealViewHolder implements View.OnClickListener {
        RobotoButton yesButton;
        RobotoButton noButton;
        RobotoTextView takeInvestmentText;
        DealsListView listener;

        SureDealViewHolder(View itemView, DealsListView listener) {
            super(itemView);
            this.listener = listener;
            takeInvestmentText = (RobotoTextView) itemView.findViewById(R.id.take_investment);
            noButton = (RobotoButton) itemView.findViewById(R.id.no_button);
            yesButton = (RobotoButton) itemView.findViewById(R.id.yes_button);
            noButton.setOnClickListener(this);
            yesButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()) {
                case R.id.no_button:
                    pendingStates.set(this.getAdapterPosition(), false);
                    listener.onDealCountChanged(this.getAdapterPosition());
                    break;
                case R.id.yes_button:
                    // The flag stays true here; the row goes away only when the deal is removed
                    // from the adapter.
                    listener.onDealsLoaded(this.getAdapterPosition(), deals);
                    break;
            }
        }
    }

    /**
     * Common base so that createDealViewHolder and bindViewHolder can handle either row type.
     */
    abstract static class BaseDealViewHolder extends RecyclerView.ViewHolder {

        BaseDealViewHolder(View itemView) {
            super(itemView);
        }
    }
}
