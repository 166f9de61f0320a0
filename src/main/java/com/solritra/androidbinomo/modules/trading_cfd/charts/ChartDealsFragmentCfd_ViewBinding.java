/*
 * Butter Knife binding for ChartDealsFragmentCfd. It finds three views and routes taps on the
 * close-deals background to onCloseButtonClick through a debouncing listener. unbind clears the
 * fields and detaches that listener, and it may run only once.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ChartDealsFragmentCfd_ViewBinding implements Unbinder {
  private ChartDealsFragmentCfd target;

  /**
   * The tapped background has no field on the fragment, so this reference is the only way to
   * detach its listener.
   */
  private View closeDealsView;

  public ChartDealsFragmentCfd_ViewBinding(final ChartDealsFragmentCfd target, View source) {
    this.target = target;

    View view;
    target.mExpectedIncomeValue = Utils.findRequiredViewAsType(source, R.id.total_profit_value, "field 'mExpectedIncomeValue'", RobotoTextView.class);
    target.mExpectedIncomeLayout = Utils.findRequiredViewAsType(source, R.id.total_profit_layout, "field 'mExpectedIncomeLayout'", RelativeLayout.class);
    target.mDealsAmount = Utils.findRequiredViewAsType(source, R.id.deals_amount, "field 'mDealsAmount'", RobotoTextView.class);
    view = Utils.findRequiredView(source, R.id.close_deals_background, "method 'onCloseButtonClick'");
    closeDealsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChartDealsFragmentCfd target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpectedIncomeValue = null;
    target.mExpectedIncomeLayout = null;
    target.mDealsAmount = null;

    closeDealsView.setOnClickListener(null);
    closeDealsView = null;
  }
}
