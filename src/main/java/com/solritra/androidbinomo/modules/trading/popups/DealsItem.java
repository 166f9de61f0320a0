/*
 * Popup entry of type DEALS that shows a total amount formatted in the adapter's currency, a count
 * badge and highlight colours, then starts the card's auto-dismiss timer on every bind.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.helpers.CurrencyFormatter;

class DealsItem extends PopupItem {

    long totalAmount;

    DealsItem(PopupListAdapter adapter) {
        super(adapter);
        type = PopupType.DEALS;
    }

    @Override
    public void bind(PopupViewHolder viewholder) {
        DealsViewHolder holder = (DealsViewHolder)viewholder;
        holder.setMoney(CurrencyFormatter.formatAmount(new CurrencyFormatter(adapter.getCurrency()), totalAmount));
        holder.setCount(position);
        holder.setHighlighted(totalAmount > 0);
        holder.scheduleDismiss();
    }

}
