/*
 * Butter Knife binding for DealsFragment. The constructor finds five views in the inflated layout,
 * stores them in the fragment's fields, and routes taps on the two deal buttons to
 * onCreateDealUpClick and onCreateDealDownClick. unbind nulls those fields and detaches both click
 * listeners, and it may run only once.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.MultiplierPicker;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealsFragment_ViewBinding implements Unbinder {
  private DealsFragment target;

  /**
   * Kept here so unbind can detach the click listener after the fragment's own field has been
   * nulled.
   */
  private View createDealUpView;

  private View createDealDownView;

  public DealsFragment_ViewBinding(final DealsFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id; the quoted text names the field or method
    // in that error.
    target.mBetPicker = Utils.findRequiredViewAsType(source, R.id.bets_picker, "field 'mBetPicker'", BetPicker.class);
    view = Utils.findRequiredView(source, R.id.create_deal_up, "field 'createDealUpBtn' and method 'onCreateDealUpClick'");
    target.createDealUpBtn = Utils.castView(view, R.id.create_deal_up, "field 'createDealUpBtn'", FrameLayout.class);
    createDealUpView = view;
    // The debouncing listener drops taps that arrive close together, so a quick double tap does
    // not start two deals.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateDealUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_deal_down, "field 'createDealDownBtn' and method 'onCreateDealDownClick'");
    target.createDealDownBtn = Utils.castView(view, R.id.create_deal_down, "field 'createDealDownBtn'", FrameLayout.class);
    createDealDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateDealDownClick();
      }
    });
    target.multiplierLabel = Utils.findRequiredViewAsType(source, R.id.multiplier_label, "field 'multiplierLabel'", RobotoTextView.class);
    target.multiplierPicker = Utils.findRequiredViewAsType(source, R.id.multiplier_picker, "field 'multiplierPicker'", MultiplierPicker.class);
  }

  @Override
  public void unbind() {
    DealsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBetPicker = null;
    target.createDealUpBtn = null;
    target.createDealDownBtn = null;
    target.multiplierLabel = null;
    target.multiplierPicker = null;

    // Detached through the references kept here, because the fragment fields were cleared just
    // above.
    createDealUpView.setOnClickListener(null);
    createDealUpView = null;
    createDealDownView.setOnClickListener(null);
    createDealDownView = null;
  }
}
