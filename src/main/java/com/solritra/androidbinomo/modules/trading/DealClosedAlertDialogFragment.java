/*
 * Shows an alert dialog with the payout of a closed deal. newInstance packs the payment, currency
 * and win flag into the fragment arguments, and onCreate reads them back into fields and builds a
 * CurrencyFormatter. onCreateDialog then inflates the layout, binds the view and colours through
 * ButterKnife, and writes the formatted payment in a colour chosen by the outcome.
 */
package com.solritra.androidbinomo.modules.trading;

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
  private long payment;
  private CurrencyFormatter currencyFormatter;
  private boolean won;
  @BindView(R.id.payment) RobotoTextView mPayment;
  @BindColor(R.color.colorAccent) int mColorAccent;
  @BindColor(R.color.colorDealLose) int mColorDealLose;

  /**
   * The values go in a Bundle rather than constructor parameters because the system recreates
   * fragments through the no-argument constructor and restores only their arguments.
   */
  public static DealClosedAlertDialogFragment newInstance(long payment, Currency currency,
      boolean won) {
    DealClosedAlertDialogFragment fragment = new DealClosedAlertDialogFragment();
    Bundle args = new Bundle();
    args.putLong("payment", payment);
    args.putSerializable("currency", currency);
    args.putBoolean("won", won);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Currency currency = (Currency) getArguments().getSerializable("currency");
    // currencyFormatter is only built when a currency argument was supplied; onCreateDialog uses
    // it directly.
    if (currency != null) {
      currencyFormatter = new CurrencyFormatter(currency);
    }
    won = getArguments().getBoolean("won");
    payment = getArguments().getLong("payment");
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    final View dialogView =
        inflater.inflate(R.layout.fragment_dialog_alert_deal_finished, null, false);
    // Binding must come before the next lines, since mPayment and both colour fields are assigned
    // by the binding.
    ButterKnife.bind(this, dialogView);
    mPayment.setText(currencyFormatter.formatAmount(payment));
    // A won deal shows colorAccent and a lost one colorDealLose, for example won=false gives the
    // lose colour.
    mPayment.setTextColor(won ? mColorAccent : mColorDealLose);
    // The OK button has a null listener, so tapping it just dismisses the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setCancelable(true)
        .setPositiveButton(android.R.string.ok, null)
        .setTitle(R.string.position_is_closed)
        .setView(dialogView);
    return builder.create();
  }
}
