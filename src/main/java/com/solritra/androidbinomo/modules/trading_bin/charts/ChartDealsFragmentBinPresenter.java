/*
 * Connects a DealMarkerManager to its ChartDealsFragmentBin. When the view is taken, it refreshes
 * the currency formatter and registers chart callbacks that forward income and total changes to
 * listeners set by the fragment. The fragment reads the formatter back through
 * getCurrencyFormatter when it formats amounts.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading_bin.charts.deal.DealMarkerManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import nucleus.presenter.Presenter;

public class ChartDealsFragmentBinPresenter extends Presenter<ChartDealsFragmentBin> {

    /**
     * Filled by the application component in onCreate; onTakeView needs it to be set.
     */
    ConfigLoader currencyManager;
    private ChartDealsFragmentBin.ExpectedIncomeListener expectedIncomeListener;
    private ChartDealsFragmentBin.TotalInvestmentListener totalInvestmentListener;

    private CurrencyFormatter currencyFormatter;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection must run before onTakeView, which reads currencyManager.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    void setExpectedIncomeListener(ChartDealsFragmentBin.ExpectedIncomeListener expectedIncomeListener) {
        this.expectedIncomeListener = expectedIncomeListener;
    }

    void setTotalInvestmentListener(ChartDealsFragmentBin.TotalInvestmentListener totalInvestmentListener) {
        this.totalInvestmentListener = totalInvestmentListener;
    }

    /**
     * Listeners are looked up when each chart event fires, not when it is registered, so listeners
     * set after this still receive later events. A null chart leaves no callbacks registered.
     */
    @Override
    protected void onTakeView(ChartDealsFragmentBin chartDFBin) {
        updateCurrency(currencyManager.getConfig().getCurrentCurrency());

        DealMarkerManager chart = chartDFBin.getChart();

        if (chart != null) {
            chart.setVisibleListener((source, income) -> {
                if (expectedIncomeListener != null) {
                    expectedIncomeListener.onExpectedIncomeChanged(income, source.getMarkerCount());
                }
            });

            chart.setTotalListener((source, total) -> {
                if (totalInvestmentListener != null) {
                    totalInvestmentListener.onTotalInvestmentChanged(total);
                }
            });
        }
    }

    /**
     * Builds a new formatter only for the first currency or when the ISO code changes; for example
     * a switch from one ISO code to another rebuilds it, while the same code keeps the existing
     * instance.
     */
    void updateCurrency(Currency currentCurrency) {
        if (currencyFormatter == null || !currencyFormatter.getCurrency().iso.equals(currentCurrency.iso)) {
            currencyFormatter = new CurrencyFormatter(currentCurrency);
        }
    }

    public CurrencyFormatter getCurrencyFormatter() {
        return currencyFormatter;
    }
}
