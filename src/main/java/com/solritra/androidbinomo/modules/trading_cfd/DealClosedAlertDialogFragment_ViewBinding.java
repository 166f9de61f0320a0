/*
 * Wires a DealClosedAlertDialogFragment to its inflated layout. The constructor assigns the
 * payment text view and resolves the accent and loss colors into the target's fields. unbind
 * releases the view reference and may be called once; a second call throws.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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

    // Throws if the layout has no payment view of that type, so the layout id and the field type
    // must stay in step.
    target.mPayment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'mPayment'", RobotoTextView.class);
    Context context = source.getContext();
    target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.mColorDealLose = ContextCompat.getColor(context, R.color.colorDealLose);
  }

  @Override
  public void unbind() {
    DealClosedAlertDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is cleared; the color ints stay on the target.
    target.mPayment = null;
  }
}
