/*
 * Fills the injectable fields of TradingActivityPresenter from sixteen javax.inject providers, one
 * field per provider plus couponManagerAlt, which reuses the coupon provider. create builds the
 * injector from providers handed in positional order, and injectPresenter calls get() on each
 * provider and writes the result into the package-private field with the matching role. The
 * presenter calls this through the app component at the start of onCreate, so fields stay null
 * until then.
 */
package com.solritra.androidbinomo.modules.trading;

import android.content.Context;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.modules.cashier.PurseManager;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealBuffer;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.SessionTimer;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.candles.QuoteCache;

public final class TradingActivityPresenter_MembersInjector implements dagger.MembersInjector {
    /**
     * Provider field names follow the presenter's field names rather than their types; for
     * example, connectionManagerProvider supplies a DealStatsTracker.
     */
    private final javax.inject.Provider<ServerTimeSync> clockProvider;
    private final javax.inject.Provider<AccountManager> sessionProvider;
    private final javax.inject.Provider<ConnectionManager> tradeStateManagerProvider;
    private final javax.inject.Provider<AssetTabs> assetManagerProvider;
    private final javax.inject.Provider<ProfileManager> profileManagerProvider;
    private final javax.inject.Provider<QuoteCache> quoteStreamProvider;
    private final javax.inject.Provider<SessionTimer> tutorialControllerProvider;
    private final javax.inject.Provider<DealStatsTracker> connectionManagerProvider;
    private final javax.inject.Provider<WelcomeCouponManager> couponManagerProvider;
    private final javax.inject.Provider<ApiService> dataSourceProvider;
    private final javax.inject.Provider<PurseManager> pursesLoaderProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ConfigLoader> currencyProvider;
    private final javax.inject.Provider<TutorialManager> tutorialManagerProvider;
    private final javax.inject.Provider<OptionManager> settingsProvider;
    private final javax.inject.Provider<DealBuffer> dealBufferProvider;

    public TradingActivityPresenter_MembersInjector(
            javax.inject.Provider<ServerTimeSync> clockProvider,
            javax.inject.Provider<AccountManager> sessionProvider,
            javax.inject.Provider<ConnectionManager> tradeStateManagerProvider,
            javax.inject.Provider<AssetTabs> assetManagerProvider,
            javax.inject.Provider<ProfileManager> profileManagerProvider,
            javax.inject.Provider<QuoteCache> quoteStreamProvider,
            javax.inject.Provider<SessionTimer> tutorialControllerProvider,
            javax.inject.Provider<DealStatsTracker> connectionManagerProvider,
            javax.inject.Provider<WelcomeCouponManager> couponManagerProvider,
            javax.inject.Provider<ApiService> dataSourceProvider,
            javax.inject.Provider<PurseManager> pursesLoaderProvider,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ConfigLoader> currencyProvider,
            javax.inject.Provider<TutorialManager> tutorialManagerProvider,
            javax.inject.Provider<OptionManager> settingsProvider,
            javax.inject.Provider<DealBuffer> dealBufferProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails with a NullPointerException at its first get() call.
        assert clockProvider != null;
        this.clockProvider = clockProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert tradeStateManagerProvider != null;
        this.tradeStateManagerProvider = tradeStateManagerProvider;
        assert assetManagerProvider != null;
        this.assetManagerProvider = assetManagerProvider;
        assert profileManagerProvider != null;
        this.profileManagerProvider = profileManagerProvider;
        assert quoteStreamProvider != null;
        this.quoteStreamProvider = quoteStreamProvider;
        assert tutorialControllerProvider != null;
        this.tutorialControllerProvider = tutorialControllerProvider;
        assert connectionManagerProvider != null;
        this.connectionManagerProvider = connectionManagerProvider;
        assert couponManagerProvider != null;
        this.couponManagerProvider = couponManagerProvider;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
        assert pursesLoaderProvider != null;
        this.pursesLoaderProvider = pursesLoaderProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert currencyProvider != null;
        this.currencyProvider = currencyProvider;
        assert tutorialManagerProvider != null;
        this.tutorialManagerProvider = tutorialManagerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert dealBufferProvider != null;
        this.dealBufferProvider = dealBufferProvider;
    }

    /**
     * Arguments must keep this order, because several share a position-dependent role with no type
     * to tell them apart at the call site.
     */
    public static dagger.MembersInjector<TradingActivityPresenter> create(
            javax.inject.Provider<ServerTimeSync> clockProvider,
            javax.inject.Provider<AccountManager> sessionProvider,
            javax.inject.Provider<ConnectionManager> tradeStateManagerProvider,
            javax.inject.Provider<AssetTabs> assetManagerProvider,
            javax.inject.Provider<ProfileManager> profileManagerProvider,
            javax.inject.Provider<QuoteCache> quoteStreamProvider,
            javax.inject.Provider<SessionTimer> tutorialControllerProvider,
            javax.inject.Provider<DealStatsTracker> connectionManagerProvider,
            javax.inject.Provider<WelcomeCouponManager> couponManagerProvider,
            javax.inject.Provider<ApiService> dataSourceProvider,
            javax.inject.Provider<PurseManager> pursesLoaderProvider,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ConfigLoader> currencyProvider,
            javax.inject.Provider<TutorialManager> tutorialManagerProvider,
            javax.inject.Provider<OptionManager> settingsProvider,
            javax.inject.Provider<DealBuffer> dealBufferProvider) {
        return new TradingActivityPresenter_MembersInjector(
                clockProvider,
                sessionProvider,
                tradeStateManagerProvider,
                assetManagerProvider,
                profileManagerProvider,
                quoteStreamProvider,
                tutorialControllerProvider,
                connectionManagerProvider,
                couponManagerProvider,
                dataSourceProvider,
                pursesLoaderProvider,
                contextProvider,
                currencyProvider,
                tutorialManagerProvider,
                settingsProvider,
                dealBufferProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        // Any object that is not a TradingActivityPresenter fails here with a ClassCastException.
        injectPresenter((TradingActivityPresenter) instance);
    }

    public void injectPresenter(TradingActivityPresenter instance) {
        // Null is rejected explicitly before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field takes the result of a separate get() call; whether that is a shared or a
        // fresh object depends on how each provider is scoped.
        instance.clock = clockProvider.get();
        instance.userSession = sessionProvider.get();
        instance.tradeStateManager = tradeStateManagerProvider.get();
        instance.assetManager = assetManagerProvider.get();
        instance.profileManager = profileManagerProvider.get();
        instance.quoteStream = quoteStreamProvider.get();
        instance.tutorialController = tutorialControllerProvider.get();
        instance.connectionManager = connectionManagerProvider.get();
        instance.couponManager = couponManagerProvider.get();
        instance.dataSource = dataSourceProvider.get();
        instance.pursesLoader = pursesLoaderProvider.get();
        // The presenter keeps this Context, which is distinct from the view it uses as a Context
        // elsewhere.
        instance.context = contextProvider.get();
        instance.currencyProvider = currencyProvider.get();
        instance.tutorialManager = tutorialManagerProvider.get();
        // couponManagerAlt has no provider of its own and takes a second get() from
        // couponManagerProvider.
        instance.couponManagerAlt = couponManagerProvider.get();
        instance.settings = settingsProvider.get();
        instance.dealBuffer = dealBufferProvider.get();
    }
}
