/*
 * Shows one closed deal. onCreate reads a DealCfd from the "deal" argument, and onCreateView binds
 * the views and fills in the asset, amount and revenue from it. The deal must therefore be present
 * before the view is built.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.modules.trading.charts.DealClosedChartSurface;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DealClosedFragmentPresenter.class)
public class DealsClosedFragment extends BaseFragment<DealClosedFragmentPresenter> {

    private DealCfd deal;

    @BindView(R.id.chart_surface) DealClosedChartSurface mChartSurface;
    @BindView(R.id.asset) RobotoTextView mAsset;
    @BindView(R.id.investment) RobotoTextView mInvestment;
    @BindView(R.id.income_value) RobotoTextView mIncome;

    @BindColor(R.color.colorAccent) int mSuccessColor;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelable returns null for a missing key, so the fragment must be created with a
        // deal argument.
        deal = (DealCfd) getArguments().getParcelable("deal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deals_closed, container, false);
        ButterKnife.bind(this, view);

        mAsset.setText(deal.asset_ric);
        // Amount and revenue are shown as raw numbers through String.valueOf, without currency
        // formatting; for example, an amount of 1500 displays as 1500.
        mInvestment.setText(String.valueOf(deal.amount));
        // Only a won deal gets the success color; any other status keeps the layout's default
        // color.
        if (deal.status.equals(DealBase.Status.won)) {
            mIncome.setTextColor(mSuccessColor);
        }
        mIncome.setText(String.valueOf(deal.revenue));

        return view;
    }
}
