/*
 * Sets up the process-wide application object. At construction it publishes itself as a static
 * singleton. In onCreate it registers push callbacks and a local auth/logout receiver, picks
 * logging and analytics sinks by the debuggable flag, then builds the dependency graph and injects
 * its own service fields. After injection it starts install tracking, loads the chart license,
 * caches display metrics and fetches the advertising id off the main thread. Login state arrives
 * through local broadcasts and the push token through a listener, and the two meet in
 * sendPushSubscription; process lifecycle callbacks, added last, pause and resume the connections.
 */
package com.solritra.androidbinomo;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solritra.androidbinomo.common.analytics.Analytics;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.analytics.trackers.AppsFlyerAnalytics;
import com.solritra.androidbinomo.common.analytics.trackers.DebugAnalytics;
import com.solritra.androidbinomo.common.analytics.trackers.ElteNixAnalytics;
import com.solritra.androidbinomo.common.analytics.trackers.FirebaseAnalyticsTracker;
import com.solritra.androidbinomo.common.analytics.trackers.MoEngageAnalytics;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.common.logging.loggers.CrashlyticsLogger;
import com.solritra.androidbinomo.common.logging.loggers.DebugLogger;
import com.solritra.androidbinomo.common.logging.loggers.LogcatLogger;
import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.rest.api.request.SubscribePushRequest;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicManager;
import com.solritra.androidbinomo.di.AppComponent;
import com.solritra.androidbinomo.di.AppComponentImpl;
import com.solritra.androidbinomo.di.AppModule;
import com.solritra.androidbinomo.helpers.InstallTracker;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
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
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.zopim.android.sdk.api.ZopimChat;

/**
 * onCreate passes this object to addNotificationListener and setActionHandler; the notification
 * callbacks below only forward to notificationTracker.
 */
public class MainApplication extends MultiDexApplication implements LifecycleObserver,
        com.moengage.pushbase.push.PushCallbacks.DismissListener,
        com.moengage.pushbase.push.PushCallbacks.NotificationListener,
        com.moengage.pushbase.push.PushCallbacks.ReceiveListener,
        com.moengage.pushbase.push.PushCallbacks.ActionHandler {

    /**
     * Set by the constructor rather than onCreate, so getInstance is non-null as soon as the
     * platform has built the object; before that it returns null.
     */
    private static MainApplication instance;
    /**
     * Static and filled in onCreate, so getDisplayMetrics returns null and getDensity returns 0 if
     * either is read earlier.
     */
    private static DisplayMetrics displayMetrics;

    static {
        // Runs once when the class loads, before any activity inflates a layout, so compat views
        // can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public MainApplication() {
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * These fields are protected or package-private rather than private because the members
     * injector in this package assigns them directly; each stays null until initDependencies runs.
     */
    protected ProfileManager profileManager;
    protected ApiService apiService;
    protected InstallTracker installTracker;
    protected TopicManager topicManager;
    protected TutorialManager tutorialManager;
    SharedPreferences prefs;
    protected NotificationTracker notificationTracker;
    protected LocaleManager localeManager;
    protected AccountManager accountManager;
    protected ConfigLoader configLoader;
    protected WelcomeCouponManager welcomeCouponManager;
    protected DealBuffer dealBuffer;
    protected ServerTimeSync serverTimeSync;
    protected QuoteCache quoteCache;
    protected PhoenixService phoenixService;
    protected WebSocketManager webSocketManager;
    protected ConnectionManager connectionManager;

    protected AppInitializer appInitializer;

    protected AssetRepository assetRepository;

    private AppComponent appComponent;

    private String pushToken;
    private boolean pendingPushSubscription;
    private String advertisingId;

    /**
     * Handles the two local actions registered in onCreate; on auth it reports the profile's id
     * and status group to analytics and sends a push subscription that was held back while logged
     * out.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("auth".equals(intent.getAction())) {
                // The null check matters because this receiver is registered in onCreate before
                // initDependencies injects profileManager.
                if (profileManager != null) {
                    Profile profile = profileManager.getProfile();
                    if (profile != null) {
                        Analytics.sendEvent("user.id", String.valueOf(profile.id));
                        Analytics.sendEvent("user.status", profile.status_group.name());
                    }
                }
                // The flag is cleared after sending, so later auth broadcasts do not subscribe
                // again until a new token arrives while logged out.
                if (pendingPushSubscription) {
                    sendPushSubscription();
                    pendingPushSubscription = false;
                }
            } else if ("logout".equals(intent.getAction())) {
                connectionManager.disconnect();
                Analytics.sendEvent("user.id", null);
                Analytics.sendEvent("user.status", "guest");
            }
        }
    };

    /**
     * Called with each new push token; the token is stored so that a deferred subscription can
     * still use it after the next auth broadcast.
     */
    private final com.moengage.c.PushTokenCallbacks.TokenListener pushTokenListener = new com.moengage.c.PushTokenCallbacks.TokenListener() {
        @Override
        public void onTokenReceived(String s) {
            pushToken = s;
            // Subscribe right away when logged in, otherwise after the next auth broadcast
            if (profileManager.hasAuthToken()) {
                sendPushSubscription();
            } else {
                pendingPushSubscription = true;
            }
        }
    };

    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.moengage.pushbase.push.PushCallbacks.getInstance().addNotificationListener(this);
        com.moengage.pushbase.push.PushCallbacks.getInstance().setActionHandler(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("auth");
        filter.addAction("logout");
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, filter);
        // VERBOSE lets every message through to the sinks; debuggable builds get two local loggers
        // and one debug analytics sink, other builds get crash logging and four analytics
        // trackers.
        AppLog.setMinLevel(Log.VERBOSE);
        Analytics.init(getApplicationContext());
        if (isDebuggable()) {
            AppLog.addListener(new LogcatLogger());
            AppLog.addListener(new DebugLogger(this));
            Analytics.addListener(new DebugAnalytics(this));
        } else {
            AppLog.addListener(new CrashlyticsLogger(this));
            Analytics.addListener(new AppsFlyerAnalytics(this));
            Analytics.addListener(new FirebaseAnalyticsTracker(getApplicationContext()));
            Analytics.addListener(new ElteNixAnalytics(getApplicationContext()));
            Analytics.addListener(new MoEngageAnalytics(this));
        }
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.APP_LAUNCH, true);
        com.moengage.c.PushTokenCallbacks.getInstance().addTokenListener(pushTokenListener);
        // Must run before installTracker.start and before the lifecycle observer is added, because
        // both use fields that only injection fills.
        initDependencies();
        installTracker.start(this);
        initIxveVio();
        displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        // Returns at once; advertisingId stays null until the background lookup finishes.
        fetchAdvertisingId();
        Analytics.sendEvent("user.push_fixed", "true");
        ZopimChat.init(getString(R.string.zendesk_chat_key));

        // Added last, so the start and stop handlers never run before connectionManager,
        // phoenixService and webSocketManager are injected.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    private static float density;

    public float getDensity() {
        return density;
    }

    /**
     * The advertising id lookup blocks and may not run on the main thread, so it runs in
     * doInBackground, and onPostExecute stores the result on the main thread.
     */
    private void fetchAdvertisingId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return loadAdvertisingId(voids);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                setAdvertisingId(advertisingId);
            }

            protected String loadAdvertisingId(Void... params) {

                String result = null;
                // Two separate try blocks: a failed lookup and a failed getId each only print the
                // stack trace and fall through to return null, which getAdvertisingId then
                // reports.
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (Exception error) {
                    error.printStackTrace();
                }
                if (adInfo != null) {
                    try {
                        result = adInfo.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            protected void setAdvertisingId(String adId) {
                advertisingId = adId;
            }
        }.execute();
    }

    private void initDependencies() {
        // Builds the component around an AppModule holding this application, then inject(this)
        // fills the service fields.
        appComponent = AppComponentImpl.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The analytics SDK's id of this device, which the server gets with sign up, install tracking
     * and the cashier.
     */
    public String getEltenixId() {
        return com.eltenix.core.utils.TimeUtils.getDeviceAndroidId(this);
    }

    /**
     * Tests the debuggable bit of the manifest flags: flags holding only that bit give a non-zero
     * AND and true, and flags of 0 give false.
     */
    public boolean isDebuggable() {
        return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * A failure to set the chart license is logged through AppLog and does not stop startup.
     */
    private void initIxveVio() {
        try {
            IxveVioSurface.setRuntimeLicenseKeyFromResource(getApplicationContext(), "license");
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
    }

    /**
     * Builds the request from the token last stored by pushTokenListener and queues it
     * asynchronously; all three callbacks are empty, so the result changes no state here.
     */
    private void sendPushSubscription() {
        SubscribePushRequest request = new SubscribePushRequest(pushToken);
        apiService.subscribePush(request)
                .enqueue(new StatusCallback<EmptyResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<EmptyResponse> call, retrofit2.Response<EmptyResponse> response) {
                    }

                    @Override
                    public void onError(retrofit2.Call<EmptyResponse> call, retrofit2.Response<EmptyResponse> response, int httpStatus) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<EmptyResponse> call, Throwable error) {
                    }
                });
    }

    /**
     * A dismissed notification is recorded as swiped; clicks and receipts likewise go straight to
     * notificationTracker with the payload bundle.
     */
    @Override
    public void onDismissed(Bundle bundle) {
        notificationTracker.trackSwiped(bundle);
    }

    @Override
    public void onClicked(Bundle bundle) {
        notificationTracker.trackClicked(bundle);
    }

    @Override
    public void onReceived(Bundle bundle) {
        notificationTracker.trackReceived(bundle);
    }

    /**
     * Returns false for every trigger, bundle and uri, so this handler claims no action.
     */
    @Override
    public boolean handleAction(String trigger, Bundle data, Uri uri) {
        return false;
    }

    /**
     * ON_STOP comes from the process lifecycle, not a single activity: going to the background
     * schedules a connection timeout instead of disconnecting at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        connectionManager.scheduleTimeout();
    }

    /**
     * On return the pending timeout is cancelled, and a reconnect is requested only if the phoenix
     * or the websocket link is down; with both connected nothing else happens.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        connectionManager.cancelTimeout();
        if (!phoenixService.isConnected() || !webSocketManager.isConnected()) {
            connectionManager.reconnectIfNeeded();
        }
    }
}
