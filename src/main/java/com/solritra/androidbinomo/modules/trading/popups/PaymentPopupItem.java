/*
 * Shows a payment result as a popup card: bind() takes the stored payment's status and amount,
 * formats the amount in the adapter's current currency and hands both to a PaymentViewHolder.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;

class PaymentPopupItem extends PopupItem {

    private PaymentWebServiceData payment;

    PaymentPopupItem(PopupListAdapter adapter, PaymentWebServiceData payment) {
        super(adapter);
        this.type = PopupType.PAYMENT;
        this.payment = payment;
    }

    @Override
    public void bind(PopupViewHolder holder) {
        PaymentViewHolder h = (PaymentViewHolder) holder;
        CurrencyFormatter formatter = new CurrencyFormatter(adapter.getCurrency());
        // The formatter is rebuilt on each bind, so a currency change shows the next time the card
        // is bound; the amount is cast to long before formatting.
        h.bind(payment.status, formatter.formatAmountPrecision((long) payment.amount, true));

    }

}
