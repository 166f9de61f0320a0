/*
 * Copies one object from each of nineteen providers into the matching fields of a MainApplication.
 * The providers are handed in once, through the constructor or the static create factory, and kept
 * in final fields. injectMembers then calls get() on each provider in a fixed order and assigns
 * the result straight to the field. That works only because those fields are non-private and this
 * class sits in the same package. Whether get() returns a shared or a fresh object is decided by
 * each provider, not here.
 */
package com.solritra.androidbinomo;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicManager;
import com.solritra.androidbinomo.helpers.InstallTracker;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.websocket.WebSocketManager;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealBuffer;
import com.solritra.androidbinomo.session.NotificationTracker;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.config.asset.AssetRepository;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.startup.AppInitializer;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds nothing but its providers, so one injector can fill any number of instances, and each call
 * to injectMembers asks every provider again.
 */
public final class MainApplicationMembersInjector implements MembersInjector<MainApplication> {
    /**
     * One provider per injected field, in the same order as the constructor parameters; every
     * provider has a distinct type, so a misordered argument fails to compile instead of filling
     * the wrong field.
     */
    private final Provider<ProfileManager> profileManagerProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<InstallTracker> installTrackerProvider;
    private final Provider<TopicManager> topicManagerProvider;
    private final Provider<TutorialManager> tutorialManagerProvider;
    /**
     * Feeds the package-private prefs field, the only injected field in MainApplication without
     * the protected modifier.
     */
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<NotificationTracker> notificationTrackerProvider;
    private final Provider<LocaleManager> localeManagerProvider;
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<ConfigLoader> configLoaderProvider;
    private final Provider<WelcomeCouponManager> welcomeCouponManagerProvider;
    private final Provider<DealBuffer> dealBufferProvider;
    private final Provider<ServerTimeSync> serverTimeSyncProvider;
    private final Provider<QuoteCache> quoteCacheProvider;
    private final Provider<PhoenixService> phoenixServiceProvider;
    private final Provider<WebSocketManager> webSocketManagerProvider;
    private final Provider<ConnectionManager> connectionManagerProvider;
    private final Provider<AppInitializer> appInitializerProvider;
    private final Provider<AssetRepository> assetRepositoryProvider;

    /**
     * Takes the providers positionally and only stores them; no provider is asked for a value
     * until injectMembers runs.
     */
    public MainApplicationMembersInjector(Provider<ProfileManager> profileManagerProvider, Provider<ApiService> apiServiceProvider, Provider<InstallTracker> installTrackerProvider, Provider<TopicManager> topicManagerProvider, Provider<TutorialManager> tutorialManagerProvider, Provider<SharedPreferences> prefsProvider, Provider<NotificationTracker> notificationTrackerProvider, Provider<LocaleManager> localeManagerProvider, Provider<AccountManager> accountManagerProvider, Provider<ConfigLoader> configLoaderProvider, Provider<WelcomeCouponManager> welcomeCouponManagerProvider, Provider<DealBuffer> dealBufferProvider, Provider<ServerTimeSync> serverTimeSyncProvider, Provider<QuoteCache> quoteCacheProvider, Provider<PhoenixService> phoenixServiceProvider, Provider<WebSocketManager> webSocketManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<AppInitializer> appInitializerProvider, Provider<AssetRepository> assetRepositoryProvider) {
        // Each assert checks its provider only when Java assertions are enabled; with them off a
        // null provider is stored and fails later with a NullPointerException when injectMembers
        // calls get() on it.
        assert profileManagerProvider != null;
        this.profileManagerProvider = profileManagerProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert installTrackerProvider != null;
        this.installTrackerProvider = installTrackerProvider;
        assert topicManagerProvider != null;
        this.topicManagerProvider = topicManagerProvider;
        assert tutorialManagerProvider != null;
        this.tutorialManagerProvider = tutorialManagerProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert notificationTrackerProvider != null;
        this.notificationTrackerProvider = notificationTrackerProvider;
        assert localeManagerProvider != null;
        this.localeManagerProvider = localeManagerProvider;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
        assert configLoaderProvider != null;
        this.configLoaderProvider = configLoaderProvider;
        assert welcomeCouponManagerProvider != null;
        this.welcomeCouponManagerProvider = welcomeCouponManagerProvider;
        assert dealBufferProvider != null;
        this.dealBufferProvider = dealBufferProvider;
        assert serverTimeSyncProvider != null;
        this.serverTimeSyncProvider = serverTimeSyncProvider;
        assert quoteCacheProvider != null;
        this.quoteCacheProvider = quoteCacheProvider;
        assert phoenixServiceProvider != null;
        this.phoenixServiceProvider = phoenixServiceProvider;
        assert webSocketManagerProvider != null;
        this.webSocketManagerProvider = webSocketManagerProvider;
        assert connectionManagerProvider != null;
        this.connectionManagerProvider = connectionManagerProvider;
        assert appInitializerProvider != null;
        this.appInitializerProvider = appInitializerProvider;
        assert assetRepositoryProvider != null;
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    @Override
    public void injectMembers(MainApplication instance) {
        // A null target throws before any provider is touched, so no provider runs for a null
        // call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Providers are asked in field order; if one throws, the fields before it are already
            // set and the ones after it keep their old values, so a partly filled instance is
            // possible.
            instance.profileManager = profileManagerProvider.get();
            instance.apiService = apiServiceProvider.get();
            instance.installTracker = installTrackerProvider.get();
            instance.topicManager = topicManagerProvider.get();
            instance.tutorialManager = tutorialManagerProvider.get();
            instance.prefs = prefsProvider.get();
            instance.notificationTracker = notificationTrackerProvider.get();
            instance.localeManager = localeManagerProvider.get();
            instance.accountManager = accountManagerProvider.get();
            instance.configLoader = configLoaderProvider.get();
            instance.welcomeCouponManager = welcomeCouponManagerProvider.get();
            instance.dealBuffer = dealBufferProvider.get();
            instance.serverTimeSync = serverTimeSyncProvider.get();
            instance.quoteCache = quoteCacheProvider.get();
            // phoenixService, webSocketManager and connectionManager are the fields the
            // application's start and stop handlers read, and they are filled before onCreate adds
            // the lifecycle observer.
            instance.phoenixService = phoenixServiceProvider.get();
            instance.webSocketManager = webSocketManagerProvider.get();
            instance.connectionManager = connectionManagerProvider.get();
            instance.appInitializer = appInitializerProvider.get();
            instance.assetRepository = assetRepositoryProvider.get();
        }
    }

    /**
     * Static factory that forwards its arguments unchanged and in the same order to the
     * constructor, and returns the interface type so callers depend only on MembersInjector.
     */
    public static MembersInjector<MainApplication> create(Provider<ProfileManager> profileManagerProvider, Provider<ApiService> apiServiceProvider, Provider<InstallTracker> installTrackerProvider, Provider<TopicManager> topicManagerProvider, Provider<TutorialManager> tutorialManagerProvider, Provider<SharedPreferences> prefsProvider, Provider<NotificationTracker> notificationTrackerProvider, Provider<LocaleManager> localeManagerProvider, Provider<AccountManager> accountManagerProvider, Provider<ConfigLoader> configLoaderProvider, Provider<WelcomeCouponManager> welcomeCouponManagerProvider, Provider<DealBuffer> dealBufferProvider, Provider<ServerTimeSync> serverTimeSyncProvider, Provider<QuoteCache> quoteCacheProvider, Provider<PhoenixService> phoenixServiceProvider, Provider<WebSocketManager> webSocketManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<AppInitializer> appInitializerProvider, Provider<AssetRepository> assetRepositoryProvider) {
        return new MainApplicationMembersInjector(profileManagerProvider, apiServiceProvider, installTrackerProvider, topicManagerProvider, tutorialManagerProvider, prefsProvider, notificationTrackerProvider, localeManagerProvider, accountManagerProvider, configLoaderProvider, welcomeCouponManagerProvider, dealBufferProvider, serverTimeSyncProvider, quoteCacheProvider, phoenixServiceProvider, webSocketManagerProvider, connectionManagerProvider, appInitializerProvider, assetRepositoryProvider);
    }
}
