/*
 * Dagger members injector that fills four fields of ChartDealsFragmentCfdPresenter from the
 * providers it was built with, calling each provider's get() once per injection.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChartDealsFragmentCfdPresenterInjector implements MembersInjector<ChartDealsFragmentCfdPresenter> {
    /**
     * Providers are stored instead of instances, so every injectMembers call runs a fresh get();
     * presenterProvider supplies the accountManager field.
     */
    private final Provider<DealsManager2> dealsManagerProvider;
    private final Provider<ConfigLoader> currencyManagerProvider;
    private final Provider<AssetTabs> assetsManagerProvider;
    private final Provider<AccountManager> presenterProvider;

    public ChartDealsFragmentCfdPresenterInjector(Provider<DealsManager2> dealsManagerProvider, Provider<ConfigLoader> currencyManagerProvider, Provider<AssetTabs> assetsManagerProvider, Provider<AccountManager> presenterProvider) {
        // These assert checks run only when assertions are enabled; otherwise a null provider is
        // stored and fails later, at injection.
        assert dealsManagerProvider != null;
        this.dealsManagerProvider = dealsManagerProvider;
        assert currencyManagerProvider != null;
        this.currencyManagerProvider = currencyManagerProvider;
        assert assetsManagerProvider != null;
        this.assetsManagerProvider = assetsManagerProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Static factory that does the same as the constructor and takes the providers in the same
     * order.
     */
    public static MembersInjector<ChartDealsFragmentCfdPresenter> create(Provider<DealsManager2> dealsManagerProvider, Provider<ConfigLoader> currencyManagerProvider, Provider<AssetTabs> assetsManagerProvider, Provider<AccountManager> presenterProvider) {
        return new ChartDealsFragmentCfdPresenterInjector(dealsManagerProvider, currencyManagerProvider, assetsManagerProvider, presenterProvider);
    }

    @Override
    public void injectMembers(ChartDealsFragmentCfdPresenter instance) {
        injectFields(instance);
    }

    public void injectFields(ChartDealsFragmentCfdPresenter instance) {
        // A null target throws NullPointerException before any provider is asked, so no field is
        // left half-filled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dealsManager = this.dealsManagerProvider.get();
        instance.currencyManager = this.currencyManagerProvider.get();
        instance.assetManager = this.assetsManagerProvider.get();
        instance.accountManager = this.presenterProvider.get();
    }
}
