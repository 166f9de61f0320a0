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
public interface AppComponent2 {
    void injectMainApplication(MainApplication application);

    /**
     * Takes an AppInitializer, the same type AppModule2 builds in provideAnalyticsTracker.
     */
    void injectAnalyticsTracker(AppInitializer analyticsTracker);

    void injectLocalStorage(AssetRepository assetRepository);

    void injectRequestState(AssetTabs assetTabs);

    void injectDealState(SessionTimer sessionTimer);

    void injectCashierState(AchievementManager achievementManager);

    void injectWelcomeCouponManager(WelcomeCouponManager welcomeCouponManager);

    /**
     * The system creates the messaging service, not this graph, so this call is the only way it
     * receives its dependencies.
     */
    void injectPushService(SolritraFirebaseMessagingService solritraFirebaseMessagingService);

    void injectConnectionManager(ConnectionManager connectionManager);

    void injectWebSocketManager(WebSocketManager webSocketManager);

    void injectPhoenixService(PhoenixService phoenixService);

    void injectTranslationHelper(TranslationHelper translationHelper);

    void injectHelperCore(BalanceTracker balanceTracker);

    void injectHelperUtils(LocaleManager localeManager);

    void injectWelcomeBonusFragment(WelcomeBonusFragment welcomeBonusFragment);

    void injectWelcomeBonusPresenter(WelcomeBonusFragmentPresenter welcomeBonusFragmentPresenter);

    void injectCardSpinnerController(CardSpinnerController cardSpinnerController);

    /**
     * Activities are created by the system, so their dependencies must be injected through this
     * call.
     */
    void injectCashierActivity(CashierActivity cashierActivity);

    void injectCashierPresenter(CashierFragmentPresenter cashierFragmentPresenter);

    void injectOneClickPaymentPresenter(OneClickPaymentFragmentPresenter oneClickPaymentFragmentPresenter);

    void injectPagerFragment(PagerFragment pagerFragment);

    void injectHistoryBinPresenter(HistoryBinFragmentPresenter historyBinFragmentPresenter);

    void injectHistoryCfdPresenter(HistoryCfdFragmentPresenter historyCfdFragmentPresenter);

    void injectActiveDealsBinPresenter(ActiveDealsHistoryBinPresenter activeDealsHistoryBinPresenter);

    void injectActiveDealsCfdPresenter(ActiveDealsHistoryCfdPresenter activeDealsHistoryCfdPresenter);

    /**
     * Takes the HistoryPagerAdapter.
     */
    void injectHistoryFragment(HistoryPagerAdapter historyPagerAdapter);

    void injectChangeEmailPresenter(ChangeEmailFragmentPresenter changeEmailFragmentPresenter);

    void injectDocumentsPresenter(DocumentsRootTabFragmentPresenter documentsRootTabFragmentPresenter);

    void injectEmailChangeVerificationPresenter(EmailChangeVerificationTabFragmentPresenter emailChangeVerificationTabFragmentPresenter);

    void injectEmailRootPresenter(EmailRootTabFragmentPresenter emailRootTabFragmentPresenter);

    void injectEmailSendAgainPresenter(EmailSendAgainTabFragmentPresenter emailSendAgainTabFragmentPresenter);

    void injectEmailTabPresenter(EmailTabFragmentPresenter emailTabFragmentPresenter);

    void injectEmailVerificationPresenter(EmailVerificationFragmentPresenter emailVerificationFragmentPresenter);

    void injectProfileFragment(ProfileFragment profileFragment);

    void injectProfilePresenter(ProfileFragmentPresenter profileFragmentPresenter);

    void injectPasswordRecoveryFragment(PasswordRecoveryFragment passwordRecoveryFragment);

    void injectPasswordRecoveryPresenter(PasswordRecoveryFragmentPresenter passwordRecoveryFragmentPresenter);

    void injectSignInPresenter(SignInFragmentPresenter signInFragmentPresenter);

    void injectAgreementPresenter(AgreementDialogFragmentPresenter agreementDialogFragmentPresenter);

    void injectSignUpPresenter(SignUpFragmentPresenter signUpFragmentPresenter);

    /**
     * The splash activity is created by the system, so it is injected here rather than constructed
     * with its dependencies.
     */
    void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);

    void injectSplashScreenPresenter(SplashScreenActivityPresenter splashScreenActivityPresenter);

    void injectZendeskChatPresenter(ZendeskChatActivityPresenter zendeskChatActivityPresenter);

    void injectZendeskChatAdapter(ZendeskChatAdapter zendeskChatAdapter);

    void injectLeftPanelPresenter(LeftPanelFragmentPresenter leftPanelFragmentPresenter);

    void injectMenuDialogPresenter(MenuDialogFragmentPresenter menuDialogFragmentPresenter);

    void injectTradingActivityPresenter(TradingActivityPresenter tradingActivityPresenter);

    void injectPurchaseTimerAnnotation(PurchaseTimerAnnotation purchaseTimerAnnotation);

    /**
     * Injection follows the declared type. An instance passed here gets only the fields declared
     * on BaseChartSurface and its supertypes, not fields added in a subclass.
     */
    void injectTradingChartPresenter(BaseChartSurface baseChartSurface);

    void injectAchievementViewHolder(AchievementViewHolder achievementViewHolder);

    void injectAssetViewHolder(AssetViewHolder assetViewHolder);

    void injectWelcomeBonusViewHolder(WelcomeBonusViewHolder welcomeBonusViewHolder);

    void injectPopupListAdapter(PopupListAdapter popupListAdapter);

    void injectAssetsSpinnerController(AssetsSpinnerController assetsSpinnerController);

    void injectBalanceSpinnerController(BalanceSpinnerController balanceSpinnerController);

    void injectTradingToolbarPresenter(TradingToolbarFragmentPresenter tradingToolbarFragmentPresenter);

    void injectDealsBinPresenter(DealsFragmentPresenter dealsFragmentPresenter);

    void injectDemoSuccessPresenter(DemoSuccessDialogPresenter demoSuccessDialogPresenter);

    void injectChartDealsBinPresenter(ChartDealsFragmentBinPresenter chartDealsFragmentBinPresenter);

    void injectChartsBinPresenter(ChartsFragmentPresenterBin chartsFragmentPresenterBin);

    /**
     * Takes a BinChart, so fields declared on BinChart itself are included as well as those from
     * its supertypes.
     */
    void injectChartBinFragment(BinChart binChart);

    /**
     * Written fully qualified because the trading_bin DealsFragmentPresenter is imported under the
     * same simple name. The bin presenter goes through injectDealsBinPresenter.
     */
    void injectCfdDealsPresenter(com.solritra.androidbinomo.modules.trading_cfd.DealsFragmentPresenter dealsFragmentPresenter);

    void injectChartDealsCfdPresenter(ChartDealsFragmentCfdPresenter chartDealsFragmentCfdPresenter);

    void injectChartsCfdPresenter(ChartsFragmentPresenterCfd chartsFragmentPresenterCfd);

    void injectDealInfoPresenter(DealInfoFragmentPresenter dealInfoFragmentPresenter);

    void injectTutorialDealResultPresenter(TutorialDealResultDialogFragmentPresenter tutorialDealResultDialogFragmentPresenter);

    void injectTutorialHintPresenter(TutorialHintDialogFragmentPresenter tutorialHintDialogFragmentPresenter);

    void injectBetPicker(BetPicker betPicker);

    void injectMultiplierPicker(MultiplierPicker multiplierPicker);
}
