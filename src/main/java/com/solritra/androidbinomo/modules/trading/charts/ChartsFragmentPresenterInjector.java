/*
 * Fills the dependency fields of a ChartsFragmentPresenterBase from Provider instances. It can
 * fill every field at once through injectAllMembers, or one field at a time through the static
 * inject methods. The instance path reads each provider in a fixed order and writes the result
 * straight into the presenter's fields, so those fields must be reachable from this package. Two
 * providers feed two fields each: appConfig fills timeSource and serverClock, and resourceResolver
 * fills accountWatcher and tradingSchedule, with a separate get() call per field.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Implements the raw MembersInjector, so injectMembers receives Object and must cast; T only
 * carries the presenter's view type through and plays no part in injection.
 */
public final class ChartsFragmentPresenterInjector<T extends ChartsFragmentBase> implements MembersInjector {
    /**
     * Read twice by injectAllMembers, for timeSource and for serverClock; whether both fields end
     * up holding one instance depends on how this provider is scoped.
     */
    private Provider<ServerTimeSync> appConfig;

    private Provider<Context> context;

    private Provider<ApiService> dispatchScheduler;

    private Provider<ProfileManager> chartRepository;

    private Provider<DealsManager2> tradingService;

    private Provider<ConnectionManager> clock;

    private Provider<QuoteCache> tradeRepository;

    private Provider<SharedPreferences> preferences;

    private Provider<AchievementManager> connectionManager;

    /**
     * Also read twice, for accountWatcher and for tradingSchedule, so both fields hold
     * AccountManager values.
     */
    private Provider<AccountManager> resourceResolver;

    private Provider<AssetTabs> chartSettings;

    private Provider<OptionManager> userSession;

    private Provider<ZoomThrottle> chartDataSource;

    @Override
    public void injectMembers(Object oInstance) {
        // The cast is unchecked for T. An object that is not a ChartsFragmentPresenterBase fails
        // here with ClassCastException, while null passes the cast and is rejected by
        // injectAllMembers.
        injectAllMembers((ChartsFragmentPresenterBase<T>) oInstance);
    }

    public void injectAllMembers(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance) {
        // Rejects null before any provider's get() is called, so no dependency is created for an
        // instance that cannot receive it.
        if (chartsFragmentPresenterBaseInstance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Field names do not follow provider names, so match them by the provider's type: for
        // example, the ApiService provider fills dataFeed and the ProfileManager provider fills
        // network.
        chartsFragmentPresenterBaseInstance.timeSource = appConfig.get();
        chartsFragmentPresenterBaseInstance.context = context.get();
        chartsFragmentPresenterBaseInstance.dataFeed = dispatchScheduler.get();
        chartsFragmentPresenterBaseInstance.network = chartRepository.get();
        chartsFragmentPresenterBaseInstance.userSettings = tradingService.get();
        chartsFragmentPresenterBaseInstance.assetEvents = clock.get();
        chartsFragmentPresenterBaseInstance.quoteService = tradeRepository.get();
        chartsFragmentPresenterBaseInstance.prefs = preferences.get();
        chartsFragmentPresenterBaseInstance.assetSync = connectionManager.get();
        chartsFragmentPresenterBaseInstance.accountWatcher = resourceResolver.get();
        chartsFragmentPresenterBaseInstance.assetRepository = chartSettings.get();
        // Second read of resourceResolver, this time for tradingSchedule rather than
        // accountWatcher.
        chartsFragmentPresenterBaseInstance.tradingSchedule = resourceResolver.get();
        // Second read of appConfig, this time for serverClock rather than timeSource.
        chartsFragmentPresenterBaseInstance.serverClock = appConfig.get();
        chartsFragmentPresenterBaseInstance.session = userSession.get();
        chartsFragmentPresenterBaseInstance.alertManager = chartDataSource.get();
    }

    /**
     * Each static setter mirrors one assignment of injectAllMembers, calling get() once and
     * writing one field, so a caller can fill a single field without an injector instance.
     */
    public static <T extends ChartsFragmentBase> void injectAppConfig(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<ServerTimeSync> appConfigProvider) {
        chartsFragmentPresenterBaseInstance.timeSource = appConfigProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectContext(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<Context> contextProvider) {
        chartsFragmentPresenterBaseInstance.context = contextProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectDispatchScheduler(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<ApiService> dispatchSchedulerProvider) {
        chartsFragmentPresenterBaseInstance.dataFeed = dispatchSchedulerProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectChartRepository(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<ProfileManager> chartRepositoryProvider) {
        chartsFragmentPresenterBaseInstance.network = chartRepositoryProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectTradingService(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<DealsManager2> tradingServiceProvider) {
        chartsFragmentPresenterBaseInstance.userSettings = tradingServiceProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectClock(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<ConnectionManager> clockProvider) {
        chartsFragmentPresenterBaseInstance.assetEvents = clockProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectTradeRepository(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<QuoteCache> tradeRepositoryProvider) {
        chartsFragmentPresenterBaseInstance.quoteService = tradeRepositoryProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectPreferences(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<SharedPreferences> preferencesProvider) {
        chartsFragmentPresenterBaseInstance.prefs = preferencesProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectConnectionManager(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<AchievementManager> connectionManagerProvider) {
        chartsFragmentPresenterBaseInstance.assetSync = connectionManagerProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectResourceResolver(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<AccountManager> resourceResolverProvider) {
        chartsFragmentPresenterBaseInstance.accountWatcher = resourceResolverProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectChartSettings(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<AssetTabs> chartSettingsProvider) {
        chartsFragmentPresenterBaseInstance.assetRepository = chartSettingsProvider.get();
    }

    /**
     * Sets tradingSchedule from its own AccountManager provider. injectAllMembers reuses
     * resourceResolver for this field, but here a different provider can make it differ from
     * accountWatcher.
     */
    public static <T extends ChartsFragmentBase> void injectFallbackResolver(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<AccountManager> fallbackResolverProvider) {
        chartsFragmentPresenterBaseInstance.tradingSchedule = fallbackResolverProvider.get();
    }

    /**
     * Counterpart for serverClock; injectAllMembers takes this value from appConfig, the same
     * provider that fills timeSource.
     */
    public static <T extends ChartsFragmentBase> void injectAppConfigAlt(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<ServerTimeSync> appConfigAltProvider) {
        chartsFragmentPresenterBaseInstance.serverClock = appConfigAltProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectUserSession(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<OptionManager> userSessionProvider) {
        chartsFragmentPresenterBaseInstance.session = userSessionProvider.get();
    }

    public static <T extends ChartsFragmentBase> void injectChartDataSource(ChartsFragmentPresenterBase<T> chartsFragmentPresenterBaseInstance, Provider<ZoomThrottle> chartDataSourceProvider) {
        chartsFragmentPresenterBaseInstance.alertManager = chartDataSourceProvider.get();
    }
}
