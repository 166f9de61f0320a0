/*
 * Connects DealsClosedFragment's chart, asset, investment and income views, and resolves its
 * success color from the accent resource. Every lookup is required, so a layout lacking any id
 * throws during construction. unbind nulls the view fields once and throws if called again.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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

    target.mChartSurface = Utils.findRequiredViewAsType(source, R.id.chart_surface, "field 'mChartSurface'", DealClosedChartSurface.class);
    target.mAsset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'mAsset'", RobotoTextView.class);
    target.mInvestment = Utils.findRequiredViewAsType(source, R.id.investment, "field 'mInvestment'", RobotoTextView.class);
    target.mIncome = Utils.findRequiredViewAsType(source, R.id.income_value, "field 'mIncome'", RobotoTextView.class);
    // The success color comes from colorAccent, the same color the dialogs use for a win.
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
    // The color int is left as it is; only the view references are released.
    target.mIncome = null;
  }
}
