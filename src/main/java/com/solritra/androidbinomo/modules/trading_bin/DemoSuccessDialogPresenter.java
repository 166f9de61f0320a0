/*
 * Reads the dialog's arguments when the view attaches and calls the one show method that matches
 * the alert type. The injected config loader supplies the config used to turn the currency code
 * into a Currency. The other injected tracker is told when the user asks for the cashier from the
 * advantages view.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.os.Bundle;

import javax.inject.Inject;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import nucleus.presenter.Presenter;

public class DemoSuccessDialogPresenter extends Presenter<DemoSuccessDialogFragment> {
    @Inject
    DealStatsTracker navigator;
    @Inject
    ConfigLoader configProvider;

    private Currency currency;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection must happen here, before onTakeView reads configProvider.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(DemoSuccessDialogFragment view) {
        super.onTakeView(view);

        final Bundle args = view.getArguments();
        if (args != null){
            final int alertType = args.getInt("AlertType");
            final long income = args.getLong("Income");
            final String instrumentTitle = args.getString("asset");
            final String instrumentRic = args.getString("asset_ric");
            // getDouble returns 0.0 when "row" was not put, as happens for type 1.
            final double numberVal = args.getDouble("row");
            final Config config = configProvider.getConfig();
            // A currency code builds a Currency against the loaded config; a missing or null code
            // falls back to the no-argument Currency.
            if (args.containsKey("currency") && args.getString("currency") != null)
                currency = new Currency(config, args.getString("currency"));
            else
                currency = new Currency();

            // Types 1 to 4 each pick a message; any other value calls no show method, so the
            // fragment keeps its layout defaults.
            switch (alertType){
                case 1:
                    view.showExpiritionSuccess(income, currency, instrumentRic, instrumentTitle, null);
                    break;
                case 2:
                    view.showRowDealsSuccess(income, currency, numberVal);
                    break;
                case 3:
                    view.showBalanceGrowSuccess(income, currency, numberVal);
                    break;
                case 4:
                    view.showRowDaysSuccess(numberVal);
                    break;
            }
        }
    }

    /**
     * Called on the second "not anymore" tap, and it only notifies the tracker.
     */
    public void openCashier() {
        navigator.markNotAnymore();
    }
}
