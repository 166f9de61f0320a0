/*
 * Hosts the trading toolbar. onCreateView inflates and binds the layout and builds the asset,
 * expiry and balance spinner controllers from the presenter's providers and its shared
 * OptionManager. onActivityCreated then gives every spinner the activity and one shared pair of
 * menu positioners. The presenter and the host call the remaining methods to push balances,
 * currency, option type, assets, errors, message counts and purses into the views, and asset
 * changes go to both the asset and the expiry controllers.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import com.solritra.androidbinomo.views.Spinner;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trading toolbar
 * Shows following elements:
 * 1. payment menu
 * 2. assets spinner (spinner)
 * 3. accounts spinner (spinner)
 * 4. option expiration spinner (spinner)
 */
@RequiresPresenter(TradingToolbarFragmentPresenter.class)
public class TradingToolbarFragment extends BaseFragment<TradingToolbarFragmentPresenter> implements BalanceSpinnerController.RefreshListener {
    @BindView(R.id.menu_layout)
    RelativeLayout mMenuLayout;
    @BindView(R.id.toolbar_container)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.assets_spinner)
    Spinner mAssetsSpinner;
    @BindView(R.id.balance_spinner)
    Spinner mBalanceSpinner;
    @BindView(R.id.expiration_spinner)
    Spinner mExpirationSpinner;
    @BindView(R.id.add_funds)
    RobotoButton mAddFunds;
    @BindView(R.id.badge_view)
    RobotoTextView mMessageCount;
    @BindView(R.id.funds_1click)
    RobotoButton mOneClickPayment;
    private AssetsSpinnerController assetsController;
    private ExpireSpinnerController expireController;
    private BalanceSpinnerController balanceController;
    private List<Spinner> spinners;
    private ArrayList<Purse> purses;
    /**
     * Read only once, when onCreateView builds the balance controller, so setBalanceCallback must
     * run before the view is created for the callback to reach it.
     */
    private BalanceSpinnerController.AccountSelectListener balanceCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_trading, container, false);
        ButterKnife.bind(this, view);

        // Fixed-size list in the order assets, expiration, balance; getSpinners returns it as is.
        spinners = Arrays.asList(mAssetsSpinner, mExpirationSpinner, mBalanceSpinner);

        assetsController = new AssetsSpinnerController(mAssetsSpinner, getPresenter().resourceProvider, getPresenter().balanceProvider, getPresenter().expirationManager);
        expireController = new ExpireSpinnerController(mExpirationSpinner, getPresenter().expirationManager);
        balanceController = new BalanceSpinnerController(mBalanceSpinner,
                getPresenter().balanceProvider, getPresenter().currencyManager.getConfig().getCurrentCurrency(), this, balanceCallback);
        // purses is reset on every view creation, so the one-click intent carries null until
        // setPurses runs.
        purses = null;

        return view;
    }

    public void setBalanceCallback(BalanceSpinnerController.AccountSelectListener l) {
        balanceCallback = l;
    }

    public List<Spinner> getSpinners() {
        return spinners;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        mAssetsSpinner.setActivity(activity);
        mExpirationSpinner.setActivity(activity);
        mBalanceSpinner.setActivity(activity);

        // The host must be a TradingActivity, or this cast throws. Both positioners are built on
        // its content view, and one instance of each is shared by all three spinners.
        View root = ((TradingActivity) activity).getContentView();
        RootMenuPositioner r = new RootMenuPositioner(root);
        SubMenuPositioner s = new SubMenuPositioner(root);

        mAssetsSpinner.setRootMenuPlacementStrategy(r);
        mAssetsSpinner.setSubMenuPlacementStrategy(s);
        mExpirationSpinner.setRootMenuPlacementStrategy(r);
        mExpirationSpinner.setSubMenuPlacementStrategy(s);
        mBalanceSpinner.setRootMenuPlacementStrategy(r);
        mBalanceSpinner.setSubMenuPlacementStrategy(s);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().stopAssetUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().startAssetUpdates();
    }

    @Override
    public void onDestroyView() {
        // Only the asset and expiry controllers are released here; the expiry controller's release
        // detaches its two OptionManager listeners.
        assetsController.release();
        expireController.release();
        super.onDestroyView();
    }

    @OnClick(R.id.add_funds)
    void onAddFundsClick() {
        // Opens the payment screen through an implicit intent action, so whichever activity
        // declares that action handles it.
        startActivity(new Intent("com.solritra.PAYMENT"));
    }

    @OnClick(R.id.funds_1click)
    void onOneClickPaymentClick() {
        Intent i = new Intent("com.solritra.ONE_CLICK");
        // Sends the list stored by setPurses under the key "bundle purses"; it is null until
        // setPurses has run.
        i.putExtra("bundle purses", purses);
        startActivity(i);
    }

    @OnClick(R.id.menu_layout)
    void onMenuClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_MENU, true);
        TradingActivity tradingActivity = (TradingActivity) getActivity();
        // getActivity returns null while the fragment is detached, so the menu call is skipped in
        // that case.
        if (tradingActivity != null) {
            tradingActivity.showMenu();
        }
    }

    public void setExpirationVisible(boolean visible) {
        mExpirationSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void updateBalance(BuildFlavor account, long balance) {
        balanceController.setBalance(account, balance);
    }

    void setCurrency(Currency c) {
        balanceController.setCurrency(c);
    }

    void onOptionSelected(OptionManager.OptionSeries series) {
        assetsController.setOptionType(series.optionType);
    }

    public Asset getSelectedAsset() throws IllegalAccessException {
        return assetsController.getSelectedAsset();
    }

    /**
     * Both setAsset and updateAsset also notify the expiry controller, which moves to the other
     * series when the asset's payout rate for the checked series is 0.
     */
    public void setAsset(Asset asset) {
        assetsController.selectAsset(asset);
        expireController.onAssetChanged(asset);
    }

    public void updateAsset(Asset asset) {
        assetsController.applyAsset(asset);
        expireController.onAssetChanged(asset);
    }

    @Override
    public void onRefresh() {
        getPresenter().sendRequest();
    }

    void showErrors(List<com.solritra.androidbinomo.data.types.Error> errors) {
        if (errors.size() > 0) {
            // Several errors are joined by newlines using each Error's toString, while a single
            // error shows its getMessage; for example, two errors give a two-line message. An
            // empty list shows nothing, and so does a null builder from showSnackbar.
            String errorMsg = errors.size() > 1 ? TextUtils.join("\n", errors) : errors.get(0).getMessage();
            SnackbarBuilder b = showSnackbar(errorMsg, Snackbar.LENGTH_LONG);
            if (b != null)
                b.useErrorColor().centerText().show(true);
        }
    }

    public void setMessageCount(int count) {
        mMessageCount.setText(String.valueOf(count));
        // The count text is always set, but the badge is visible only for counts above 0.
        mMessageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void hideMessageCount() {
        mMessageCount.setVisibility(View.GONE);
    }

    public void showAddFunds() {
        mAddFunds.setVisibility(View.VISIBLE);
        mOneClickPayment.setVisibility(View.GONE);
    }

    /**
     * The list must be an ArrayList, because it is cast here for the intent extra. Showing the
     * one-click button replaces the add-funds button.
     */
    public void setPurses(List<Purse> purses) {
        this.purses = (ArrayList<Purse>) purses;
        mAddFunds.setVisibility(View.GONE);
        mOneClickPayment.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables every spinner, both payment buttons and the menu layout; setMenuEnabled alone
     * toggles just the menu.
     */
    public void enableControls() {
        mAssetsSpinner.setEnabled(true);
        mExpirationSpinner.setEnabled(true);
        mBalanceSpinner.setEnabled(true);
        mAddFunds.setEnabled(true);
        mOneClickPayment.setEnabled(true);
        setMenuEnabled(true);
    }

    public void setMenuEnabled(boolean enabled) {
        mMenuLayout.setEnabled(enabled);
    }
}
