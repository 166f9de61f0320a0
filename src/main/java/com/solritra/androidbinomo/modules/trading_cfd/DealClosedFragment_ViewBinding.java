/*
 * Connects DealClosedFragment's five view fields to the views found by id in its layout, and
 * clears them again on unbind. Each lookup is required, so construction throws if any id is absent
 * or has another view type. The target reference doubles as the bound flag: unbind nulls it first
 * and throws if it is already null.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.DealClosedChartSurface;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealClosedFragment_ViewBinding implements Unbinder {
  private DealClosedFragment target;

  public DealClosedFragment_ViewBinding(DealClosedFragment target, View source) {
    this.target = target;

    target.mSurface = Utils.findRequiredViewAsType(source, R.id.chart_surface, "field 'mSurface'", DealClosedChartSurface.class);
    target.mAsset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'mAsset'", RobotoTextView.class);
    target.mInvestment = Utils.findRequiredViewAsType(source, R.id.investment, "field 'mInvestment'", RobotoTextView.class);
    target.mIcomeLabel = Utils.findRequiredViewAsType(source, R.id.income_label, "field 'mIcomeLabel'", RobotoTextView.class);
    target.mIncomeValue = Utils.findRequiredViewAsType(source, R.id.income_value, "field 'mIncomeValue'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    DealClosedFragment target = this.target;
    // Guards against a second unbind, which would otherwise quietly repeat the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed view hierarchy be garbage collected while the
    // fragment object lives on.
    target.mSurface = null;
    target.mAsset = null;
    target.mInvestment = null;
    target.mIcomeLabel = null;
    target.mIncomeValue = null;
  }
}
