/*
 * Assigns DealClosedAlertDialogFragment's payment view and two resolved colour ints from an
 * inflated view, and clears the view reference again on unbind. The colours are plain ints, so
 * unbind leaves them set.
 */
package com.solritra.androidbinomo.modules.trading;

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

    // findRequiredViewAsType throws if R.id.payment is absent or is not a RobotoTextView, using
    // the quoted text to name the field in the message.
    target.mPayment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'mPayment'", RobotoTextView.class);
    Context context = source.getContext();
    target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.mColorDealLose = ContextCompat.getColor(context, R.color.colorDealLose);
  }

  @Override
  public void unbind() {
    DealClosedAlertDialogFragment target = this.target;
    // A second unbind throws here because the first call dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayment = null;
  }
}
