/*
 * Shows a dialog that reports a closed position and its payment. onCreate reads a currency, a win
 * flag and a payment amount from the fragment arguments. onCreateDialog then inflates the layout,
 * binds its view and colours through ButterKnife, shows the formatted amount and wraps it in an
 * AlertDialog. onCreateDialog depends on the state that onCreate sets, so onCreate must run first.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealClosedAlertDialogFragment extends BaseDialogFragment {

    private boolean won;
    private long paymentAmount;

    private CurrencyFormatter currencyFormatter;

    @BindView(R.id.payment)
    RobotoTextView mPayment;

    @BindColor(R.color.colorAccent)
    int mColorAccent;

    @BindColor(R.color.colorDealLose)
    int mColorDealLose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Currency currency = (Currency) getArguments().getSerializable("currency");
        // onCreateDialog needs a "currency" argument, because the formatter is only built here
        // when that argument is present.
        if (currency != null) {
            currencyFormatter = new CurrencyFormatter(currency);
        }

        won = getArguments().getBoolean("won");
        paymentAmount = getArguments().getLong("payment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_alert_deal_finished, null, false);
        // Binding must come before the next lines, since mPayment and both colours stay unset
        // until then.
        ButterKnife.bind(this, root);
        mPayment.setText(currencyFormatter.formatAmount(paymentAmount));
        // A won deal is shown in the accent colour, and any other deal in the loss colour.
        mPayment.setTextColor(won ? mColorAccent : mColorDealLose);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .setTitle(R.string.position_is_closed)
                .setView(root)
                .create();
        return dialog;
    }
}
