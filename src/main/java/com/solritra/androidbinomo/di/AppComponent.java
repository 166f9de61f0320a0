/*
 * Declares one inject overload per target type, covering many of the app's services, screens,
 * presenters, adapters, view holders, chart classes and pickers. The compiler picks the overload
 * from the argument's static type. A reference held as a supertype reaches that supertype's
 * method, or fails to compile if there is none. A literal null argument matches every overload and
 * is rejected as ambiguous. Objects that AppModule creates with new, such as ConnectionManager or
 * PhoenixService, get no injected fields from that constructor and rely on their own method here.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.startup.AppInitializer;
import com.solritra.androidbinomo.common.notifications.fcm.SolritraFirebaseMessagingService;
import com.solritra.androidbinomo.helpers.BalanceTracker;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.helpers.TranslationHelper;
import com.solritra.androidbinomo.session.AchievementManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.SessionTimer;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.config.asset.AssetRepository;
import com.solritra.androidbinomo.modules.bonus.WelcomeBonusFragment;
import com.solritra.androidbinomo.modules.bonus.WelcomeBonusFragmentPresenter;
import com.solritra.androidbinomo.modules.cashier.CardSpinnerController;
import com.solritra.androidbinomo.modules.cashier.CashierActivity;
import com.solritra.androidbinomo.modules.cashier.CashierFragmentPresenter;
import com.solritra.androidbinomo.modules.cashier.OneClickPaymentFragmentPresenter;
import com.solritra.androidbinomo.modules.common.PagerFragment;
import com.solritra.androidbinomo.modules.history.HistoryBinFragmentPresenter;
import com.solritra.androidbinomo.modules.history.HistoryCfdFragmentPresenter;
import com.solritra.androidbinomo.modules.history.HistoryPagerAdapter;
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
import com.solritra.androidbinomo.modules.trading.charts.BaseChartSurface;
import com.solritra.androidbinomo.modules.trading.charts.annotations.PurchaseTimerAnnotation;
import com.solritra.androidbinomo.modules.trading.popups.AchievementViewHolder;
import com.solritra.androidbinomo.modules.trading.popups.AssetViewHolder;
import com.solritra.androidbinomo.modules.trading.popups.PopupListAdapter;
import com.solritra.androidbinomo.modules.trading.popups.WelcomeBonusViewHolder;
import com.solritra.androidbinomo.modules.trading.toolbar.AssetsSpinnerController;
import com.solritra.androidbinomo.modules.trading.toolbar.BalanceSpinnerController;
import com.solritra.androidbinomo.modules.trading.toolbar.TradingToolbarFragmentPresenter;
import com.solritra.androidbinomo.modules.trading_bin.DealsFragmentPresenter;
import com.solritra.androidbinomo.modules.trading_bin.DemoSuccessDialogPresenter;
import com.solritra.androidbinomo.modules.trading_bin.charts.BinChart;
import com.solritra.androidbinomo.modules.trading_bin.charts.ChartDealsFragmentBinPresenter;
import com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragmentPresenterBin;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartDealsFragmentCfdPresenter;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd;
import com.solritra.androidbinomo.modules.trading_cfd.charts.deals.DealInfoFragmentPresenter;
import com.solritra.androidbinomo.modules.tutorial.TutorialDealResultDialogFragmentPresenter;
import com.solritra.androidbinomo.modules.tutorial.TutorialHintDialogFragmentPresenter;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.websocket.WebSocketManager;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.MultiplierPicker;

/**
 * Each method fills the injected fields of an object that already exists; it never creates one.
 * The parameter type, not the method name, decides which fields are set, so go by the type when
 * picking a method. Call it before the object reads any injected field, or those fields stay null.
 */
public interface AppComponent {
    /**
     * The module's constructor takes the application object, so that object exists before the
     * component does, and its fields can only be set through this call after the component is
     * built.
     */
    void inject(MainApplication application);

    /**
     * Takes an AppInitializer, the same type AppModule builds in provideAnalyticsTracker.
     */
    void inject(AppInitializer analyticsTracker);

    /**
     * AppModule.provideCashierState builds an AssetRepository with plain new, which sets no
     * injected fields, so this call is what fills them.
     */
    void inject(AssetRepository assetRepository);

    /**
     * The same holds for AssetTabs, which AppModule creates in provideRequestFactory.
     */
    void inject(AssetTabs assetTabs);

    void inject(SessionTimer sessionTimer);

    void inject(AchievementManager achievementManager);

    /**
     * WelcomeCouponManager comes from AppModule.provideSessionState through new, so it also relies
     * on this call for its injected fields.
     */
    void inject(WelcomeCouponManager welcomeCouponManager);

    /**
     * The system creates the messaging service, not this graph, so this call is the only way it
     * receives its dependencies.
     */
    void inject(SolritraFirebaseMessagingService solritraFirebaseMessagingService);

    /**
     * AppModule.provideLocalStorage passes only the application to the ConnectionManager
     * constructor, so any other dependency it declares for injection arrives here.
     */
    void inject(ConnectionManager connectionManager);

    /**
     * WebSocketManager, built in AppModule.provideDealStore, and PhoenixService below, built in
     * provideWebSocketTransport, both start with no injected fields.
     */
    void inject(WebSocketManager webSocketManager);

    void inject(PhoenixService phoenixService);

    /**
     * TranslationHelper and BalanceTracker come from AppModule's provideTranslationHelper and
     * provideHelperCore with no constructor arguments, so any dependencies they hold arrive only
     * here.
     */
    void inject(TranslationHelper translationHelper);

    void inject(BalanceTracker balanceTracker);

    void inject(LocaleManager localeManager);

    /**
     * The fragment and its presenter have separate methods. Injecting the fragment does not fill
     * the presenter's fields, so each needs its own call.
     */
    void inject(WelcomeBonusFragment welcomeBonusFragment);

    void inject(WelcomeBonusFragmentPresenter welcomeBonusFragmentPresenter);

    void inject(CardSpinnerController cardSpinnerController);

    /**
     * Activities are created by the system, so their dependencies must be injected through this
     * call.
     */
    void inject(CashierActivity cashierActivity);

    void inject(CashierFragmentPresenter cashierFragmentPresenter);

    void inject(OneClickPaymentFragmentPresenter oneClickPaymentFragmentPresenter);

    /**
     * Only fields declared on PagerFragment and its supertypes are set. A subclass passed here
     * keeps its own injected fields null unless it has an overload of its own.
     */
    void inject(PagerFragment pagerFragment);

    /**
     * The bin and CFD history presenters, and the two active-deals presenters below, are different
     * types with their own overloads, and one call covers only the type passed.
     */
    void inject(HistoryBinFragmentPresenter historyBinFragmentPresenter);

    void inject(HistoryCfdFragmentPresenter historyCfdFragmentPresenter);

    void inject(ActiveDealsHistoryBinPresenter activeDealsHistoryBinPresenter);

    void inject(ActiveDealsHistoryCfdPresenter activeDealsHistoryCfdPresenter);

    /**
     * Takes the HistoryPagerAdapter.
     */
    void inject(HistoryPagerAdapter historyPagerAdapter);

    void inject(ChangeEmailFragmentPresenter changeEmailFragmentPresenter);

    void inject(DocumentsRootTabFragmentPresenter documentsRootTabFragmentPresenter);

    void inject(EmailChangeVerificationTabFragmentPresenter emailChangeVerificationTabFragmentPresenter);

    void inject(EmailRootTabFragmentPresenter emailRootTabFragmentPresenter);

    void inject(EmailSendAgainTabFragmentPresenter emailSendAgainTabFragmentPresenter);

    void inject(EmailTabFragmentPresenter emailTabFragmentPresenter);

    void inject(EmailVerificationFragmentPresenter emailVerificationFragmentPresenter);

    /**
     * ProfileFragment and ProfileFragmentPresenter are injected with one call each, as is the
     * password recovery pair below.
     */
    void inject(ProfileFragment profileFragment);

    void inject(ProfileFragmentPresenter profileFragmentPresenter);

    void inject(PasswordRecoveryFragment passwordRecoveryFragment);

    void inject(PasswordRecoveryFragmentPresenter passwordRecoveryFragmentPresenter);

    void inject(SignInFragmentPresenter signInFragmentPresenter);

    void inject(AgreementDialogFragmentPresenter agreementDialogFragmentPresenter);

    void inject(SignUpFragmentPresenter signUpFragmentPresenter);

    /**
     * The splash activity is created by the system, so it is injected here rather than constructed
     * with its dependencies.
     */
    void inject(SplashScreenActivity splashScreenActivity);

    /**
     * Injecting SplashScreenActivity does not reach this presenter, which needs this separate
     * call.
     */
    void inject(SplashScreenActivityPresenter splashScreenActivityPresenter);

    /**
     * The chat presenter and its adapter are injected separately, so injecting the presenter
     * leaves the adapter's fields unset.
     */
    void inject(ZendeskChatActivityPresenter zendeskChatActivityPresenter);

    void inject(ZendeskChatAdapter zendeskChatAdapter);

    void inject(LeftPanelFragmentPresenter leftPanelFragmentPresenter);

    void inject(MenuDialogFragmentPresenter menuDialogFragmentPresenter);

    void inject(TradingActivityPresenter tradingActivityPresenter);

    void inject(PurchaseTimerAnnotation purchaseTimerAnnotation);

    /**
     * Injection follows the declared type. An instance passed here gets only the fields declared
     * on BaseChartSurface and its supertypes, not fields added in a subclass.
     */
    void inject(BaseChartSurface baseChartSurface);

    /**
     * Each view holder type has its own overload. A holder referenced through a type with no
     * overload here does not compile.
     */
    void inject(AchievementViewHolder achievementViewHolder);

    void inject(AssetViewHolder assetViewHolder);

    void inject(WelcomeBonusViewHolder welcomeBonusViewHolder);

    void inject(PopupListAdapter popupListAdapter);

    /**
     * The assets and balance spinner controllers, like CardSpinnerController above, each need
     * their own call.
     */
    void inject(AssetsSpinnerController assetsSpinnerController);

    void inject(BalanceSpinnerController balanceSpinnerController);

    void inject(TradingToolbarFragmentPresenter tradingToolbarFragmentPresenter);

    /**
     * Per the imports, this DealsFragmentPresenter is the trading_bin class. The trading_cfd class
     * with the same simple name is handled by the fully qualified overload further down.
     */
    void inject(DealsFragmentPresenter dealsFragmentPresenter);

    void inject(DemoSuccessDialogPresenter demoSuccessDialogPresenter);

    void inject(ChartDealsFragmentBinPresenter chartDealsFragmentBinPresenter);

    void inject(ChartsFragmentPresenterBin chartsFragmentPresenterBin);

    /**
     * Takes a BinChart, so fields declared on BinChart itself are included as well as those from
     * its supertypes.
     */
    void inject(BinChart binChart);

    /**
     * Written fully qualified because the trading_bin DealsFragmentPresenter is imported under the
     * same simple name. The bin presenter goes through injectDealsBinPresenter.
     */
    void inject(com.solritra.androidbinomo.modules.trading_cfd.DealsFragmentPresenter dealsFragmentPresenter);

    /**
     * The CFD chart presenters have their own methods, and the bin versions above do not cover
     * them.
     */
    void inject(ChartDealsFragmentCfdPresenter chartDealsFragmentCfdPresenter);

    void inject(ChartsFragmentPresenterCfd chartsFragmentPresenterCfd);

    void inject(DealInfoFragmentPresenter dealInfoFragmentPresenter);

    void inject(TutorialDealResultDialogFragmentPresenter tutorialDealResultDialogFragmentPresenter);

    void inject(TutorialHintDialogFragmentPresenter tutorialHintDialogFragmentPresenter);

    /**
     * The two pickers are distinct types with one overload each, so injecting one leaves the other
     * untouched.
     */
    void inject(BetPicker betPicker);

    void inject(MultiplierPicker multiplierPicker);
}
