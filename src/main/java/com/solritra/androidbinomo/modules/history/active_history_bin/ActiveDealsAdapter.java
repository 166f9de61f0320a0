/*
 * Shows active binary deals in a RecyclerView, one row per deal with asset name, invested amount,
 * current win and close time, plus a red down arrow for put trends. The RecyclerView callbacks
 * forward to createItemViewHolder and bindItem, which build and fill the rows. The deal list is a
 * static CopyOnWriteArrayList, so every adapter instance reads the same list and each constructor
 * replaces it. addDeal, removeDeal and updateWin change that list and call notifyDataSetChanged to
 * redraw the rows.
 */
package com.solritra.androidbinomo.modules.history.active_history_bin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.views.RobotoTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActiveDealsAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns ActiveDealsItemViewHolder,
        // which extends ActiveDealsBaseViewHolder.
        bindViewHolder((ActiveDealsBaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    static abstract class ActiveDealsBaseViewHolder extends RecyclerView.ViewHolder {
        ActiveDealsBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ActiveDealsItemViewHolder extends ActiveDealsBaseViewHolder {

        RobotoTextView ricValue;
        RobotoTextView investmentValue;
        RobotoTextView totalProfitValue;
        RobotoTextView closeTimeValue;
        ImageView arrow;
        Drawable defaultArrowBackground;

        ActiveDealsItemViewHolder(View itemView) {
            super(itemView);
            ricValue = itemView.findViewById(R.id.ric_value);
            investmentValue = itemView.findViewById(R.id.investment_value);
            totalProfitValue = itemView.findViewById(R.id.total_profit_value);
            closeTimeValue = itemView.findViewById(R.id.close_time_value);
            arrow = itemView.findViewById(R.id.arrow);
            // The arrow's layout background is kept so bindItem can restore it when a recycled row
            // that showed a put deal is reused for another trend.
            defaultArrowBackground = arrow.getBackground();
        }
    }

    private static CopyOnWriteArrayList<DealBin> deals;
    private Context context;
    private CurrencyFormatter formatter;

    ActiveDealsAdapter(List<? extends DealBin> deals, Context context, CurrencyFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
        // The given deals are copied into a new list, so later add and remove calls change only
        // this copy, and iteration in updateWin runs over a snapshot even if the list changes
        // meanwhile.
        ActiveDealsAdapter.deals = new CopyOnWriteArrayList<>();
        ActiveDealsAdapter.deals.addAll(deals);
    }


    public ActiveDealsBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ActiveDealsItemViewHolder(inflater.inflate(R.layout.adapter_item_active_deals_bin, parent, false));
    }

    public void bindViewHolder(ActiveDealsBaseViewHolder holder, int position) {
        bindItem((ActiveDealsItemViewHolder) holder, position);
    }

    private void bindItem(ActiveDealsItemViewHolder holder, int position) {
        // A null win shows an empty profit cell; a positive win is drawn in the accent colour and
        // zero or a negative win in white, e.g. win 0 shows white text.
        if (deals.get(position).win != null) {
            long win = deals.get(position).win;
            if (win > 0) {
                holder.totalProfitValue.setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.totalProfitValue.setText(CurrencyFormatter.formatAmount(formatter, win));
            } else {
                holder.totalProfitValue.setTextColor(context.getResources().getColor(R.color.white));
                holder.totalProfitValue.setText(CurrencyFormatter.formatAmount(formatter, win));
            }
        } else {
            holder.totalProfitValue.setText("");
        }
        holder.investmentValue.setText(CurrencyFormatter.formatAmountPrecision(formatter, deals.get(position).amount, true));
        holder.ricValue.setText(deals.get(position).asset_name);
        if (deals.get(position).trend == DealBase.Trend.put) {
            holder.arrow.setBackgroundResource(R.drawable.wrapper_ic_arrow_drop_down_red_24dp);
        } else {
            holder.arrow.setBackgroundDrawable(holder.defaultArrowBackground);
        }
        // The close time is formatted as 24-hour hours and minutes in the device locale, e.g.
        // 14:05, with a new SimpleDateFormat built on each bind.
        holder.closeTimeValue.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(deals.get(position).close_quote_created_at));
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    public void addDeal(DealBin deal) {
        deals.add(deal);
        notifyDataSetChanged();
    }

    public void removeDeal(DealBin deal) {
        // Deals are matched by id with equals rather than by object identity, and only the first
        // match is removed; a deal not in the list leaves it unchanged but still redraws the rows.
        for (int i = 0; i < deals.size(); i++) {
            if (deal.id.equals(deals.get(i).id)) {
                deals.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first deal with this id and stores the new win, redrawing only when the value
     * changed, e.g. a stored win of 150 receiving 150 causes no refresh while 200 does; an unknown
     * id does nothing.
     */
    void updateWin(long dealId, long win) {
        for(DealBin deal:deals){
            if(dealId == deal.id){
                // The null check comes first so that the comparison, which unboxes deal.win, never
                // runs on null.
                if(deal.win == null || deal.win != win){
                    deal.win = win;
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
