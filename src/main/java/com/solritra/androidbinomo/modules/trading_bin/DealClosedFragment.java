/*
 * Fragment that inflates the closed-deal layout and binds its chart surface and four text views.
 * Nucleus attaches the presenter through the annotation. No data is written into the bound views
 * here, so they keep whatever the layout defines.
 */
package com.solritra.androidbinomo.modules.trading_bin;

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

    @BindView(R.id.chart_surface)
    DealClosedChartSurface mSurface;

    @BindView(R.id.asset)
    RobotoTextView mAsset;

    @BindView(R.id.investment)
    RobotoTextView mInvestment;

    @BindView(R.id.income_label)
    RobotoTextView mIcomeLabel;

    @BindView(R.id.income_value)
    RobotoTextView mIncomeValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_deal_closed, container, false);
        ButterKnife.bind(this, root);
        return root;
    }
}
