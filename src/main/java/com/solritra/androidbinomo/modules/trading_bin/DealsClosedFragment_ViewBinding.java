/*
 * Assigns DealsClosedFragment's four bound views through required, typed lookups and resolves its
 * success colour from the source view's context. unbind nulls the four view fields and leaves the
 * colour as it is.
 */
package com.solritra.androidbinomo.modules.trading_bin;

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
    // The colour is resolved once at bind time through ContextCompat, which also works on older
    // platform levels.
    target.mSuccessColor = ContextCompat.getColor(source.getContext(), R.color.colorAccent);
  }

  @Override
  public void unbind() {
    DealsClosedFragment target = this.target;
    // The binding is single-use; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChartSurface = null;
    target.mAsset = null;
    target.mInvestment = null;
    target.mIncome = null;
  }
}
