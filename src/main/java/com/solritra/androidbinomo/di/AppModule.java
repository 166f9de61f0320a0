/*
 * Central source of the app's shared objects, which the factory classes call from their get(). It
 * builds helpers, per-feature SharedPreferences files, several Gson setups, OkHttp clients and the
 * Retrofit ApiService. The HTTP path runs from optional disk caches through createHttpClient or
 * createApiService, which stack interceptors, timeouts and logging on an OkHttp builder before
 * Retrofit wraps the client. Server addresses come from serverUrl, which lets a system property
 * replace the protected default URLs. The only state held is the MainApplication passed in.
 */
package com.solritra.androidbinomo.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.startup.AppInitializer;
import com.solritra.androidbinomo.data.converters.CityDeserializer;
import com.solritra.androidbinomo.data.converters.CountryDeserializer;
import com.solritra.androidbinomo.data.converters.PhoenixServiceDataDeserializer;
import com.solritra.androidbinomo.data.converters.RbDateDeserializer;
import com.solritra.androidbinomo.data.converters.RbDateSerializer;
import com.solritra.androidbinomo.data.converters.RbExtDateDeserializer;
import com.solritra.androidbinomo.data.converters.ScheduleDeserializer;
import com.solritra.androidbinomo.data.types.City;
import com.solritra.androidbinomo.data.types.Country;
import com.solritra.androidbinomo.data.types.TimeInterval;
import com.solritra.androidbinomo.data.types.date.RbDate;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.concurrent.ThreadPoolRunner;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.helpers.TranslationHelper;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.session.ZoomThrottle;
import com.solritra.androidbinomo.config.asset.AssetRepository;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ExecutorCallAdapterFactory;
import com.solritra.androidbinomo.interceptors.AuthTokenInterceptor;
import com.solritra.androidbinomo.interceptors.CacheInterceptor;
import com.solritra.androidbinomo.interceptors.CommonHeadersInterceptor;
import com.solritra.androidbinomo.websocket.WebSocketManager;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {
    /**
     * Application instance used as the Context for cache directories, preferences and device ids,
     * and queried for isDebuggable.
     */
    protected final MainApplication app;

    public AppModule(MainApplication app) {
        this.app = app;
    }

    public Context provideContext() {
        return app;
    }

    public ConnectionManager provideLocalStorage() {
        return new ConnectionManager(app);
    }

    /**
     * Like its neighbours below, this builds a new object on each call; nothing here keeps the
     * instance, so repeated calls never share one.
     */
    public PhoenixService provideWebSocketTransport() {
        return new PhoenixService();
    }

    public BalanceTracker provideHelperCore() {
        return new BalanceTracker();
    }

    public TranslationHelper provideTranslationHelper() {
        return new TranslationHelper();
    }

    public WebSocketManager provideDealStore() {
        return new WebSocketManager();
    }

    public AssetTabs provideRequestFactory() {
        return new AssetTabs();
    }

    public WelcomeCouponManager provideSessionState() {
        return new WelcomeCouponManager();
    }

    public ZoomThrottle provideUserState() {
        return new ZoomThrottle();
    }

    public AssetRepository provideCashierState() {
        return new AssetRepository();
    }

    /**
     * Disk cache for REST responses, capped at 10 * 1024 * 1024 = 10,485,760 bytes in its own
     * subdirectory. It returns null when the platform gives no cache directory, and the client
     * builders then skip caching.
     */
    Cache provideRestCache() {
        final File cacheDir = app.getCacheDir();
        if (cacheDir != null) {
            final File cache = new File(cacheDir, "OkHttpCacheRest");
            return new Cache(cache, 10 * 1024 * 1024);
        }
        return null;
    }

    Cache provideCommonCache() {
        final File cacheDir = app.getCacheDir();
        if (cacheDir != null) {
            final File cache = new File(cacheDir, "OkHttpCacheCommon");
            // 2042 * 1024 = 2,091,008 bytes, kept in a different subdirectory from the REST cache.
            return new Cache(cache, 2042 * 1024);
        }
        return null;
    }

    /**
     * Full converter setup: RbDate gets both a serializer and a deserializer, while City, Country
     * and RbExtDate only have deserializers.
     */
    Gson provideGson() {
        // The anonymous TypeToken subclass keeps the full Map<String, TimeInterval> type past
        // erasure, so ScheduleDeserializer applies to maps of that exact type, not to every Map.
        return new GsonBuilder()
                .registerTypeAdapter(City.class, new CityDeserializer())
                .registerTypeAdapter(Country.class, new CountryDeserializer())
                .registerTypeAdapter(RbDate.class, new RbDateSerializer())
                .registerTypeAdapter(RbDate.class, new RbDateDeserializer())
                .registerTypeAdapter(RbExtDate.class, new RbExtDateDeserializer())
                .registerTypeAdapter(new TypeToken<Map<String, TimeInterval>>() {
                }.getType(), new ScheduleDeserializer())
                .create();
    }

    public Executor provideMainExecutor() {
        return new Executor() {
            final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable task) {
                // post only queues the task and returns at once; tasks run later on the main
                // thread in the order posted.
                handler.post(task);
            }
        };
    }

    public Executor provideBackgroundExecutor() {
        return new ThreadPoolRunner();
    }

    /**
     * Minimal Gson that only knows RbExtDate; GsonFactory hands this one out.
     */
    public Gson provideRbGson() {
        return new GsonBuilder()
                .registerTypeAdapter(RbExtDate.class, new RbExtDateDeserializer())
                .create();
    }

    /**
     * Unlike provideGson, this has the PhoenixBaseResponse-keyed map deserializer but no RbDate
     * serializer and no City, Country or RbExtDate adapters.
     */
    public Gson providePhoenixGson() {
        return new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Map<PhoenixBaseResponse, PhoenixWebServiceData>>() {
                }.getType(), new PhoenixServiceDataDeserializer())
                .registerTypeAdapter(new TypeToken<Map<String, TimeInterval>>() {
                }.getType(), new ScheduleDeserializer())
                .registerTypeAdapter(RbDate.class, new RbDateDeserializer())
                .create();
    }

    public Gson provideDefaultGson() {
        return new GsonBuilder().create();
    }

    public AppInitializer provideAnalyticsTracker() {
        return new AppInitializer();
    }

    /**
     * A read timeout of 0 disables the read deadline, so reads wait indefinitely; there is no
     * cache or interceptor, and other settings keep OkHttp's defaults.
     */
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Same timeouts, pool, cache and logging rules as createApiService, but without the header and
     * auth interceptors.
     */
    public OkHttpClient createHttpClient(Cache cache) {
        // 1000 ms connect and read timeouts, and failed connections are retried. The pool keeps 0
        // idle connections with a 1 ns keep-alive, so a connection is not held for reuse after a
        // call.
        final OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS));

        // The CacheInterceptor is added only together with a cache, so a null cache leaves both
        // out.
        if (cache != null) {
            builder.cache(cache);
            builder.addInterceptor(new CacheInterceptor(ApiService.class));
        }

        // Full bodies are logged only when the app is debuggable; otherwise the logging
        // interceptor is not added.
        if (app.isDebuggable()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }

    /**
     * Puts interceptors, timeouts, an optional cache and logging on one OkHttp builder. Retrofit
     * then gets the given base URL, the executor wrapped in ExecutorCallAdapterFactory, and Gson
     * as body converter. Every call creates a new client and service, and cache may be null.
     */
    public ApiService createApiService(CommonHeadersInterceptor interceptorProvider,
                                       AuthTokenInterceptor authenticator,
                                       Executor backgroundExecutor,
                                       Gson gson,
                                       Cache cache,
                                       String baseUrl) {
        final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();


        // Application interceptors run in the order added. The common headers go on first, then
        // the auth interceptor, then caching. The debug logger, added last, sees the request with
        // all of them applied.
        builder.addInterceptor(interceptorProvider);
        builder.addInterceptor(authenticator);

        builder
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS));

        if (cache != null) {
            builder.cache(cache);
            builder.addInterceptor(new CacheInterceptor(ApiService.class));
        }

        if (app.isDebuggable()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        final OkHttpClient client = builder.build();

        // Retrofit throws IllegalArgumentException for a base URL not ending in "/";
        // getRestBaseUrl's override path and built-in default both end that way.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(new ExecutorCallAdapterFactory(backgroundExecutor))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiService.class);
    }

    public AuthTokenInterceptor createApiAuthenticator(ProfileManager manager) {
        return new AuthTokenInterceptor(manager, ApiService.class);
    }

    public IdProvider provideAppsFlyerDeviceId() {
        return new IdProvider() {
            @Override
            public String getId() {
                // The two literals compared differ, so the prefix is always empty and the id
                // equals the bare AppsFlyer UID, as in provideDeviceIdProvider.
                return ("enterprise".equals("beta") ? "test-" : "") +
                        com.appsflyer.AppsFlyerLib.getInstance().getAppsFlyerUID(app);
            }
        };
    }

    public IdProvider provideUserIdProvider() {
        return new IdProvider() {
            @Override
            public String getId() {
                // Read through the static MainApplication instance on every getId() call, so it
                // returns whatever id is set at that moment; a null id becomes "" so callers never
                // get null.
                final String userId = MainApplication.getInstance().getEltenixId();
                return userId == null ? "" : userId;
            }
        };
    }

    public IdProvider provideDeviceIdProvider() {
        return new IdProvider() {
            @Override
            public String getId() {
                return com.appsflyer.AppsFlyerLib.getInstance().getAppsFlyerUID(app);
            }
        };
    }

    public SharedPreferences provideCommonPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. Each provider opens its own named file, and the same
        // name returns the same preferences object within the process.
        return app.getSharedPreferences("preferences.common", 0);
    }

    public SharedPreferences provideTutorialPreferences() {
        return app.getSharedPreferences("preferences.tutorial", 0);
    }

    public SharedPreferences provideInstallPreferences() {
        return app.getSharedPreferences("preferences.install", 0);
    }

    public SharedPreferences provideChartPreferences() {
        return app.getSharedPreferences("preferences.chart", 0);
    }

    public SharedPreferences provideUpdatePreferences() {
        return app.getSharedPreferences("preferences.update", 0);
    }

    public SharedPreferences provideAuthPreferences() {
        return app.getSharedPreferences("preferences.auth", 0);
    }

    public SharedPreferences provideBetPickerPreferences() {
        return app.getSharedPreferences("preferences.betpicker", 0);
    }

    public SharedPreferences providePopupPreferences() {
        return app.getSharedPreferences("preferences.popup", 0);
    }

    public SharedPreferences provideChatPreferences() {
        return app.getSharedPreferences("preferences.chat", 0);
    }

    public SharedPreferences provideAlertPreferences() {
        return app.getSharedPreferences("preferences.alert", 0);
    }

    public SharedPreferences provideMultiplierPickerPreferences() {
        return app.getSharedPreferences("preferences.multiplier_picker", 0);
    }

    public SharedPreferences provideNotificationPreferences() {
        return app.getSharedPreferences("preferences.notifications", 0);
    }

    public String getWebSocketUrl() {
        // Each URL getter passes the path used when the solritra.server property is set, and its
        // protected default otherwise.
        return serverUrl("/socket", defaultSocketUrl());
    }

    public String getRestBaseUrl() {
        return serverUrl("/api/", defaultRestUrl());
    }

    public String getCommonSocketUrl() {
        return serverUrl("/quotes/", defaultCommonSocketUrl());
    }

    /**
     * The setting solritra.server (a system property, http://host:port) points the server's URLs
     * at that address, each under its path; without it the given URL stands.
     */
    public static String serverUrl(String path, String defaultUrl) {
        // The property is read on every call, so setting it later changes URLs built afterwards.
        // defaultUrl must be non-null once the property is set, as startsWith is called on it.
        String server = System.getProperty("solritra.server");
        if (server == null) {
            return defaultUrl;
        }
        return (defaultUrl.startsWith("ws") ? server.replaceFirst("^http", "ws") : server) + path;
    }

    /**
     * Being protected, these defaults can be overridden by a subclass; an overriding REST default
     * still needs a trailing "/" for Retrofit.
     */
    protected String defaultCommonSocketUrl() {
        return "wss://as.service.example/";
    }

    protected String defaultRestUrl() {
        return "https://service.example/api/";
    }

    protected String defaultSocketUrl() {
        return "wss://ws.service.example";
    }
}
