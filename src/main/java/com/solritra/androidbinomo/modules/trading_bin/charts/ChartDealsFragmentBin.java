/*
 * Shows a small table under the chart with the total invested amount and the expected income of
 * visible deal markers. The presenter calls the two listeners registered in onActivityCreated, and
 * each listener posts its work to the UI thread. There it shows or hides its own label and value
 * and records that in a flag. The shared container stays visible while either flag is true.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading_bin.charts.deal.DealMarkerManager;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a ChartDealsFragmentBinPresenter for this fragment and returns it from
 * getPresenter().
 */
@RequiresPresenter(ChartDealsFragmentBinPresenter.class)
public class ChartDealsFragmentBin extends BaseFragment<ChartDealsFragmentBinPresenter> {

    /**
     * Set only through newInstance and kept in a plain field rather than in the arguments Bundle;
     * the presenter skips listener setup when getChart() returns null.
     */
    DealMarkerManager chart;
    /**
     * Both flags are read by each listener so that hiding one row keeps the container visible
     * while the other row still shows.
     */
    private boolean totalInvestmentVisible;
    private boolean expectedIncomeVisible;

    @BindView(R.id.investment_income_container)
    TableLayout mInvestmentContainer;

    @BindView(R.id.expected_income_label)
    RobotoTextView mExpectedIncomeLabel;

    @BindView(R.id.expected_income_value)
    RobotoTextView mExpectedIncomeValue;

    @BindView(R.id.total_investment_label)
    RobotoTextView mTotalInvestmentLabel;

    @BindView(R.id.total_investment_value)
    RobotoTextView mTotalInvestmentValue;

    @BindColor(R.color.colorAccent)
    protected int mColorAccent;
    @BindColor(R.color.colorSpinnerToolbarSubTitle)
    protected int mColorToolbarSubTitle;

    public static ChartDealsFragmentBin newInstance(DealMarkerManager chart) {
        ChartDealsFragmentBin instance = new ChartDealsFragmentBin();
        instance.chart = chart;

        return instance;
    }

    public DealMarkerManager getChart() {
        return chart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without attaching to the container, since the FragmentManager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_charts_deals_bin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The callback may arrive off the main thread, so all view changes are posted to the value
        // view's queue. A markerCount of 0 hides the row whatever the income is. Any income of 0
        // or below uses the subtitle color: income 0 with 2 markers shows in the subtitle color,
        // while income 150 shows in the accent color.
        getPresenter().setExpectedIncomeListener((income, markerCount) -> mExpectedIncomeValue.post(() -> {
                    if (markerCount == 0) {
                        mExpectedIncomeLabel.setVisibility(View.GONE);
                        mExpectedIncomeValue.setVisibility(View.GONE);
                        expectedIncomeVisible = false;
                    } else {
                        int color = (income > 0) ? mColorAccent
                                : mColorToolbarSubTitle;
                        mExpectedIncomeValue.setTextColor(color);
                        mExpectedIncomeValue.setText(CurrencyFormatter.formatAmount(getPresenter().getCurrencyFormatter(),
                                income));
                        mExpectedIncomeLabel.setVisibility(View.VISIBLE);
                        mExpectedIncomeValue.setVisibility(View.VISIBLE);
                        expectedIncomeVisible = true;
                    }
                    mInvestmentContainer.setVisibility(expectedIncomeVisible || totalInvestmentVisible
                            ? View.VISIBLE
                            : View.GONE);
                }
        ));

        // A total of exactly 0 hides the investment row; any non-zero amount, negative included,
        // is formatted and shown.
        getPresenter().setTotalInvestmentListener(amount -> mTotalInvestmentValue.post(() -> {
            if (amount == 0) {
                mTotalInvestmentLabel.setVisibility(View.GONE);
                mTotalInvestmentValue.setVisibility(View.GONE);
                totalInvestmentVisible = false;
            } else {
                mTotalInvestmentValue.setText(CurrencyFormatter.formatAmount(getPresenter().getCurrencyFormatter(),
                        amount));
                mTotalInvestmentLabel.setVisibility(View.VISIBLE);
                mTotalInvestmentValue.setVisibility(View.VISIBLE);
                totalInvestmentVisible = true;
            }
            mInvestmentContainer.setVisibility(totalInvestmentVisible || expectedIncomeVisible
                    ? View.VISIBLE
                    : View.GONE);
        }));

        // Sets the initial hidden state; the listener updates above are posted, so they run after
        // this method returns and are not undone by these lines.
        totalInvestmentVisible = false;
        expectedIncomeVisible = false;
        mInvestmentContainer.setVisibility(View.GONE);

        // Labels get a trailing colon appended to the localized string.
        mTotalInvestmentLabel.setText(getString(R.string.investment).concat(":"));
        mExpectedIncomeLabel.setText(getString(R.string.income).concat(":"));
    }

    /**
     * Called with the summed investment of the chart's deals.
     */
    interface TotalInvestmentListener {
        void onTotalInvestmentChanged(long total);
    }

    /**
     * Called with the expected income and the current marker count, which decides whether the
     * income row is shown at all.
     */
    interface ExpectedIncomeListener {
        void onExpectedIncomeChanged(long expectedIncome, int markersCount);
    }
}
