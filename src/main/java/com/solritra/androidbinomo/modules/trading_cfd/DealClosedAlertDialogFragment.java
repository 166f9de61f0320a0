/*
 * Shows the result of a closed position in an alert dialog. onCreate reads the currency, the win
 * flag and the payment from the fragment arguments into fields. onCreateDialog then inflates the
 * layout, binds it, and shows the formatted payment in a win or loss color. The fragment lifecycle
 * runs onCreate before onCreateDialog, so the fields are filled first.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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

    @BindColor(R.color.colorAccent) int mColorAccent;
    @BindColor(R.color.colorDealLose) int mColorDealLose;

    @BindView(R.id.payment) RobotoTextView mPayment;

    private CurrencyFormatter currencyFormatter;
    private boolean won;
    private long payment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The currency is optional here, and currencyFormatter is built only when it is present.
        Currency currency = (Currency) getArguments().getSerializable("currency");
        if (currency != null) {
            currencyFormatter = new CurrencyFormatter(currency);
        }
        // Missing keys fall back to Bundle defaults: false for won and 0 for payment.
        won = getArguments().getBoolean("won");
        payment = getArguments().getLong("payment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_alert_deal_finished, null, false);
        ButterKnife.bind(this, root);
        mPayment.setText(currencyFormatter.formatAmount(payment));
        // A win gets the accent color; anything else gets the loss color, including when the won
        // flag was absent.
        mPayment.setTextColor(won ? mColorAccent : mColorDealLose);
        // The OK button has no listener, so it only dismisses the dialog; back and outside taps
        // also dismiss it because the dialog is cancelable.
        return new AlertDialog.Builder(getContext()).setCancelable(true).setPositiveButton(android.R.string.ok, null)
            .setTitle(R.string.position_is_closed)
            .setView(root)
            .create();
    }
}
