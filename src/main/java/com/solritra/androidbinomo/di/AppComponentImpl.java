/*
 * Builds the app's object graph with Dagger. The nested Builder supplies one AppModule, which
 * feeds a set of Provider fields. From those providers the code builds MembersInjector fields, and
 * each inject overload uses one to fill the fields of a screen, presenter, view or service. Most
 * providers are wrapped in DoubleCheck, so they hand out one shared instance for the life of this
 * component; the rest call their factory on every request. The constructor runs initialize and
 * then initialize2, and every provider must be assigned before anything that takes it is created,
 * because factories keep the Provider reference they are given at that moment. Two dependency
 * cycles, both passing through ApiService, are closed with DelegateFactory placeholders that are
 * bound once the real providers exist.
 */
package com.solritra.androidbinomo.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.notifications.fcm.SolritraFirebaseMessagingService;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicManager;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicManager_Factory;
import com.solritra.androidbinomo.helpers.TranslationHelper;
import com.solritra.androidbinomo.modules.bonus.WelcomeBonusFragment;
import com.solritra.androidbinomo.modules.bonus.WelcomeBonusFragmentPresenter;
import com.solritra.androidbinomo.modules.cashier.CardSpinnerController;
import com.solritra.androidbinomo.modules.cashier.CashierActivity;
import com.solritra.androidbinomo.modules.cashier.CashierFragmentPresenter;
import com.solritra.androidbinomo.modules.cashier.OneClickPaymentFragmentPresenter;
import com.solritra.androidbinomo.modules.common.PagerFragment;
import com.solritra.androidbinomo.modules.history.HistoryBinFragmentPresenter;
import com.solritra.androidbinomo.modules.history.HistoryCfdFragmentPresenter;
import com.solritra.androidbinomo.modules.history.active_history_bin.ActiveDealsHistoryBinPresenter;
import com.solritra.androidbinomo.modules.history.active_history_cfd.ActiveDealsHistoryCfdPresenter;
import com.solritra.androidbinomo.modules.profile.ChangeEmailFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.DocumentsRootTabFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.EmailChangeVerificationTabFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.EmailRootTabFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.EmailSendAgainTabFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.EmailTabFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.EmailVerificationFragmentPresenter;
import com.solritra.androidbinomo.modules.profile.ProfileFragment;
import com.solritra.androidbinomo.modules.profile.ProfileFragmentPresenter;
import com.solritra.androidbinomo.modules.singin.PasswordRecoveryFragment;
import com.solritra.androidbinomo.modules.singin.PasswordRecoveryFragmentPresenter;
import com.solritra.androidbinomo.modules.singin.SignInFragmentPresenter;
import com.solritra.androidbinomo.modules.singup.AgreementDialogFragmentPresenter;
import com.solritra.androidbinomo.modules.singup.SignUpFragmentPresenter;
import com.solritra.androidbinomo.modules.splash.SplashScreenActivity;
import com.solritra.androidbinomo.modules.splash.SplashScreenActivityPresenter;
import com.solritra.androidbinomo.modules.support.ZendeskChatActivityPresenter;
import com.solritra.androidbinomo.modules.support.ZendeskChatAdapter;
import com.solritra.androidbinomo.modules.trading.LeftPanelFragmentPresenter;
import com.solritra.androidbinomo.modules.trading.MenuDialogFragmentPresenter;
import com.solritra.androidbinomo.modules.trading.TradingActivityPresenter;
import com.solritra.androidbinomo.modules.trading.toolbar.AssetsSpinnerController;
import com.solritra.androidbinomo.modules.trading.toolbar.BalanceSpinnerController;
import com.solritra.androidbinomo.modules.trading.toolbar.TradingToolbarFragmentPresenter;
import com.solritra.androidbinomo.modules.trading_bin.DealsFragmentPresenter;
import com.solritra.androidbinomo.modules.trading_bin.DemoSuccessDialogPresenter;
import com.solritra.androidbinomo.modules.trading_bin.charts.ChartDealsFragmentBinPresenter;
import com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragmentPresenterBin;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartDealsFragmentCfdPresenter;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd;
import com.solritra.androidbinomo.modules.trading_cfd.charts.deals.DealInfoFragmentPresenter;
import com.solritra.androidbinomo.modules.tutorial.TutorialDealResultDialogFragmentPresenter;
import com.solritra.androidbinomo.modules.tutorial.TutorialHintDialogFragmentPresenter;
import com.solritra.androidbinomo.session.ChatManager;
import com.solritra.androidbinomo.session.ChatManagerFactory;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.MultiplierPicker;
import com.google.gson.Gson;

import java.util.concurrent.Executor;

/**
 * Implements AppComponent. Each inject overload passes its argument either to one stored
 * MembersInjector or to the no-op injector, so the set of fields a type receives is fixed when the
 * component is constructed. Building the component twice gives two independent sets of DoubleCheck
 * singletons, so objects taken from different components are never the same instance.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Filled by RemoteDataSourceFactory over the module and wrapped in DoubleCheck. Consumers
   * receive whatever the field's generic type declares, whatever the factory's name suggests.
   * QuoteCache and MainApplication read it, so both share one WebSocketManager.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.websocket.WebSocketManager> webSocketManagerProvider;

  /**
   * Comes from LocalDataSourceFactory and is the most widely shared dependency here. It is passed
   * to ProfileManager, AccountManager, TopicManager, LiveDealsManager, DealsManager,
   * DealsManager2, ConfigLoader, PaymentNotifier, AssetLoader and MajorityOpinionHub, and because
   * of DoubleCheck they all get the same instance.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.phoenix.socket.PhoenixService> phoenixServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so every get() calls the module again. Whether callers share one
   * Context depends entirely on what AppModule returns.
   */
  private javax.inject.Provider<Context> contextProvider;

  /**
   * A DoubleCheck singleton from the module. It is read by the LocaleManager injector and by
   * PhoenixService injection. Its own fields are set only when inject(TranslationHelper) is called
   * with it; nothing in this wiring does that automatically.
   */
  private javax.inject.Provider<TranslationHelper> translationHelperProvider;

  /**
   * Sets LocaleManager fields from translationHelperProvider. It serves two paths:
   * CountryResolverFactory applies it right after constructing the shared LocaleManager, and
   * inject(LocaleManager) applies it to instances made elsewhere.
   */
  private dagger.MembersInjector<com.solritra.androidbinomo.helpers.LocaleManager> countryResolverMembersInjector;

  /**
   * Typed ConnectionManager, although SchedulersFactory fills it. Many presenters, the deal
   * managers, ConfigLoader, InstallTracker and MainApplication share this one instance.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.data2.ConnectionManager> connectionManagerProvider;

  /**
   * Holds a DelegateFactory for part of initialize and the DoubleCheck-wrapped real provider
   * afterwards. Consumers created before the swap keep the delegate; once it is bound, the
   * delegate forwards to the same single ApiService.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.data.feed.ApiService> apiServiceProvider;

  /**
   * Typed LocaleManager. The headers interceptor, InstallTracker, the sign-up presenter,
   * AppInitializer and MainApplication share it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.LocaleManager> countryResolverProvider;

  /**
   * One of three IdProvider bindings (token, locale and user). Only the module factory that fills
   * each one tells them apart, so passing the wrong one would still compile because the types
   * match.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.IdProvider> tokenIdProvider;

  /**
   * Unscoped. ApiServiceFactory and the cashier presenter injector each call get() separately, so
   * they receive separate interceptors unless the factory itself reuses one.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.interceptors.CommonHeadersInterceptor>
      commonHeadersInterceptorProvider;

  /**
   * Follows the same placeholder-then-real pattern as apiServiceProvider. AuthTokenInterceptor,
   * created before ProfileManager can be built, keeps the placeholder.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.ProfileManager> profileManagerProvider;

  /**
   * Built by UserRepositoryFactory from the module and profileManagerProvider. Since ApiService
   * takes this interceptor and ProfileManager takes ApiService, it is the link that closes the
   * second cycle.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.interceptors.AuthTokenInterceptor> authInterceptorProvider;

  /**
   * A separate binding from singleThreadExecutorProvider, even though both are Executor. Only
   * ApiServiceFactory takes this one.
   */
  private javax.inject.Provider<Executor> executorProvider;

  /**
   * One of four Gson bindings (local, cashier, api and plain gson). Which one a consumer receives
   * is decided only by the field passed to its factory, so the Gson type alone does not pick a
   * configuration.
   */
  private javax.inject.Provider<Gson> localGsonProvider;

  /**
   * An unscoped okhttp3.Cache from OkHttpClientFactory, used only by ApiServiceFactory.
   * httpCacheProvider is a different Cache binding that serves okHttpClientProvider.
   */
  private javax.inject.Provider<okhttp3.Cache> restCacheProvider;

  /**
   * An unscoped String, read by ApiServiceFactory, the cashier presenter injector and the
   * one-click payment presenter injector.
   */
  private javax.inject.Provider<String> restBaseUrlProvider;

  /**
   * Each SharedPreferences field is its own binding from its own module factory, and most are
   * wrapped in DoubleCheck. A field therefore keeps yielding one instance, but which preferences a
   * consumer reads is fixed only by the field it is handed.
   */
  private javax.inject.Provider<SharedPreferences> firstPreferencesProvider;

  /**
   * The most widely read preferences binding. ProfileManager, AccountManager, the WelcomeCoupon
   * and WelcomeBonus injectors, AssetTabs, AssetRepository, AvatarManager, ResponseCache and
   * MainApplication all receive it.
   */
  private javax.inject.Provider<SharedPreferences> secondPreferencesProvider;

  private javax.inject.Provider<SharedPreferences> alertPreferencesProvider;

  /**
   * Used only by inject(ConnectionManager). The ConnectionManager from connectionManagerProvider
   * is not passed through it anywhere in this wiring.
   */
  private dagger.MembersInjector<com.solritra.androidbinomo.data2.ConnectionManager> connectionManagerMembersInjector;

  /**
   * Constructed with a no-op members injector, so ApiService is its only input. TopicManager,
   * DealsManager2, OptionManager, AchievementManager and many presenters share this one instance.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.ServerTimeSync> serverTimeSyncProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.trading.charts.annotations.PurchaseTimerAnnotation>
      purchaseTimerAnnotationMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.trading.popups.WelcomeBonusViewHolder>
      welcomeBonusViewHolderMembersInjector;

  /**
   * The locale-flavoured IdProvider. InstallTracker and the cashier presenter read it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.IdProvider> localeIdProvider;

  private javax.inject.Provider<SharedPreferences> cachePreferencesProvider;

  /**
   * Combines ApiService, the locale id, cache preferences, ConnectionManager and LocaleManager.
   * MainApplication and the sign-up presenter share it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.InstallTracker> installTrackerProvider;

  /**
   * Built from PhoenixService and ServerTimeSync. MainApplication is the only consumer in this
   * wiring.
   */
  private javax.inject.Provider<TopicManager> topicManagerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.AccountManager> accountManagerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.deals.LiveDealsManager> liveDealsManagerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.deals.DealsManager> dealsManagerProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.deals.BinDealsLoader> binDealsLoaderMembersInjector;

  private javax.inject.Provider<com.solritra.androidbinomo.deals.BinDealsLoader> binDealsLoaderProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.deals.CfdDealsLoader> cfdDealsLoaderMembersInjector;

  private javax.inject.Provider<com.solritra.androidbinomo.deals.CfdDealsLoader> cfdDealsLoaderProvider;

  /**
   * A shared QuoteCache over ApiService and WebSocketManager. It feeds DealsManager2,
   * OptionManager, the trading activity, both chart presenters and MainApplication.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.candles.QuoteCache> quoteCacheProvider;

  /**
   * Aggregates live deals, deal history, both deal loaders, quotes, account state and
   * ServerTimeSync. Every deal-related presenter, TutorialManager, DealBuffer and
   * AchievementManager read deals through it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.deals.DealsManager2> dealsManager2Provider;

  private javax.inject.Provider<SharedPreferences> tutorialPreferencesProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.TutorialManager> tutorialManagerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.NotificationTracker> notificationTrackerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.ConfigLoader> configLoaderProvider;

  /**
   * The shared WelcomeCouponManager comes straight from the module. welcomeCouponMembersInjector
   * touches an instance only when inject(WelcomeCouponManager) is called.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.WelcomeCouponManager> welcomeCouponProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.DealBuffer> dealBufferProvider;

  /**
   * The shared AppInitializer comes from the module. Its own fields are set only through
   * inject(AppInitializer).
   */
  private javax.inject.Provider<com.solritra.androidbinomo.startup.AppInitializer> appInitializerProvider;

  /**
   * Typed AssetRepository, although LoggerFactory fills it. AppInitializer and MainApplication
   * receive it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.config.asset.AssetRepository> assetRepositoryProvider;

  /**
   * Fills MainApplication with nineteen shared providers. Injecting the application is therefore
   * where most singletons first get resolved.
   */
  private dagger.MembersInjector<MainApplication> mainApplicationMembersInjector;

  private dagger.MembersInjector<WelcomeBonusFragmentPresenter> welcomeBonusFragmentPresenterMembersInjector;

  private dagger.MembersInjector<WelcomeBonusFragment> welcomeBonusFragmentMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.session.WelcomeCouponManager> welcomeCouponMembersInjector;

  /**
   * A module-made BalanceTracker shared by the balance spinner, BetPicker, MultiplierPicker and
   * the binary deals presenter.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.BalanceTracker> balanceTrackerProvider;

  private dagger.MembersInjector<BalanceSpinnerController> balanceSpinnerControllerMembersInjector;

  /**
   * The user-flavoured IdProvider. Only the cashier presenter reads it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.IdProvider> userIdProvider;

  private javax.inject.Provider<SharedPreferences> paymentPreferencesProvider;

  private javax.inject.Provider<SharedPreferences> notificationPreferencesProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.PaymentNotifier> paymentNotifierProvider;

  private dagger.MembersInjector<CashierFragmentPresenter> cashierFragmentPresenterMembersInjector;

  /**
   * The shared AssetTabs comes from the module. Its preferences and Gson fields are set only when
   * inject(AssetTabs) is called.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.AssetTabs> assetTabsProvider;

  /**
   * Created by SessionTimerFactory.provider() with no inputs. The trading activity and the popup
   * adapter share it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.SessionTimer> sessionTimerProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.session.DealStatsTracker> dealStatsTrackerMembersInjector;

  /**
   * Built by a factory that takes the members injector above, so the shared tracker is constructed
   * and then has its fields set before any consumer sees it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.DealStatsTracker> dealStatsTrackerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.modules.cashier.PurseManager> purseManagerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.OptionManager> optionManagerProvider;

  private dagger.MembersInjector<TradingActivityPresenter> tradingActivityPresenterMembersInjector;

  private javax.inject.Provider<SharedPreferences> profilePreferencesProvider;

  /**
   * Built from profile preferences and Context. The toolbar, the Zendesk chat presenter and the
   * menu dialog share it.
   */
  private javax.inject.Provider<ChatManager> chatManagerProvider;

  private dagger.MembersInjector<TradingToolbarFragmentPresenter> tradingToolbarFragmentPresenterMembersInjector;

  private dagger.MembersInjector<ChangeEmailFragmentPresenter> changeEmailFragmentPresenterMembersInjector;

  private dagger.MembersInjector<SignInFragmentPresenter> signInFragmentPresenterMembersInjector;

  private dagger.MembersInjector<PasswordRecoveryFragment> passwordRecoveryFragmentMembersInjector;

  private dagger.MembersInjector<PasswordRecoveryFragmentPresenter> passwordRecoveryFragmentPresenterMembersInjector;

  private dagger.MembersInjector<SignUpFragmentPresenter> signUpFragmentPresenterMembersInjector;

  /**
   * A separate Executor binding from executorProvider. The agreement dialog, AvatarManager and
   * ResponseCache use it.
   */
  private javax.inject.Provider<Executor> singleThreadExecutorProvider;

  private dagger.MembersInjector<AgreementDialogFragmentPresenter> agreementDialogFragmentPresenterMembersInjector;

  private dagger.MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  private javax.inject.Provider<com.solritra.androidbinomo.session.CountriesLoader> profileServiceProvider;

  private dagger.MembersInjector<ProfileFragmentPresenter> profileFragmentPresenterMembersInjector;

  private dagger.MembersInjector<HistoryBinFragmentPresenter> historyBinFragmentPresenterMembersInjector;

  private dagger.MembersInjector<HistoryCfdFragmentPresenter> historyCfdFragmentPresenterMembersInjector;

  private dagger.MembersInjector<ActiveDealsHistoryCfdPresenter> activeDealsHistoryCfdPresenterMembersInjector;

  private dagger.MembersInjector<ActiveDealsHistoryBinPresenter> activeDealsHistoryBinPresenterMembersInjector;

  private dagger.MembersInjector<DealInfoFragmentPresenter> dealInfoFragmentPresenterMembersInjector;

  private javax.inject.Provider<SharedPreferences> dealPreferencesProvider;

  private dagger.MembersInjector<BetPicker> betPickerMembersInjector;

  private dagger.MembersInjector<EmailVerificationFragmentPresenter> emailVerificationFragmentPresenterMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.session.AchievementManager> achievementManagerMembersInjector;

  /**
   * The shared AchievementManager. Its factory applies achievementManagerMembersInjector, so the
   * instance arrives with its fields already set.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.AchievementManager> achievementManagerProvider;

  /**
   * A module-made throttle shared by the popup adapter and both chart presenters.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.ZoomThrottle> zoomThrottleProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.trading.popups.PopupListAdapter>
      popupListAdapterMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.helpers.BalanceTracker> balanceTrackerMembersInjector;

  private dagger.MembersInjector<ZendeskChatActivityPresenter> zendeskChatActivityPresenterMembersInjector;

  /**
   * An unscoped okhttp3.Cache from CallFactoryFactory. It is the only input to
   * okHttpClientProvider apart from the module.
   */
  private javax.inject.Provider<okhttp3.Cache> httpCacheProvider;

  /**
   * Unscoped. AvatarManager, ResponseCache, the web downloader and VersionChecker each call get()
   * separately, so each may get its own client unless the module method reuses one.
   */
  private javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.AvatarManager> avatarManagerProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.session.ResponseCache> responseCacheProvider;

  private dagger.MembersInjector<ZendeskChatAdapter> zendeskChatAdapterMembersInjector;

  private dagger.MembersInjector<SolritraFirebaseMessagingService> solritraFirebaseMessagingServiceMembersInjector;

  private dagger.MembersInjector<CashierActivity> cashierActivityMembersInjector;

  private dagger.MembersInjector<OneClickPaymentFragmentPresenter> oneClickPaymentFragmentPresenterMembersInjector;

  private javax.inject.Provider<com.solritra.androidbinomo.session.ImageCache> imageCacheProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.trading.popups.AssetViewHolder> assetViewHolderMembersInjector;

  private dagger.MembersInjector<TutorialHintDialogFragmentPresenter> tutorialHintDialogFragmentPresenterMembersInjector;

  private dagger.MembersInjector<TutorialDealResultDialogFragmentPresenter>
      tutorialDealResultDialogFragmentPresenterMembersInjector;

  private dagger.MembersInjector<SplashScreenActivityPresenter> splashScreenActivityPresenterMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.trading.popups.AchievementViewHolder>
      achievementViewHolderMembersInjector;

  private dagger.MembersInjector<MenuDialogFragmentPresenter> menuDialogFragmentPresenterMembersInjector;

  private javax.inject.Provider assetLoaderProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.config.asset.AssetRepository> assetRepositoryMembersInjector;

  private dagger.MembersInjector<AssetsSpinnerController> assetsSpinnerControllerMembersInjector;

  private javax.inject.Provider<SharedPreferences> balancePreferencesProvider;

  private dagger.MembersInjector<MultiplierPicker> multiplierPickerMembersInjector;

  /**
   * Built from PhoenixService alone. Only the binary deals presenter and the binary charts
   * presenter read it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.session.MajorityOpinionHub> majorityOpinionHubProvider;

  private dagger.MembersInjector<DealsFragmentPresenter> dealsFragmentPresenterMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.trading_cfd.DealsFragmentPresenter>
      cfdDealsFragmentPresenterMembersInjector;

  private dagger.MembersInjector<DemoSuccessDialogPresenter> demoSuccessDialogPresenterMembersInjector;

  private javax.inject.Provider<SharedPreferences> chartPreferencesProvider;

  private dagger.MembersInjector<ChartsFragmentPresenterBin> chartsFragmentPresenterBinMembersInjector;

  private dagger.MembersInjector<ChartsFragmentPresenterCfd> chartsFragmentPresenterCfdMembersInjector;

  private dagger.MembersInjector<ChartDealsFragmentBinPresenter> chartDealsFragmentBinPresenterMembersInjector;

  private dagger.MembersInjector<ChartDealsFragmentCfdPresenter> chartDealsFragmentCfdPresenterMembersInjector;

  /**
   * Unscoped. Despite its name, it also serves AssetTabs, TranslationHelper and VersionChecker,
   * not only cashier code.
   */
  private javax.inject.Provider<Gson> cashierGsonProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.session.AssetTabs> assetTabsMembersInjector;

  /**
   * Typed WebDownloader and built over okHttpClientProvider. Only TranslationHelper injection
   * reads it.
   */
  private javax.inject.Provider<com.solritra.androidbinomo.helpers.WebDownloader> apiClientProvider;

  private dagger.MembersInjector<TranslationHelper> translationHelperMembersInjector;

  /**
   * An unscoped OkHttpClient from the module. PhoenixService and WebSocketManager injection use
   * it, kept apart from okHttpClientProvider.
   */
  private javax.inject.Provider<okhttp3.OkHttpClient> httpClientProvider;

  /**
   * The URL handed to PhoenixService injection. WebSocketManager receives commonSocketUrlProvider
   * instead.
   */
  private javax.inject.Provider<String> socketUrlProvider;

  private javax.inject.Provider<Gson> apiGsonProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.phoenix.socket.PhoenixService> phoenixServiceMembersInjector;

  private javax.inject.Provider<String> commonSocketUrlProvider;

  private javax.inject.Provider<Gson> gsonProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.websocket.WebSocketManager>
      webSocketManagerMembersInjector;

  private javax.inject.Provider<SharedPreferences> versionPreferencesProvider;

  private javax.inject.Provider<com.solritra.androidbinomo.helpers.VersionChecker> versionCheckerProvider;

  private dagger.MembersInjector<com.solritra.androidbinomo.startup.AppInitializer> appInitializerMembersInjector;

  private dagger.MembersInjector<EmailChangeVerificationTabFragmentPresenter>
      emailChangeVerificationTabFragmentPresenterMembersInjector;

  private dagger.MembersInjector<EmailTabFragmentPresenter> emailTabFragmentPresenterMembersInjector;

  private dagger.MembersInjector<EmailRootTabFragmentPresenter> emailRootTabFragmentPresenterMembersInjector;

  private dagger.MembersInjector<DocumentsRootTabFragmentPresenter> documentsRootTabFragmentPresenterMembersInjector;

  private dagger.MembersInjector<EmailSendAgainTabFragmentPresenter> emailSendAgainTabFragmentPresenterMembersInjector;

  private dagger.MembersInjector<com.solritra.androidbinomo.modules.history.HistoryPagerAdapter> historyPagerAdapterMembersInjector;

  private dagger.MembersInjector<LeftPanelFragmentPresenter> leftPanelFragmentPresenterMembersInjector;

  /**
   * initialize2 reads providers that initialize assigns, such as configLoaderProvider,
   * tutorialManagerProvider and assetTabsProvider. Swapping the two calls would pass null
   * references into the injectors built second.
   */
  private AppComponentImpl(AppComponentImpl.Builder builder) {
    // Checked only when the JVM runs with assertions enabled. build() passes itself, so builder is
    // never null along the shown path.
    assert builder != null;
    initialize(builder);
    initialize2(builder);
  }

  /**
   * The only way to obtain a Builder, because the Builder constructor is private.
   */
  public static AppComponentImpl.Builder builder() {
    return new Builder();
  }

  /**
   * Each statement passes already-assigned fields into a factory, so moving a line above the
   * provider it uses would hand that factory null. The unchecked suppression covers the raw
   * DelegateFactory casts below.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentImpl.Builder builder) {

    this.webSocketManagerProvider =
        dagger.internal.DoubleCheck.provider(RemoteDataSourceFactory.create(builder.module));

    this.phoenixServiceProvider =
        dagger.internal.DoubleCheck.provider(LocalDataSourceFactory.create(builder.module));

    // Left unwrapped, so each get() goes back to the module.
    this.contextProvider = ContextFactory.create(builder.module);

    this.translationHelperProvider =
        dagger.internal.DoubleCheck.provider(TranslationHelperFactory.create(builder.module));

    // Must exist before countryResolverProvider, whose factory takes it as its first argument.
    this.countryResolverMembersInjector =
        com.solritra.androidbinomo.helpers.CountryResolverMembersInjector.create(translationHelperProvider);

    this.connectionManagerProvider =
        dagger.internal.DoubleCheck.provider(SchedulersFactory.create(builder.module));

    // Delegate provider, bound below once the real ApiService provider exists
    this.apiServiceProvider = new dagger.internal.DelegateFactory<>();

    // Receives the apiServiceProvider placeholder, not the real provider. The chain LocaleManager,
    // ApiService, CommonHeadersInterceptor, LocaleManager is circular, and the placeholder breaks
    // it. Before setDelegatedProvider runs below, DelegateFactory.get() throws
    // IllegalStateException, so nothing may resolve LocaleManager while initialize is still
    // running.
    this.countryResolverProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.helpers.CountryResolverFactory.create(
                countryResolverMembersInjector, contextProvider, apiServiceProvider, connectionManagerProvider));

    this.tokenIdProvider = dagger.internal.DoubleCheck.provider(TokenFactory.create(builder.module));

    // Reaches ApiService only through countryResolverProvider, so it too depends on the
    // placeholder being bound before first use.
    this.commonHeadersInterceptorProvider =
        com.solritra.androidbinomo.interceptors.CommonHeadersInterceptorFactory.create(
            contextProvider, countryResolverProvider, tokenIdProvider);

    // Delegate provider, bound below once the real ProfileManager provider exists
    this.profileManagerProvider = new dagger.internal.DelegateFactory<>();

    // Gets the ProfileManager placeholder. The ProfileManager provider below takes ApiService, and
    // ApiService takes this interceptor.
    this.authInterceptorProvider =
        dagger.internal.DoubleCheck.provider(UserRepositoryFactory.create(builder.module, profileManagerProvider));

    this.executorProvider =
        dagger.internal.DoubleCheck.provider(ExecutorFactory.create(builder.module));

    // This line and the next two are unscoped module bindings that only ApiService and the two
    // cashier injectors consume.
    this.localGsonProvider = LocalGsonFactory.create(builder.module);

    this.restCacheProvider = OkHttpClientFactory.create(builder.module);

    this.restBaseUrlProvider = RestBaseUrlFactory.create(builder.module);

    // Keeps a typed handle on the placeholder before the field is overwritten. Without it, the
    // placeholder would no longer be reachable and could never be bound.
    dagger.internal.DelegateFactory<com.solritra.androidbinomo.data.feed.ApiService> apiServiceDelegate =
        (dagger.internal.DelegateFactory) this.apiServiceProvider;
    // Wrapped in DoubleCheck, so callers that hold the placeholder and callers that hold this
    // provider directly resolve to one ApiService.
    this.apiServiceProvider =
        dagger.internal.DoubleCheck.provider(
            ApiServiceFactory.create(
                builder.module,
                commonHeadersInterceptorProvider,
                authInterceptorProvider,
                executorProvider,
                localGsonProvider,
                restCacheProvider,
                restBaseUrlProvider));
    // Binds after the assignment, so the placeholder forwards to the DoubleCheck and not to a raw
    // factory. DelegateFactory rejects a second binding with IllegalStateException.
    apiServiceDelegate.setDelegatedProvider(this.apiServiceProvider);

    this.firstPreferencesProvider =
        dagger.internal.DoubleCheck.provider(FirstPreferencesFactory.create(builder.module));

    this.secondPreferencesProvider =
        dagger.internal.DoubleCheck.provider(SecondPreferencesFactory.create(builder.module));

    this.alertPreferencesProvider =
        dagger.internal.DoubleCheck.provider(AlertPreferencesFactory.create(builder.module));

    // The same handle-then-bind step as for ApiService, now for the ProfileManager cycle.
    dagger.internal.DelegateFactory<com.solritra.androidbinomo.session.ProfileManager> profileManagerDelegate =
        (dagger.internal.DelegateFactory) this.profileManagerProvider;
    // Receives the real ApiService provider, because apiServiceProvider was reassigned above.
    // Creating ProfileManager therefore builds ApiService, which reaches back to ProfileManager
    // through the interceptor placeholder.
    this.profileManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.ProfileManagerFactory.create(
                contextProvider,
                apiServiceProvider,
                firstPreferencesProvider,
                secondPreferencesProvider,
                phoenixServiceProvider,
                alertPreferencesProvider));
    // From here on, AuthTokenInterceptor's captured placeholder forwards to this singleton.
    profileManagerDelegate.setDelegatedProvider(this.profileManagerProvider);

    // Placed after ProfileManager is bound so that it takes the final provider, not the
    // placeholder.
    this.connectionManagerMembersInjector =
        com.solritra.androidbinomo.data2.ConnectionManagerMembersInjector.create(
            webSocketManagerProvider, phoenixServiceProvider, profileManagerProvider);

    // Uses a no-op injector, so ServerTimeSync gets nothing beyond its ApiService constructor
    // input.
    this.serverTimeSyncProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.ServerTimeSyncFactory.provider(dagger.internal.MembersInjectors.noOp(), apiServiceProvider));

    // Lets chart annotations pull the shared ServerTimeSync when they are injected.
    this.purchaseTimerAnnotationMembersInjector =
        com.solritra.androidbinomo.modules.trading.charts.annotations.PurchaseTimerMembersInjector.create(
            serverTimeSyncProvider);

    this.welcomeBonusViewHolderMembersInjector =
        com.solritra.androidbinomo.modules.trading.popups.WelcomeBonusViewHolder_MembersInjector.create(
            serverTimeSyncProvider);

    // This and the cache preferences below are module singletons that InstallTracker needs first.
    this.localeIdProvider =
        dagger.internal.DoubleCheck.provider(LocaleFactory.create(builder.module));

    this.cachePreferencesProvider =
        dagger.internal.DoubleCheck.provider(CacheFactory.create(builder.module));

    this.installTrackerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.helpers.InstallTrackerFactory.create(
                apiServiceProvider,
                localeIdProvider,
                cachePreferencesProvider,
                connectionManagerProvider,
                countryResolverProvider));

    // TopicManager combines PhoenixService with ServerTimeSync, so both must already be assigned.
    this.topicManagerProvider =
        dagger.internal.DoubleCheck.provider(TopicManager_Factory.create(phoenixServiceProvider, serverTimeSyncProvider));

    // Everything from here on that depends on accounts uses this single AccountManager.
    this.accountManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.AccountManagerFactory.create(
                contextProvider, phoenixServiceProvider, profileManagerProvider, secondPreferencesProvider));

    // LiveDealsManager and DealsManager below take the same core providers. Only LiveDealsManager
    // also takes Context.
    this.liveDealsManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.deals.LiveDealsManagerFactory.create(
                contextProvider,
                apiServiceProvider,
                phoenixServiceProvider,
                profileManagerProvider,
                connectionManagerProvider,
                accountManagerProvider));

    this.dealsManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.deals.DealsManagerFactory.create(
                apiServiceProvider,
                phoenixServiceProvider,
                profileManagerProvider,
                connectionManagerProvider,
                accountManagerProvider));

    // The binary loader's factory takes this injector, so each loader is constructed and then has
    // ApiService, ProfileManager and AccountManager fields set.
    this.binDealsLoaderMembersInjector =
        com.solritra.androidbinomo.deals.BinDealsLoader_MembersInjector.create(
            apiServiceProvider, profileManagerProvider, accountManagerProvider);

    this.binDealsLoaderProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.deals.BinDealsLoader_Factory.create(binDealsLoaderMembersInjector));

    // Mirrors the binary loader pattern for the CFD loader.
    this.cfdDealsLoaderMembersInjector =
        com.solritra.androidbinomo.deals.CfdDealsLoader_MembersInjector.create(
            apiServiceProvider, profileManagerProvider, accountManagerProvider);

    this.cfdDealsLoaderProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.deals.CfdDealsLoader_Factory.create(cfdDealsLoaderMembersInjector));

    this.quoteCacheProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.candles.QuoteCacheFactory.create(
                apiServiceProvider, webSocketManagerProvider));

    // Needs both deal managers, both loaders and QuoteCache, so it must come after all of them.
    this.dealsManager2Provider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.deals.DealsManager2Factory.create(
                contextProvider,
                serverTimeSyncProvider,
                liveDealsManagerProvider,
                dealsManagerProvider,
                binDealsLoaderProvider,
                cfdDealsLoaderProvider,
                quoteCacheProvider,
                accountManagerProvider,
                phoenixServiceProvider));

    this.tutorialPreferencesProvider =
        dagger.internal.DoubleCheck.provider(TutorialPreferencesFactory.create(builder.module));

    // TutorialManager depends on DealsManager2, which ties tutorial state to the shared deals
    // view.
    this.tutorialManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.TutorialManagerFactory.provider(
                dealsManager2Provider, tutorialPreferencesProvider));

    // Takes no inputs, so only DoubleCheck makes it shared.
    this.notificationTrackerProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.NotificationTrackerFactory.provider());

    // ConfigLoader is read by almost every presenter from here on, plus AchievementManager and
    // AssetRepository.
    this.configLoaderProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.ConfigLoaderFactory.create(
                contextProvider, apiServiceProvider, connectionManagerProvider, phoenixServiceProvider));

    this.welcomeCouponProvider =
        dagger.internal.DoubleCheck.provider(WelcomeCouponFactory.create(builder.module));

    // DealBuffer wraps DealsManager2. DealStatsTracker, BalanceTracker and the popup adapter read
    // it.
    this.dealBufferProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.DealBufferFactory.create(dealsManager2Provider));

    this.appInitializerProvider =
        dagger.internal.DoubleCheck.provider(AppInitializerFactory.create(builder.module));

    // Filled by LoggerFactory although typed AssetRepository. The separate AssetRepository
    // injector in initialize2 only acts when inject(AssetRepository) is called.
    this.assetRepositoryProvider =
        dagger.internal.DoubleCheck.provider(LoggerFactory.create(builder.module));

    // Storing these providers creates no app objects on its own. DoubleCheck resolves each lazily,
    // so the first inject(MainApplication) is where ProfileManager, ApiService and the rest get
    // built, in whatever order the injector reads them.
    this.mainApplicationMembersInjector =
        com.solritra.androidbinomo.MainApplicationMembersInjector.create(
            profileManagerProvider,
            apiServiceProvider,
            installTrackerProvider,
            topicManagerProvider,
            tutorialManagerProvider,
            secondPreferencesProvider,
            notificationTrackerProvider,
            countryResolverProvider,
            accountManagerProvider,
            configLoaderProvider,
            welcomeCouponProvider,
            dealBufferProvider,
            serverTimeSyncProvider,
            quoteCacheProvider,
            phoenixServiceProvider,
            webSocketManagerProvider,
            connectionManagerProvider,
            appInitializerProvider,
            assetRepositoryProvider);

    // Gives the welcome bonus presenter the shared clock and profile.
    this.welcomeBonusFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.bonus.WelcomeBonusPresenterInjector.create(
            serverTimeSyncProvider, profileManagerProvider);

    this.welcomeBonusFragmentMembersInjector =
        com.solritra.androidbinomo.modules.bonus.WelcomeBonusFragmentInjector.create(
            secondPreferencesProvider, welcomeCouponProvider);

    this.welcomeCouponMembersInjector =
        com.solritra.androidbinomo.session.WelcomeCouponManagerMembersInjector.create(secondPreferencesProvider);

    // A module singleton. Its own DealBuffer field is set only through inject(BalanceTracker).
    this.balanceTrackerProvider =
        dagger.internal.DoubleCheck.provider(BalanceTrackerFactory.create(builder.module));

    this.balanceSpinnerControllerMembersInjector =
        com.solritra.androidbinomo.modules.trading.toolbar.BalanceSpinnerControllerInjector.create(
            balanceTrackerProvider);

    this.userIdProvider =
        dagger.internal.DoubleCheck.provider(UserIdProviderFactory.create(builder.module));

    this.paymentPreferencesProvider =
        dagger.internal.DoubleCheck.provider(PaymentPreferencesFactory.create(builder.module));

    this.notificationPreferencesProvider =
        dagger.internal.DoubleCheck.provider(NotificationPreferencesFactory.create(builder.module));

    // Combines PhoenixService with payment and notification preferences. The cashier presenter,
    // AchievementManager and the popup adapter share it.
    this.paymentNotifierProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.PaymentNotifierFactory.provider(
                phoenixServiceProvider, paymentPreferencesProvider, notificationPreferencesProvider));

    // Receives the interceptors and base URL directly instead of ApiService, so it can build its
    // own requests with the same headers and token.
    this.cashierFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.cashier.CashierFragmentPresenter_MembersInjector.create(
            contextProvider,
            commonHeadersInterceptorProvider,
            authInterceptorProvider,
            localeIdProvider,
            userIdProvider,
            phoenixServiceProvider,
            restBaseUrlProvider,
            paymentNotifierProvider,
            tutorialManagerProvider);

    this.assetTabsProvider =
        dagger.internal.DoubleCheck.provider(AssetTabsFactory.create(builder.module));

    this.sessionTimerProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.SessionTimerFactory.provider());

    // Created before dealStatsTrackerProvider because that factory takes this injector.
    this.dealStatsTrackerMembersInjector =
        com.solritra.androidbinomo.session.DealStatsTrackerMembersInjector.create(
            dealBufferProvider,
            accountManagerProvider,
            profileManagerProvider,
            configLoaderProvider,
            tutorialManagerProvider);

    // Besides the injector, the factory takes alert preferences and ApiService. Sign-in, sign-up,
    // the toolbar, the trading activity and the deals presenters share the result.
    this.dealStatsTrackerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.DealStatsTrackerFactory.create(
                dealStatsTrackerMembersInjector, alertPreferencesProvider, apiServiceProvider));

    // This one-input singleton and OptionManager below must exist before the trading activity
    // injector that takes both.
    this.purseManagerProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.modules.cashier.PurseManager_Factory.create(apiServiceProvider));

    this.optionManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.OptionManagerFactory.create(serverTimeSyncProvider, quoteCacheProvider));

    // Takes sixteen providers in positional order. Reordering them without matching the injector's
    // create signature would set the wrong fields, or fail to compile where the types differ.
    this.tradingActivityPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading.TradingActivityPresenter_MembersInjector.create(
            serverTimeSyncProvider,
            accountManagerProvider,
            connectionManagerProvider,
            assetTabsProvider,
            profileManagerProvider,
            quoteCacheProvider,
            sessionTimerProvider,
            dealStatsTrackerProvider,
            welcomeCouponProvider,
            apiServiceProvider,
            purseManagerProvider,
            contextProvider,
            configLoaderProvider,
            tutorialManagerProvider,
            optionManagerProvider,
            dealBufferProvider);

    this.profilePreferencesProvider =
        dagger.internal.DoubleCheck.provider(ProfilePreferencesFactory.create(builder.module));

    // ChatManager depends on profile preferences, so that binding is assigned just above it.
    this.chatManagerProvider =
        dagger.internal.DoubleCheck.provider(ChatManagerFactory.create(profilePreferencesProvider, contextProvider));

    // The toolbar presenter shares the chat, tutorial and asset tab singletons with the other
    // trading screens.
    this.tradingToolbarFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading.toolbar.TradingToolbarFragmentPresenterInjector.create(
            contextProvider,
            serverTimeSyncProvider,
            profileManagerProvider,
            apiServiceProvider,
            accountManagerProvider,
            optionManagerProvider,
            configLoaderProvider,
            dealStatsTrackerProvider,
            chatManagerProvider,
            tutorialManagerProvider,
            assetTabsProvider);

    this.changeEmailFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.ChangeEmailFragmentPresenter_MembersInjector.create(
            apiServiceProvider, profileManagerProvider);

    // Sign-in receives ConnectionManager and ConfigLoader as well as ProfileManager, matching what
    // sign-up uses below.
    this.signInFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.singin.SignInFragmentPresenterInjector.create(
            profileManagerProvider, dealStatsTrackerProvider, configLoaderProvider, connectionManagerProvider);

    this.passwordRecoveryFragmentMembersInjector =
        com.solritra.androidbinomo.modules.singin.PasswordRecoveryFragmentInjector.create(profileManagerProvider);

    this.passwordRecoveryFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.singin.PasswordRecoveryFragmentPresenterInjector.create(
            apiServiceProvider);

    // Uses createFactory, not create, and takes seven providers, including InstallTracker and
    // LocaleManager.
    this.signUpFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.singup.SignUpFragmentPresenterInjector.createFactory(
            profileManagerProvider,
            apiServiceProvider,
            installTrackerProvider,
            dealStatsTrackerProvider,
            countryResolverProvider,
            configLoaderProvider,
            connectionManagerProvider);

    // Must be assigned before the agreement dialog, AvatarManager and ResponseCache injectors,
    // which all take it.
    this.singleThreadExecutorProvider =
        dagger.internal.DoubleCheck.provider(SingleThreadExecutorFactory.create(builder.module));

    this.agreementDialogFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.singup.AgreementDialogFragmentPresenter_MembersInjector.create(
            apiServiceProvider, singleThreadExecutorProvider);

    this.profileFragmentMembersInjector =
        com.solritra.androidbinomo.modules.profile.ProfileFragmentInjector.create(serverTimeSyncProvider);

    // Unlike its neighbours, not passed through DoubleCheck.provider. Its only consumer is the
    // ProfileFragmentPresenter injector.
    this.profileServiceProvider =
        com.solritra.androidbinomo.session.CountriesLoaderFactory.create(dagger.internal.MembersInjectors.noOp(), apiServiceProvider);

    // Because the CountriesLoader provider has no DoubleCheck, each injection of a
    // ProfileFragmentPresenter gets a freshly built loader unless its factory caches one.
    this.profileFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.ProfileFragmentPresenterInjector.create(
            profileManagerProvider, profileServiceProvider, apiServiceProvider);

    // The binary and CFD history presenters take the same six providers in the same order.
    this.historyBinFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.history.HistoryBinFragmentPresenter_MembersInjector.create(
            apiServiceProvider,
            contextProvider,
            configLoaderProvider,
            profileManagerProvider,
            accountManagerProvider,
            dealsManager2Provider);

    this.historyCfdFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.history.HistoryCfdFragmentPresenter_MembersInjector.create(
            apiServiceProvider,
            contextProvider,
            configLoaderProvider,
            profileManagerProvider,
            accountManagerProvider,
            dealsManager2Provider);

    // The CFD injector takes DealsManager2, AccountManager and ConfigLoader, while the binary one
    // below takes DealsManager2, ConfigLoader and AccountManager. The order must follow each
    // create signature.
    this.activeDealsHistoryCfdPresenterMembersInjector =
        com.solritra.androidbinomo.modules.history.active_history_cfd.ActiveDealsHistoryCfdPresenter_MembersInjector
            .create(
                dealsManager2Provider,
                accountManagerProvider,
                configLoaderProvider);

    this.activeDealsHistoryBinPresenterMembersInjector =
        com.solritra.androidbinomo.modules.history.active_history_bin.PresenterMembersInjector.create(
            dealsManager2Provider, configLoaderProvider, accountManagerProvider);

    this.dealInfoFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading_cfd.charts.deals.DealInfoFragmentPresenter_MembersInjector.create(
            configLoaderProvider, dealsManager2Provider);

    // Only BetPicker reads this preferences binding.
    this.dealPreferencesProvider =
        dagger.internal.DoubleCheck.provider(DealPreferencesFactory.create(builder.module));

    this.betPickerMembersInjector =
        com.solritra.androidbinomo.views.BetPickerInjector.create(
            dealPreferencesProvider, balanceTrackerProvider, configLoaderProvider);

    this.emailVerificationFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.EmailVerificationFragmentPresenter_MembersInjector.create(
            apiServiceProvider, profileManagerProvider);

    // AchievementManager_Factory takes this injector, so the shared AchievementManager is filled
    // at construction. inject(AchievementManager) reuses the same injector for other instances.
    this.achievementManagerMembersInjector =
        com.solritra.androidbinomo.session.AchievementManager_MembersInjector.create(
            paymentPreferencesProvider,
            serverTimeSyncProvider,
            profileManagerProvider,
            accountManagerProvider,
            configLoaderProvider,
            dealsManager2Provider,
            paymentNotifierProvider);

    this.achievementManagerProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.AchievementManager_Factory.create(achievementManagerMembersInjector));

    this.zoomThrottleProvider =
        dagger.internal.DoubleCheck.provider(ZoomThrottleFactory.create(builder.module));

    // The popup adapter takes nine shared providers, including AchievementManager and
    // ZoomThrottle, so both are assigned above it.
    this.popupListAdapterMembersInjector =
        com.solritra.androidbinomo.modules.trading.popups.PopupsAdapter_MembersInjector.create(
            dealBufferProvider,
            welcomeCouponProvider,
            configLoaderProvider,
            paymentNotifierProvider,
            sessionTimerProvider,
            assetTabsProvider,
            achievementManagerProvider,
            tutorialManagerProvider,
            zoomThrottleProvider);

    // Applied only through inject(BalanceTracker). The module-made tracker in
    // balanceTrackerProvider is not passed through it here.
    this.balanceTrackerMembersInjector =
        com.solritra.androidbinomo.helpers.BalanceTrackerMembersInjector.create(dealBufferProvider);

    this.zendeskChatActivityPresenterMembersInjector =
        com.solritra.androidbinomo.modules.support.ZendeskChatActivityPresenterInjector.createFactory(
            chatManagerProvider);

    // Supplies the Cache that okHttpClientProvider builds over. Neither is wrapped in DoubleCheck.
    this.httpCacheProvider =
        CallFactoryFactory.create(builder.module);

    this.okHttpClientProvider =
        OkHttpClientBuilderFactory.create(
            builder.module, httpCacheProvider);

    // AvatarManager and ResponseCache below take the same five inputs. ResponseCache additionally
    // gets a no-op injector.
    this.avatarManagerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.AvatarManagerFactory.create(
                contextProvider,
                apiServiceProvider,
                okHttpClientProvider,
                singleThreadExecutorProvider,
                secondPreferencesProvider));

    this.responseCacheProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.session.ResponseCache_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                contextProvider,
                apiServiceProvider,
                okHttpClientProvider,
                singleThreadExecutorProvider,
                secondPreferencesProvider));

    // The Zendesk adapter combines avatars, cached responses and the profile.
    this.zendeskChatAdapterMembersInjector =
        com.solritra.androidbinomo.modules.support.ZendeskChatAdapterMembersInjector.create(
            avatarManagerProvider, responseCacheProvider, profileManagerProvider);

    // The messaging service and the cashier activity both receive only notification preferences.
    this.solritraFirebaseMessagingServiceMembersInjector =
        com.solritra.androidbinomo.common.notifications.fcm.SolritraFirebaseMessagingService_MembersInjector.create(
            notificationPreferencesProvider);

    this.cashierActivityMembersInjector =
        com.solritra.androidbinomo.modules.cashier.CashierActivity_MembersInjector.create(
            notificationPreferencesProvider);

    this.oneClickPaymentFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.cashier.OneClickPaymentFragmentPresenter_MembersInjector.create(
            apiServiceProvider, purseManagerProvider, restBaseUrlProvider);

    // ImageCache is built from Context and ApiService. Only asset view holders are injected with
    // it.
    this.imageCacheProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.ImageCacheFactory.create(contextProvider, apiServiceProvider));

    this.assetViewHolderMembersInjector =
        com.solritra.androidbinomo.modules.trading.popups.AssetViewHolder_MembersInjector.create(imageCacheProvider);

    this.tutorialHintDialogFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.tutorial.TutorialHintDialogFragmentPresenter_MembersInjector.create(
            tutorialManagerProvider);
  }

  /**
   * Continues the wiring started in initialize and depends on the fields it assigned, so it must
   * run second.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final AppComponentImpl.Builder builder) {

    this.tutorialDealResultDialogFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.tutorial.TutorialDealResultDialogFragmentPresenter_MembersInjector.create(
            configLoaderProvider, tutorialManagerProvider);

    // The splash presenter takes AppInitializer, ProfileManager and ConnectionManager through
    // createFactory.
    this.splashScreenActivityPresenterMembersInjector =
        com.solritra.androidbinomo.modules.splash.SplashScreenActivityPresenterInjector.createFactory(
            appInitializerProvider, profileManagerProvider, connectionManagerProvider);

    this.achievementViewHolderMembersInjector =
        com.solritra.androidbinomo.modules.trading.popups.AchievementViewHolder_MembersInjector.create(
            achievementManagerProvider);

    this.menuDialogFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading.MenuDialogPresenterMembersInjector.create(
            avatarManagerProvider, profileManagerProvider, apiServiceProvider, chatManagerProvider);

    // Built with a no-op injector from ApiService and PhoenixService. Only the AssetRepository
    // injector reads it.
    this.assetLoaderProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.config.asset.AssetLoaderFactory.create(
                dagger.internal.MembersInjectors.noOp(), apiServiceProvider, phoenixServiceProvider));

    // Takes seven providers, several of which are trading singletons from initialize. It applies
    // only when inject(AssetRepository) is called.
    this.assetRepositoryMembersInjector =
        com.solritra.androidbinomo.config.asset.AssetRepositoryInjector.create(
            assetLoaderProvider,
            secondPreferencesProvider,
            configLoaderProvider,
            assetTabsProvider,
            accountManagerProvider,
            serverTimeSyncProvider,
            optionManagerProvider);

    this.assetsSpinnerControllerMembersInjector =
        com.solritra.androidbinomo.modules.trading.toolbar.AssetsSpinnerControllerInjector.create(
            assetTabsProvider);

    this.balancePreferencesProvider =
        dagger.internal.DoubleCheck.provider(BalancePreferencesFactory
            .create(builder.module));

    // Mirrors BetPicker, but with balance preferences in place of deal preferences.
    this.multiplierPickerMembersInjector =
        com.solritra.androidbinomo.views.MultiplierPickerInjector.create(
            balancePreferencesProvider, balanceTrackerProvider, configLoaderProvider);

    this.majorityOpinionHubProvider =
        dagger.internal.DoubleCheck.provider(com.solritra.androidbinomo.session.MajorityOpinionHubFactory.create(phoenixServiceProvider));

    // The binary deals presenter takes twelve providers. The CFD injector below takes nine of them
    // and leaves out OptionManager, MajorityOpinionHub and BalanceTracker.
    this.dealsFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading_bin.DealsFragmentPresenter_MembersInjector.create(
            contextProvider,
            profileManagerProvider,
            optionManagerProvider,
            accountManagerProvider,
            configLoaderProvider,
            dealStatsTrackerProvider,
            tutorialManagerProvider,
            dealsManager2Provider,
            serverTimeSyncProvider,
            majorityOpinionHubProvider,
            assetTabsProvider,
            balanceTrackerProvider);

    this.cfdDealsFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading_cfd.DealsFragmentPresenterInjector.create(
            contextProvider,
            profileManagerProvider,
            accountManagerProvider,
            configLoaderProvider,
            dealStatsTrackerProvider,
            tutorialManagerProvider,
            dealsManager2Provider,
            serverTimeSyncProvider,
            assetTabsProvider);

    this.demoSuccessDialogPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading_bin.DemoSuccessDialogPresenter_MembersInjector.create(
            dealStatsTrackerProvider, configLoaderProvider);

    this.chartPreferencesProvider =
        dagger.internal.DoubleCheck.provider(ChartPreferencesFactory.create(builder.module));

    // The binary and CFD charts injectors share the same leading order. Only the binary one adds
    // MajorityOpinionHub before ConfigLoader.
    this.chartsFragmentPresenterBinMembersInjector =
        com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragmentPresenterBinInjector.create(
            serverTimeSyncProvider,
            contextProvider,
            apiServiceProvider,
            profileManagerProvider,
            dealsManager2Provider,
            connectionManagerProvider,
            quoteCacheProvider,
            chartPreferencesProvider,
            achievementManagerProvider,
            accountManagerProvider,
            assetTabsProvider,
            optionManagerProvider,
            zoomThrottleProvider,
            majorityOpinionHubProvider,
            configLoaderProvider);

    this.chartsFragmentPresenterCfdMembersInjector =
        com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfdInjector.create(
            serverTimeSyncProvider,
            contextProvider,
            apiServiceProvider,
            profileManagerProvider,
            dealsManager2Provider,
            connectionManagerProvider,
            quoteCacheProvider,
            chartPreferencesProvider,
            achievementManagerProvider,
            accountManagerProvider,
            assetTabsProvider,
            optionManagerProvider,
            zoomThrottleProvider,
            configLoaderProvider);

    this.chartDealsFragmentBinPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading_bin.charts.ChartDealsFragmentBinPresenterInjector.create(
            configLoaderProvider);

    this.chartDealsFragmentCfdPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading_cfd.charts.ChartDealsFragmentCfdPresenterInjector.create(
            dealsManager2Provider, configLoaderProvider, assetTabsProvider, accountManagerProvider);

    // Must be assigned before AssetTabs, TranslationHelper and VersionChecker injection, which all
    // take it.
    this.cashierGsonProvider =
        CashierGsonFactory.create(builder.module);

    this.assetTabsMembersInjector =
        com.solritra.androidbinomo.session.AssetTabs_MembersInjector.create(
            secondPreferencesProvider, cashierGsonProvider);

    // Wraps okHttpClientProvider. The web downloader is resolved once, but the client may be new
    // on that first call.
    this.apiClientProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.helpers.ApiClientFactory
                .create(
                    okHttpClientProvider));

    // Applied only through inject(TranslationHelper). The module singleton in
    // translationHelperProvider is not passed through it here.
    this.translationHelperMembersInjector =
        com.solritra.androidbinomo.helpers.TranslationHelperInjector.create(
            apiClientProvider, cashierGsonProvider);

    this.httpClientProvider =
        HttpClientFactory.create(builder.module);

    this.socketUrlProvider =
        SocketUrlFactory.create(
            builder.module);

    this.apiGsonProvider =
        ApiGsonFactory.create(
            builder.module);

    // PhoenixService injection pulls in TranslationHelper, so a PhoenixService injected this way
    // sees the same TranslationHelper that LocaleManager does.
    this.phoenixServiceMembersInjector =
        com.solritra.androidbinomo.phoenix.socket.PhoenixServiceMembersInjector.create(
            tokenIdProvider,
            httpClientProvider,
            socketUrlProvider,
            apiGsonProvider,
            translationHelperProvider);

    this.commonSocketUrlProvider =
        CommonSocketUrlFactory.create(
            builder.module);

    this.gsonProvider =
        GsonFactory.create(builder.module);

    // The WebSocketManager counterpart of PhoenixService injection. It shares the token id and
    // HTTP client but uses its own URL and Gson bindings.
    this.webSocketManagerMembersInjector =
        com.solritra.androidbinomo.websocket.WebSocketManagerInjector.create(
            tokenIdProvider, httpClientProvider, commonSocketUrlProvider, gsonProvider);

    this.versionPreferencesProvider =
        dagger.internal.DoubleCheck.provider(VersionPreferencesFactory.create(builder.module));

    // VersionChecker combines the unscoped HTTP client, version preferences and cashier Gson.
    this.versionCheckerProvider =
        dagger.internal.DoubleCheck.provider(
            com.solritra.androidbinomo.helpers.VersionCheckerFactory.create(
                okHttpClientProvider, versionPreferencesProvider, cashierGsonProvider));

    // The last wiring with many inputs. It must follow versionCheckerProvider, which is assigned
    // just above.
    this.appInitializerMembersInjector =
        com.solritra.androidbinomo.startup.AppInitializer_MembersInjector.create(
            countryResolverProvider,
            configLoaderProvider,
            versionCheckerProvider,
            connectionManagerProvider,
            profileManagerProvider,
            assetTabsProvider,
            assetRepositoryProvider);

    this.emailChangeVerificationTabFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.EmailChangeVerificationTabFragmentPresenter_MembersInjector.create(
            apiServiceProvider, profileManagerProvider);

    this.emailTabFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.EmailTabFragmentPresenter_MembersInjector.create(
            apiServiceProvider, profileManagerProvider);

    this.emailRootTabFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.EmailRootTabFragmentPresenter_MembersInjector.create(
            profileManagerProvider);

    this.documentsRootTabFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.DocumentsRootTabFragmentPresenter_MembersInjector.create(
            profileManagerProvider);

    this.emailSendAgainTabFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.profile.EmailSendAgainTabFragmentPresenter_MembersInjector.create(
            apiServiceProvider, profileManagerProvider);

    this.historyPagerAdapterMembersInjector =
        com.solritra.androidbinomo.modules.history.HistoryMembersInjector.create(assetTabsProvider);

    this.leftPanelFragmentPresenterMembersInjector =
        com.solritra.androidbinomo.modules.trading.LeftPanelPresenterMembersInjector.create(
            dealsManager2Provider, assetTabsProvider, accountManagerProvider);
  }

  /**
   * Any ConnectionManager passed here, including one built outside this component, gets its socket
   * and profile fields from the shared singletons. Repeated calls resolve to the same objects
   * because those providers are DoubleCheck-wrapped.
   */
  @Override
  public void inject(com.solritra.androidbinomo.data2.ConnectionManager connectionManager) {
    connectionManagerMembersInjector.injectMembers(connectionManager);
  }

  @Override
  public void inject(
      com.solritra.androidbinomo.modules.trading.charts.annotations.PurchaseTimerAnnotation annotation) {
    purchaseTimerAnnotationMembersInjector.injectMembers(annotation);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading.popups.WelcomeBonusViewHolder holder) {
    welcomeBonusViewHolderMembersInjector.injectMembers(holder);
  }

  /**
   * Usually the first resolution point for the shared graph. Any placeholder must already be bound
   * by then, which the constructor guarantees.
   */
  @Override
  public void inject(MainApplication application) {
    mainApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(WelcomeBonusFragmentPresenter presenter) {
    welcomeBonusFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(WelcomeBonusFragment fragment) {
    welcomeBonusFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(com.solritra.androidbinomo.session.WelcomeCouponManager coupon) {
    welcomeCouponMembersInjector.injectMembers(coupon);
  }

  @Override
  public void inject(BalanceSpinnerController controller) {
    balanceSpinnerControllerMembersInjector.injectMembers(controller);
  }

  /**
   * Unscoped inputs such as the headers interceptor and base URL are resolved anew on each call.
   */
  @Override
  public void inject(CashierFragmentPresenter presenter) {
    cashierFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(TradingActivityPresenter presenter) {
    tradingActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(TradingToolbarFragmentPresenter presenter) {
    tradingToolbarFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ChangeEmailFragmentPresenter presenter) {
    changeEmailFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(SignInFragmentPresenter presenter) {
    signInFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(PasswordRecoveryFragment fragment) {
    passwordRecoveryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PasswordRecoveryFragmentPresenter presenter) {
    passwordRecoveryFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(SignUpFragmentPresenter presenter) {
    signUpFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AgreementDialogFragmentPresenter presenter) {
    agreementDialogFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each call resolves the CountriesLoader binding again, so a re-injected presenter gets a new
   * loader.
   */
  @Override
  public void inject(ProfileFragmentPresenter presenter) {
    profileFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(HistoryBinFragmentPresenter presenter) {
    historyBinFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(HistoryCfdFragmentPresenter presenter) {
    historyCfdFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ActiveDealsHistoryCfdPresenter presenter) {
    activeDealsHistoryCfdPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ActiveDealsHistoryBinPresenter presenter) {
    activeDealsHistoryBinPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(DealInfoFragmentPresenter presenter) {
    dealInfoFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BetPicker picker) {
    betPickerMembersInjector.injectMembers(picker);
  }

  @Override
  public void inject(EmailVerificationFragmentPresenter presenter) {
    emailVerificationFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading.popups.PopupListAdapter adapter) {
    popupListAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(com.solritra.androidbinomo.helpers.BalanceTracker tracker) {
    balanceTrackerMembersInjector.injectMembers(tracker);
  }

  @Override
  public void inject(ZendeskChatActivityPresenter presenter) {
    zendeskChatActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ZendeskChatAdapter adapter) {
    zendeskChatAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(com.solritra.androidbinomo.session.SessionTimer sessionTimer) {
    // This type has no injector field of its own. The call goes to dagger.internal.MembersInjectors.noOp(), the same call
    // passed as the first argument to several factories above. SplashScreenActivity,
    // CardSpinnerController, PagerFragment, BaseChartSurface and BinChart are handled the same
    // way.
    dagger.internal.MembersInjectors.noOp().injectMembers(sessionTimer);
  }

  @Override
  public void inject(SolritraFirebaseMessagingService service) {
    solritraFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(CashierActivity activity) {
    cashierActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OneClickPaymentFragmentPresenter presenter) {
    oneClickPaymentFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * No fields are set. Adding injectable fields to CardSpinnerController without giving it a real
   * injector leaves them null.
   */
  @Override
  public void inject(CardSpinnerController controller) {
    dagger.internal.MembersInjectors.noOp().injectMembers(controller);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading.popups.AssetViewHolder holder) {
    assetViewHolderMembersInjector.injectMembers(holder);
  }

  @Override
  public void inject(TutorialHintDialogFragmentPresenter presenter) {
    tutorialHintDialogFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(TutorialDealResultDialogFragmentPresenter presenter) {
    tutorialDealResultDialogFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Leaves the activity as it is. Fields it needs must come from its presenter's injection.
   */
  @Override
  public void inject(SplashScreenActivity activity) {
    dagger.internal.MembersInjectors.noOp().injectMembers(activity);
  }

  @Override
  public void inject(SplashScreenActivityPresenter presenter) {
    splashScreenActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(PagerFragment fragment) {
    dagger.internal.MembersInjectors.noOp().injectMembers(fragment);
  }

  /**
   * Reuses the injector that AchievementManager_Factory applies, so instances made elsewhere get
   * the same fields as the shared one.
   */
  @Override
  public void inject(com.solritra.androidbinomo.session.AchievementManager achievementManager) {
    achievementManagerMembersInjector.injectMembers(achievementManager);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading.popups.AchievementViewHolder holder) {
    achievementViewHolderMembersInjector.injectMembers(holder);
  }

  @Override
  public void inject(MenuDialogFragmentPresenter presenter) {
    menuDialogFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Does not affect the AssetRepository from assetRepositoryProvider unless that instance is
   * passed here.
   */
  @Override
  public void inject(com.solritra.androidbinomo.config.asset.AssetRepository repository) {
    assetRepositoryMembersInjector.injectMembers(repository);
  }

  @Override
  public void inject(AssetsSpinnerController controller) {
    assetsSpinnerControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(MultiplierPicker picker) {
    multiplierPickerMembersInjector.injectMembers(picker);
  }

  @Override
  public void inject(DealsFragmentPresenter presenter) {
    dealsFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading_cfd.DealsFragmentPresenter presenter) {
    cfdDealsFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(DemoSuccessDialogPresenter presenter) {
    demoSuccessDialogPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ChartsFragmentPresenterBin bin) {
    chartsFragmentPresenterBinMembersInjector.injectMembers(bin);
  }

  @Override
  public void inject(ChartsFragmentPresenterCfd cfd) {
    chartsFragmentPresenterCfdMembersInjector.injectMembers(cfd);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading.charts.BaseChartSurface surface) {
    dagger.internal.MembersInjectors.noOp().injectMembers(surface);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.trading_bin.charts.BinChart chart) {
    dagger.internal.MembersInjectors.noOp().injectMembers(chart);
  }

  @Override
  public void inject(ChartDealsFragmentBinPresenter presenter) {
    chartDealsFragmentBinPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ChartDealsFragmentCfdPresenter presenter) {
    chartDealsFragmentCfdPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(com.solritra.androidbinomo.session.AssetTabs assetTabs) {
    assetTabsMembersInjector.injectMembers(assetTabs);
  }

  /**
   * Shares the injector with CountryResolverFactory, so every LocaleManager ends up with the same
   * TranslationHelper.
   */
  @Override
  public void inject(com.solritra.androidbinomo.helpers.LocaleManager countryResolver) {
    countryResolverMembersInjector.injectMembers(countryResolver);
  }

  @Override
  public void inject(TranslationHelper helper) {
    translationHelperMembersInjector.injectMembers(helper);
  }

  /**
   * Fills PhoenixService with the token id, socket client, URL, Gson and TranslationHelper.
   */
  @Override
  public void inject(com.solritra.androidbinomo.phoenix.socket.PhoenixService service) {
    phoenixServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(com.solritra.androidbinomo.websocket.WebSocketManager manager) {
    // Fills WebSocketManager with the token id, HTTP client, common socket URL and plain Gson.
    webSocketManagerMembersInjector.injectMembers(manager);
  }

  @Override
  public void inject(com.solritra.androidbinomo.startup.AppInitializer initializer) {
    // Gives AppInitializer its seven startup dependencies, VersionChecker among them.
    appInitializerMembersInjector.injectMembers(initializer);
  }

  @Override
  public void inject(EmailChangeVerificationTabFragmentPresenter presenter) {
    emailChangeVerificationTabFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(EmailTabFragmentPresenter presenter) {
    emailTabFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(EmailRootTabFragmentPresenter presenter) {
    emailRootTabFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(DocumentsRootTabFragmentPresenter presenter) {
    documentsRootTabFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(EmailSendAgainTabFragmentPresenter presenter) {
    emailSendAgainTabFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(com.solritra.androidbinomo.modules.history.HistoryPagerAdapter adapter) {
    historyPagerAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(LeftPanelFragmentPresenter presenter) {
    leftPanelFragmentPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Collects the one AppModule that every module-backed factory reads. The same module object is
   * shared by every component built from this Builder.
   */
  public static final class Builder {
    private AppModule module;

    private Builder() {}

    /**
     * Each call builds a new component with fresh DoubleCheck holders, so two builds never share
     * singletons even when they use the same module.
     */
    public AppComponent build() {
      // Reached only when appModule was never called, since appModule itself rejects null.
      if (module == null) {
        throw new IllegalStateException(
            AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public AppComponentImpl.Builder appModule(AppModule module) {
      // Preconditions.checkNotNull throws NullPointerException for null. Returning this allows
      // builder().appModule(m).build() chaining.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
