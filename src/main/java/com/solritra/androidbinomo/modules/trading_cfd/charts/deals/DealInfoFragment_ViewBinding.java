/*
 * Binds DealInfoFragment's four value text views and three click targets to views found under a
 * source view. Each click target gets a debouncing listener, so a rapid repeat tap is ignored, and
 * forwards to closeFragment, closeDeal or closeDealInfo. unbind clears every bound field and
 * listener and may run only once.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.deals;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealInfoFragment_ViewBinding implements Unbinder {
  private DealInfoFragment target;

  private View closeDealInfoView;

  private View closeButtonView;

  private View blockView;

  /**
   * Each required lookup fails, naming the given field or method, if its id is missing from the
   * source view.
   */
  public DealInfoFragment_ViewBinding(final DealInfoFragment target, View source) {
    this.target = target;

    View view;
    target.income = Utils.findRequiredViewAsType(source, R.id.profit_value, "field 'income'", RobotoTextView.class);
    target.investment = Utils.findRequiredViewAsType(source, R.id.investment_value, "field 'investment'", RobotoTextView.class);
    target.multiplier = Utils.findRequiredViewAsType(source, R.id.multiplier_value, "field 'multiplier'", RobotoTextView.class);
    target.autoClose = Utils.findRequiredViewAsType(source, R.id.autoclose_value, "field 'autoClose'", RobotoTextView.class);
    view = Utils.findRequiredView(source, R.id.close_deal_info_view, "method 'closeFragment'");
    closeDealInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'closeDeal'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.block_view, "method 'closeDealInfo'");
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDealInfo();
      }
    });
  }

  @Override
  public void unbind() {
    DealInfoFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.income = null;
    target.investment = null;
    target.multiplier = null;
    target.autoClose = null;

    // Listeners are cleared so the views stop holding this binding and its target.
    closeDealInfoView.setOnClickListener(null);
    closeDealInfoView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    blockView.setOnClickListener(null);
    blockView = null;
  }
}
