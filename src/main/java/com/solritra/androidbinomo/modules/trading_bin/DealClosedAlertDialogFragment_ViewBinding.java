/*
 * Fills DealClosedAlertDialogFragment's payment view and two colour fields from an inflated view.
 * It also clears the view reference again on unbind.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealClosedAlertDialogFragment_ViewBinding implements Unbinder {
  private DealClosedAlertDialogFragment target;

  public DealClosedAlertDialogFragment_ViewBinding(DealClosedAlertDialogFragment target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id or the view is of another type.
    target.mPayment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'mPayment'", RobotoTextView.class);
    Context context = source.getContext();
    target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.mColorDealLose = ContextCompat.getColor(context, R.color.colorDealLose);
  }

  @Override
  public void unbind() {
    DealClosedAlertDialogFragment target = this.target;
    // A second unbind call throws. The colour fields are plain ints and are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayment = null;
  }
}
