/*
 * Hosts a BinChart inside the trading screen and switches between the chart and an active-deals
 * history overlay. When the charts are hidden, it adds the overlay fragment under a fixed tag.
 * When the charts are shown or updated, it removes that overlay, and an update also opens the
 * history screen. Helper methods pass majority opinion, expiration and range syncs from the
 * presenter to the BinChart.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.modules.history.HistoryActivity;
import com.solritra.androidbinomo.modules.history.active_history_bin.ActiveDealsHistoryBin;
import com.solritra.androidbinomo.modules.trading.TradingActivityPresenter;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentBase;
import com.solritra.androidbinomo.session.OptionManager;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChartsFragmentPresenterBin.class)
public class ChartsFragment extends ChartsFragmentBase<ChartsFragmentPresenterBin> {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charts, container, false);
        ButterKnife.bind(this, view);

        // The chart must exist before attachChartSurface, which works on the chart field set here.
        chart = new BinChart(getContext());
        super.attachChartSurface(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onChartsShown() {
        if (tradingPresenter != null) {
            tradingPresenter.hidePopups();
        }

        removeActiveDealsHistory();
    }

    /**
     * The tag lookup keeps a second overlay from being added when the charts are hidden twice; the
     * overlay is added to the back stack so Back removes it.
     */
    @Override
    public void onChartsHidden() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName());

        if (fragment == null) {
            fragment = ActiveDealsHistoryBin.newInstance(getPresenter());

            fm.beginTransaction().add(R.id.charts_fragment,
                    fragment,
                    ActiveDealsHistoryBin.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Clears the overlay before starting HistoryActivity.
     */
    @Override
    public void onChartsUpdated() {
        removeActiveDealsHistory();
        startActivity(new Intent(getContext(), HistoryActivity.class));
    }

    /**
     * Removes the overlay and also pops the back-stack entry that onChartsHidden added for it.
     */
    protected void removeActiveDealsHistory() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName());

        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
            fm.popBackStack();
        }
    }

    public static ChartsFragment newInstance(TradingActivityPresenter tradingPresenter) {
        ChartsFragment instance = new ChartsFragment();
        instance.tradingPresenter = tradingPresenter;

        return instance;
    }


    /**
     * Uses replace so the deals container holds only one ChartDealsFragmentBin, built with the
     * presenter's current deal markers.
     */
    public void openDealsFragment() {
        ChartDealsFragmentBin fragment = ChartDealsFragmentBin.newInstance(getPresenter().getDealMarkers());
        FragmentManager fm = getFragmentManager();

        fm.beginTransaction()
                .replace(R.id.fragment_charts_deals, fragment)
                .commit();
    }

    /**
     * The cast holds because onCreateView always assigns a BinChart to chart.
     */
    BinChart getChartsView() {
        return (BinChart) chart;
    }

    void updateMajorityOpinion(MajorityOpinionWebServiceData majority) {
        getChartsView().setMajorityOpinion(majority);
    }

    void refreshCharts() {
        getChartsView().syncPresenterRange();
    }

    void updateExpiration(OptionManager.ExpirySlot expirySlot) {
        getChartsView().setExpiration(expirySlot);
    }

}
