/*
 * Fragment that shows one closed deal passed as the parcelable "deal" argument. onCreate stores
 * the deal, and onCreateView binds the views and writes its asset name, invested amount and win
 * value. The income text turns the accent colour only for a won deal. Otherwise it keeps the
 * colour from the layout.
 */
package com.solritra.androidbinomo.modules.trading_bin;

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

    @BindView(R.id.chart_surface)
    DealClosedChartSurface mChartSurface;

    @BindView(R.id.asset)
    RobotoTextView mAsset;

    @BindView(R.id.investment)
    RobotoTextView mInvestment;

    @BindView(R.id.income_value)
    RobotoTextView mIncome;

    @BindColor(R.color.colorAccent)
    int mSuccessColor;

    private DealBin deal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads fields of this deal, so the argument must be present before the view
        // is created.
        deal = getArguments().getParcelable("deal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_deals_closed, container, false);
        ButterKnife.bind(this, root);

        mAsset.setText(deal.asset_name);
        // String.valueOf prints the raw number, with no currency formatting. For example, an
        // amount of 100 shows as "100".
        mInvestment.setText(String.valueOf(deal.amount));

        // equals is called on status, so a deal whose status is null fails here.
        if (deal.status.equals(DealBase.Status.won)) {
            mIncome.setTextColor(mSuccessColor);
        }

        mIncome.setText(String.valueOf(deal.win));

        return root;
    }
}
