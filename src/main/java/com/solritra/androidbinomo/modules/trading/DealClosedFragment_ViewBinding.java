/*
 * Binder for DealClosedFragment. The constructor looks up five required views in the inflated
 * layout and assigns them to the fragment's fields. unbind nulls each one so the fragment no
 * longer holds the view tree, and after that this binder cannot be used again.
 */
package com.solritra.androidbinomo.modules.trading;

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

    // Each lookup throws when the id is missing or the view has another type, naming the field
    // from the quoted text.
    target.mSurface = Utils.findRequiredViewAsType(source, R.id.chart_surface, "field 'mSurface'", DealClosedChartSurface.class);
    target.mAsset = Utils.findRequiredViewAsType(source, R.id.asset, "field 'mAsset'", RobotoTextView.class);
    target.mInvestment = Utils.findRequiredViewAsType(source, R.id.investment, "field 'mInvestment'", RobotoTextView.class);
    target.mIcomeLabel = Utils.findRequiredViewAsType(source, R.id.income_label, "field 'mIcomeLabel'", RobotoTextView.class);
    target.mIncomeValue = Utils.findRequiredViewAsType(source, R.id.income_value, "field 'mIncomeValue'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    DealClosedFragment target = this.target;
    // Calling unbind a second time throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurface = null;
    target.mAsset = null;
    target.mInvestment = null;
    target.mIcomeLabel = null;
    target.mIncomeValue = null;
  }
}
