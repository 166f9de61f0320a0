/*
 * Page that shows one closed deal. onCreate reads a Parcelable DealBin from the "deal" argument.
 * onCreateView binds the views and writes the asset name, the invested amount and the win value,
 * and colours the income with the accent colour only for won deals. onCreateView reads the deal's
 * fields directly, so the argument must be present.
 */
package com.solritra.androidbinomo.modules.trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.modules.trading.charts.DealClosedChartSurface;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DealClosedFragmentPresenter.class)
public class DealsClosedFragment extends BaseFragment<DealClosedFragmentPresenter> {
  @BindView(R.id.chart_surface) DealClosedChartSurface mChartSurface;
  @BindView(R.id.asset) RobotoTextView mAsset;
  @BindView(R.id.investment) RobotoTextView mInvestment;
  @BindView(R.id.income_value) RobotoTextView mIncome;
  @BindColor(R.color.colorAccent) int mSuccessColor;
  private DealBin deal;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    deal = getArguments().getParcelable("deal");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_deals_closed, container, false);
    ButterKnife.bind(this, view);
    mAsset.setText(deal.asset_name);
    // The amount is shown through String.valueOf, without currency formatting.
    mInvestment.setText(String.valueOf(deal.amount));
    // Deals with any other status keep the layout's default text colour.
    if (deal.status.equals(DealBase.Status.won)) {
      mIncome.setTextColor(mSuccessColor);
    }
    mIncome.setText(String.valueOf(deal.win));
    return view;
  }
}
