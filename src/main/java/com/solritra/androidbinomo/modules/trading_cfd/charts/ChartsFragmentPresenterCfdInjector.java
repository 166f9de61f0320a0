/*
 * Dagger members injector for ChartsFragmentPresenterCfd that first fills the inherited presenter
 * fields through the static helpers of ChartsFragmentPresenterInjector, then sets the two CFD
 * fields directly. It holds fourteen providers given at construction, and injectFields passes them
 * to the helpers in a fixed order. contextProvider, accountProvider and assetsManagerProvider each
 * go to two targets, while currencyManagerProvider is used only for the currencyManager field.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentPresenterInjector;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChartsFragmentPresenterCfdInjector implements MembersInjector<ChartsFragmentPresenterCfd> {
    /**
     * Providers are stored instead of instances, and each one is tied to its target by its
     * position in injectFields, not by its field name.
     */
    private final Provider<ServerTimeSync> contextProvider;
    private final Provider<Context> applicationContextProvider;
    private final Provider<ApiService> chartDataProvider;
    private final Provider<ProfileManager> settingsProvider;
    private final Provider<DealsManager2> dealsManagerProvider;
    private final Provider<ConnectionManager> quotesProvider;
    private final Provider<QuoteCache> schedulerProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<AchievementManager> userProvider;
    private final Provider<AccountManager> accountProvider;
    private final Provider<AssetTabs> assetsManagerProvider;
    private final Provider<OptionManager> timeProvider;
    private final Provider<ZoomThrottle> tradingProvider;
    private final Provider<ConfigLoader> currencyManagerProvider;

    public ChartsFragmentPresenterCfdInjector(Provider<ServerTimeSync> contextProvider, Provider<Context> applicationContextProvider, Provider<ApiService> chartDataProvider, Provider<ProfileManager> settingsProvider, Provider<DealsManager2> dealsManagerProvider, Provider<ConnectionManager> quotesProvider, Provider<QuoteCache> schedulerProvider, Provider<SharedPreferences> preferencesProvider, Provider<AchievementManager> userProvider, Provider<AccountManager> accountProvider, Provider<AssetTabs> assetsManagerProvider, Provider<OptionManager> timeProvider, Provider<ZoomThrottle> tradingProvider, Provider<ConfigLoader> currencyManagerProvider) {
        // Each assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails only when it is used.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert applicationContextProvider != null;
        this.applicationContextProvider = applicationContextProvider;
        assert chartDataProvider != null;
        this.chartDataProvider = chartDataProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert dealsManagerProvider != null;
        this.dealsManagerProvider = dealsManagerProvider;
        assert quotesProvider != null;
        this.quotesProvider = quotesProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
        assert assetsManagerProvider != null;
        this.assetsManagerProvider = assetsManagerProvider;
        assert timeProvider != null;
        this.timeProvider = timeProvider;
        assert tradingProvider != null;
        this.tradingProvider = tradingProvider;
        assert currencyManagerProvider != null;
        this.currencyManagerProvider = currencyManagerProvider;
    }

    /**
     * Static factory that forwards the fourteen providers in constructor order; every parameter
     * has a distinct generic type, so a swapped argument fails to compile.
     */
    public static MembersInjector<ChartsFragmentPresenterCfd> create(Provider<ServerTimeSync> contextProvider, Provider<Context> applicationContextProvider, Provider<ApiService> chartDataProvider, Provider<ProfileManager> settingsProvider, Provider<DealsManager2> dealsManagerProvider, Provider<ConnectionManager> quotesProvider, Provider<QuoteCache> schedulerProvider, Provider<SharedPreferences> preferencesProvider, Provider<AchievementManager> userProvider, Provider<AccountManager> accountProvider, Provider<AssetTabs> assetsManagerProvider, Provider<OptionManager> timeProvider, Provider<ZoomThrottle> tradingProvider, Provider<ConfigLoader> currencyManagerProvider) {
        return new ChartsFragmentPresenterCfdInjector(contextProvider, applicationContextProvider, chartDataProvider, settingsProvider, dealsManagerProvider, quotesProvider, schedulerProvider, preferencesProvider, userProvider, accountProvider, assetsManagerProvider, timeProvider, tradingProvider, currencyManagerProvider);
    }

    @Override
    public void injectMembers(ChartsFragmentPresenterCfd instance) {
        // Delegates to injectFields, which callers can also use directly.
        injectFields(instance);
    }

    public void injectFields(ChartsFragmentPresenterCfd instance) {
        if (instance == null) {
            // A null target throws before any helper runs, so the instance is never half-filled.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled first and the CFD fields last; the same contextProvider is
        // handed again to injectAppConfigAlt further down.
        ChartsFragmentPresenterInjector.injectAppConfig(instance, this.contextProvider);
        ChartsFragmentPresenterInjector.injectContext(instance, this.applicationContextProvider);
        ChartsFragmentPresenterInjector.injectDispatchScheduler(instance, this.chartDataProvider);
        ChartsFragmentPresenterInjector.injectChartRepository(instance, this.settingsProvider);
        ChartsFragmentPresenterInjector.injectTradingService(instance, this.dealsManagerProvider);
        ChartsFragmentPresenterInjector.injectClock(instance, this.quotesProvider);
        ChartsFragmentPresenterInjector.injectTradeRepository(instance, this.schedulerProvider);
        ChartsFragmentPresenterInjector.injectPreferences(instance, this.preferencesProvider);
        ChartsFragmentPresenterInjector.injectConnectionManager(instance, this.userProvider);
        ChartsFragmentPresenterInjector.injectResourceResolver(instance, this.accountProvider);
        ChartsFragmentPresenterInjector.injectChartSettings(instance, this.assetsManagerProvider);
        // accountProvider is reused here, as it was for injectResourceResolver.
        ChartsFragmentPresenterInjector.injectFallbackResolver(instance, this.accountProvider);
        ChartsFragmentPresenterInjector.injectAppConfigAlt(instance, this.contextProvider);
        ChartsFragmentPresenterInjector.injectUserSession(instance, this.timeProvider);
        ChartsFragmentPresenterInjector.injectChartDataSource(instance, this.tradingProvider);
        // assetsManagerProvider was also handed to injectChartSettings, so this get() is a
        // separate request, and whether it returns the same instance depends on the provider's
        // scope.
        instance.assetsManager = this.assetsManagerProvider.get();
        instance.currencyManager = this.currencyManagerProvider.get();
    }
}
