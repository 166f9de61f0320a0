/*
 * Hosts a deal-result screen. onCreateView inflates the layout and binds the asset, chart surface,
 * investment and income views into fields for later use; only the view setup is done here.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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

/**
 * Nucleus creates a DealClosedFragmentPresenter for this fragment and exposes it through the
 * BaseFragment type parameter.
 */
@RequiresPresenter(DealClosedFragmentPresenter.class)
public class DealClosedFragment extends BaseFragment<DealClosedFragmentPresenter> {

    @BindView(R.id.asset) RobotoTextView mAsset;
    @BindView(R.id.chart_surface) DealClosedChartSurface mSurface;
    @BindView(R.id.investment) RobotoTextView mInvestment;
    @BindView(R.id.income_label) RobotoTextView mIcomeLabel;
    @BindView(R.id.income_value) RobotoTextView mIncomeValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_closed, container, false);
        // Binding must follow inflation because it looks the views up in the returned root.
        ButterKnife.bind(this, view);
        return view;
    }

}
