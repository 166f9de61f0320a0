/*
 * Dagger members injector for ChartsFragmentPresenterBin. It holds fifteen providers and passes
 * thirteen of them to the base presenter's static injection helpers, two of them twice. It then
 * sets the five package-visible fields that the subclass declares. create is a factory that
 * forwards to the constructor, and injectPresenter fills a presenter instance.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentPresenterInjector;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.MajorityOpinionHub;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.deals.DealsManager2;

import javax.inject.Provider;

public final class ChartsFragmentPresenterBinInjector implements MembersInjector {
    private final Provider<ServerTimeSync> schedulerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ApiService> dataSourceProvider;
    private final Provider<ProfileManager> sessionStateProvider;
    private final Provider<DealsManager2> dealsLoaderProvider;
    private final Provider<ConnectionManager> dealTickerProvider;
    private final Provider<QuoteCache> quoteStoreProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<AchievementManager> dealsStoreProvider;
    private final Provider<AccountManager> tradingServiceProvider;
    private final Provider<AssetTabs> tickTimerProvider;
    private final Provider<OptionManager> expirationTrackerProvider;
    private final Provider<ZoomThrottle> chartStateProvider;
    private final Provider<MajorityOpinionHub> majorityOpinionProvider;
    private final Provider<ConfigLoader> currencySettingsProvider;
    /**
     * Evaluates to true in every case, so every null check in the constructor passes and null
     * providers are stored as given, showing up only when injectPresenter uses them.
     */
    private static final boolean assertionsDisabled = true ? true : !ChartsFragmentPresenterBinInjector.class.desiredAssertionStatus();

    @Override
    public void injectMembers(Object obj) {
        injectPresenter((ChartsFragmentPresenterBin) obj);
    }

    public ChartsFragmentPresenterBinInjector(Provider<ServerTimeSync> schedulerProvider, Provider<Context> contextProvider, Provider<ApiService> dataSourceProvider, Provider<ProfileManager> sessionStateProvider, Provider<DealsManager2> dealsLoaderProvider, Provider<ConnectionManager> dealTickerProvider, Provider<QuoteCache> quoteStoreProvider, Provider<SharedPreferences> preferencesProvider, Provider<AchievementManager> dealsStoreProvider, Provider<AccountManager> tradingServiceProvider, Provider<AssetTabs> tickTimerProvider, Provider<OptionManager> expirationTrackerProvider, Provider<ZoomThrottle> chartStateProvider, Provider<MajorityOpinionHub> majorityOpinionProvider, Provider<ConfigLoader> currencySettingsProvider) {
        // Each check guards one parameter, in parameter order. Because the flag is true, each
        // condition short-circuits, all fifteen fields are assigned and the innermost return is
        // reached.
        if (assertionsDisabled ||  (schedulerProvider != null)) {
            this.schedulerProvider = schedulerProvider;
            if (assertionsDisabled ||  (contextProvider != null)) {
                this.contextProvider = contextProvider;
                if (assertionsDisabled ||  (dataSourceProvider != null)) {
                    this.dataSourceProvider = dataSourceProvider;
                    if (assertionsDisabled ||  (sessionStateProvider != null)) {
                        this.sessionStateProvider = sessionStateProvider;
                        if (assertionsDisabled ||  (dealsLoaderProvider != null)) {
                            this.dealsLoaderProvider = dealsLoaderProvider;
                            if (assertionsDisabled ||  (dealTickerProvider != null)) {
                                this.dealTickerProvider = dealTickerProvider;
                                if (assertionsDisabled ||  (quoteStoreProvider != null)) {
                                    this.quoteStoreProvider = quoteStoreProvider;
                                    if (assertionsDisabled ||  (preferencesProvider != null)) {
                                        this.preferencesProvider = preferencesProvider;
                                        if (assertionsDisabled ||  (dealsStoreProvider != null)) {
                                            this.dealsStoreProvider = dealsStoreProvider;
                                            if (assertionsDisabled ||  (tradingServiceProvider != null)) {
                                                this.tradingServiceProvider = tradingServiceProvider;
                                                if (assertionsDisabled ||  (tickTimerProvider != null)) {
                                                    this.tickTimerProvider = tickTimerProvider;
                                                    if (assertionsDisabled ||  (expirationTrackerProvider != null)) {
                                                        this.expirationTrackerProvider = expirationTrackerProvider;
                                                        if (assertionsDisabled ||  (chartStateProvider != null)) {
                                                            this.chartStateProvider = chartStateProvider;
                                                            if (assertionsDisabled ||  (majorityOpinionProvider != null)) {
                                                                this.majorityOpinionProvider = majorityOpinionProvider;
                                                                if (assertionsDisabled ||  (currencySettingsProvider != null)) {
                                                                    this.currencySettingsProvider = currencySettingsProvider;
                                                                    return;
                                                                }
                                                                throw new AssertionError();
                                                            }
                                                            throw new AssertionError();
                                                        }
                                                        throw new AssertionError();
                                                    }
                                                    throw new AssertionError();
                                                }
                                                throw new AssertionError();
                                            }
                                            throw new AssertionError();
                                        }
                                        throw new AssertionError();
                                    }
                                    throw new AssertionError();
                                }
                                throw new AssertionError();
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * Static factory with the same parameter order as the constructor; callers must keep that
     * order, since several providers share generic shapes only by type.
     */
    public static MembersInjector<ChartsFragmentPresenterBin> create(Provider<ServerTimeSync> schedulerProvider, Provider<Context> contextProvider, Provider<ApiService> dataSourceProvider, Provider<ProfileManager> sessionStateProvider, Provider<DealsManager2> dealsLoaderProvider, Provider<ConnectionManager> dealTickerProvider, Provider<QuoteCache> quoteStoreProvider, Provider<SharedPreferences> preferencesProvider, Provider<AchievementManager> dealsStoreProvider, Provider<AccountManager> tradingServiceProvider, Provider<AssetTabs> tickTimerProvider, Provider<OptionManager> expirationTrackerProvider, Provider<ZoomThrottle> chartStateProvider, Provider<MajorityOpinionHub> majorityOpinionProvider, Provider<ConfigLoader> currencySettingsProvider) {
        return new ChartsFragmentPresenterBinInjector(schedulerProvider, contextProvider, dataSourceProvider, sessionStateProvider, dealsLoaderProvider, dealTickerProvider, quoteStoreProvider, preferencesProvider, dealsStoreProvider, tradingServiceProvider, tickTimerProvider, expirationTrackerProvider, chartStateProvider, majorityOpinionProvider, currencySettingsProvider);
    }

    /**
     * A null instance is rejected before any field is set. The base helpers run first and receive
     * provider objects; the subclass fields follow from direct get calls.
     */
    public void injectPresenter(ChartsFragmentPresenterBin instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ChartsFragmentPresenterInjector.injectAppConfig(instance, this.schedulerProvider);
        ChartsFragmentPresenterInjector.injectContext(instance, this.contextProvider);
        ChartsFragmentPresenterInjector.injectDispatchScheduler(instance, this.dataSourceProvider);
        ChartsFragmentPresenterInjector.injectChartRepository(instance, this.sessionStateProvider);
        ChartsFragmentPresenterInjector.injectTradingService(instance, this.dealsLoaderProvider);
        ChartsFragmentPresenterInjector.injectClock(instance, this.dealTickerProvider);
        ChartsFragmentPresenterInjector.injectTradeRepository(instance, this.quoteStoreProvider);
        ChartsFragmentPresenterInjector.injectPreferences(instance, this.preferencesProvider);
        ChartsFragmentPresenterInjector.injectConnectionManager(instance, this.dealsStoreProvider);
        ChartsFragmentPresenterInjector.injectResourceResolver(instance, this.tradingServiceProvider);
        ChartsFragmentPresenterInjector.injectChartSettings(instance, this.tickTimerProvider);
        // Receives the same provider as injectResourceResolver.
        ChartsFragmentPresenterInjector.injectFallbackResolver(instance, this.tradingServiceProvider);
        // Receives the same provider as injectAppConfig.
        ChartsFragmentPresenterInjector.injectAppConfigAlt(instance, this.schedulerProvider);
        ChartsFragmentPresenterInjector.injectUserSession(instance, this.expirationTrackerProvider);
        ChartsFragmentPresenterInjector.injectChartDataSource(instance, this.chartStateProvider);
        // expirationTracker, dealsStore and dealTicker are fetched again here after their
        // providers went to base helpers, so the provider's scope decides whether base and
        // subclass hold the same object.
        instance.expirationTracker = this.expirationTrackerProvider.get();
        // The opinion hub and config loader providers are used only for these subclass fields.
        instance.majorityOpinions = this.majorityOpinionProvider.get();
        instance.dealsStore = this.dealsStoreProvider.get();
        instance.currencySettings = this.currencySettingsProvider.get();
        instance.dealTicker = this.dealTickerProvider.get();
    }
}
