/*
 * Fragment for one closed deal: it inflates fragment_deal_closed and has ButterKnife fill its
 * chart surface and four text views, but writes no data into them. Its presenter is supplied by
 * nucleus according to the RequiresPresenter annotation.
 */
package com.solritra.androidbinomo.modules.trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.modules.trading.charts.DealClosedChartSurface;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DealClosedFragmentPresenter.class)
public class DealClosedFragment extends BaseFragment<DealClosedFragmentPresenter> {
  @BindView(R.id.chart_surface) DealClosedChartSurface mSurface;
  @BindView(R.id.asset) RobotoTextView mAsset;
  @BindView(R.id.investment) RobotoTextView mInvestment;
  @BindView(R.id.income_label) RobotoTextView mIcomeLabel;
  @BindView(R.id.income_value) RobotoTextView mIncomeValue;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_deal_closed, container, false);
    // Binding runs against the newly inflated view, so the fields point at this fragment's own
    // views.
    ButterKnife.bind(this, view);
    return view;
  }
}
