/*
 * Binder for DealsClosedFragment. It assigns the chart surface and three text views from the
 * inflated layout and resolves the accent colour into mSuccessColor. unbind clears the view
 * fields, leaves the colour int set and refuses a second call.
 */
package com.solritra.androidbinomo.modules.trading;

import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.DealClosedChartSurface;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealsClosedFragment_ViewBinding implements Unbinder {
  private DealsClosedFragment target;

  public DealsClosedFragment_ViewBinding(DealsClosedFragment target, View source) {
    this.target = target;

    // A missing or mistyped view makes findRequiredViewAsType throw, naming the field from the
    // quoted text.
    target.mChartSurface = Utils.findRequiredViewAsType(source, R.id.chart_surface, "field 'mChartSurface'", DealClosedChartSurface.class);
    target.mAsset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'mAsset'", RobotoTextView.class);
    target.mInvestment = Utils.findRequiredViewAsType(source, R.id.investment, "field 'mInvestment'", RobotoTextView.class);
    target.mIncome = Utils.findRequiredViewAsType(source, R.id.income_value, "field 'mIncome'", RobotoTextView.class);
    // The colour is resolved through ContextCompat from the view's context, so it uses that
    // context's resource value.
    target.mSuccessColor = ContextCompat.getColor(source.getContext(), R.color.colorAccent);
  }

  @Override
  public void unbind() {
    DealsClosedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChartSurface = null;
    target.mAsset = null;
    target.mInvestment = null;
    target.mIncome = null;
  }
}
