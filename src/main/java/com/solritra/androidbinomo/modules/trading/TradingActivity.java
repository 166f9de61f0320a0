/*
 * Hosts the trading screen: it wires a toolbar fragment, a swappable pair of charts and deals
 * fragments, a left panel and several overlays, and the presenter drives it through package-level
 * calls. The overlays are the connection block, popups, menu, closed-deal dialog and demo alert.
 * Each is registered with a LayerManager under a string name and a priority, and every show or
 * hide goes through the manager, so a higher-priority overlay keeps lower ones queued. Dialog
 * dismissals, block or popup hides and onResume call showPendingLayer, which retries that queue.
 * switchAsset picks CFD or binary fragments from the asset's type, and dismiss closes any open
 * spinner menus in the toolbar and charts.
 */
package com.solritra.androidbinomo.modules.trading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.base.SnackbarActivity;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.modules.history.active_history_bin.ActiveDealsHistoryBin;
import com.solritra.androidbinomo.modules.history.active_history_cfd.ActiveDealsHistoryCfd;
import com.solritra.androidbinomo.modules.profile.EmailRootTabFragment;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentBase;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.modules.trading.popups.PopupsView;
import com.solritra.androidbinomo.modules.trading.toolbar.TradingToolbarFragment;
import com.solritra.androidbinomo.modules.trading_bin.DemoSuccessDialogFragment;
import com.solritra.androidbinomo.modules.trading_cfd.DealsFragment;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragment;
import com.solritra.androidbinomo.modules.tutorial.TutorialDealResultDialogFragment;
import com.solritra.androidbinomo.modules.tutorial.TutorialHintDialogFragment;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.AnimatedLogoProgressView;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import com.solritra.androidbinomo.views.Spinner;
import nucleus.factory.RequiresPresenter;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides hosting the screen, acts as the asset source and as the spinner host: getContainer
 * supplies the touch-to-dismiss backdrop, getPositioner the toolbar offset, and dismiss closes
 * open menus.
 */
@RequiresPresenter(TradingActivityPresenter.class) public class TradingActivity extends SnackbarActivity<TradingActivityPresenter> implements AssetProvider, SpinnerContracts.ContainerProvider, SpinnerContracts.PositionerProvider, SpinnerContracts.Dismissible
{
    /**
     * Higher numbers win. tryShowLayer shows a layer only when its priority is at least that of
     * every showing or pending layer, so the menu at 900 outranks the connection block at 800,
     * which outranks the alert, popups and deals dialog.
     */
    private static final HashMap<String, Integer> LAYER_PRIORITIES = new HashMap<String, Integer>()
    {
        {
            put("layer.deals.dialog", 600);
            put("layer.popups", 650);
            put("layer.alert", 651);
            put("layer.tutorial", 700);
            put("layer.block", 800);
            put("layer.menu", 900);
        }
    };
    @BindView(R.id.block_container) RelativeLayout mBlockContainer;
    @BindView(R.id.connection_message) RobotoTextView mConnectionMessage;
    @BindView(R.id.content) RelativeLayout mContent;
    @BindView(R.id.logo_progress) AnimatedLogoProgressView mLogoProgress;
    @BindView(R.id.popups) PopupsView mPopups;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.try_again) RobotoTextView mTryAgain;
    @BindView(R.id.version_label) RobotoTextView mVersionLabel;
    protected LeftPanelFragment leftPanel;
    /**
     * Full-screen backdrop handed to spinners through getContainer; a touch on it closes every
     * open spinner menu.
     */
    private FrameLayout spinnerBackground;
    private TradingToolbarFragment toolbarFragment;
    private ChartsFragmentBase chartsFragment;
    private BaseFragment dealsFragment;
    /**
     * Places spinner menus one dp below the action bar; stays null when the theme does not resolve
     * actionBarSize, and getPositioner then returns null.
     */
    private ToolbarOffset toolbarOffset;
    private LayerManager layerManager;
    /**
     * Closed binary deals collected by showDeals and totalled by the deals-dialog layer, which
     * empties the list once its dialog is committed.
     */
    private ArrayList<DealBin> deals;
    /**
     * True while a connection message occupies the block overlay. It is saved across recreation
     * and checked by onBlockStateChanged, so a generic please-wait state cannot replace or dismiss
     * that message.
     */
    private boolean connectionMessageShown;
    /**
     * Attached to the menu and closed-deals dialogs so that closing either retries the queue of
     * layers held back while it showed.
     */
    private final BaseDialogFragment.DismissListener dismissListener = new BaseDialogFragment.DismissListener()
    {

        @Override public void onDismissed(BaseDialogFragment dialog)
        {
            layerManager.showPendingLayer();
        }
    };
    /**
     * Set by dismiss when at least one spinner menu was open; onBackPressed reads it to consume
     * the back press instead of leaving.
     */
    private boolean hasActiveSpinner;
    /**
     * Latest not-enough-money view added to mContent, removed in onStop.
     */
    private View notEnoughMoneyView;


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trading);
        deals = new ArrayList<>();
        // Binding must follow setContentView, since the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        mContent.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDark));
        mVersionLabel.setText("4.0.2.410");
        mVersionLabel.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // Converts the theme's action-bar height to pixels and adds one dp, so spinner menus open
        // just below the toolbar's bottom edge.
        final TypedValue abTv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, abTv, true))
        {
            final int toolbarHeight = TypedValue.complexToDimensionPixelSize(abTv.data, getResources().getDisplayMetrics());
            toolbarOffset = new ToolbarOffset(toolbarHeight + (int) ViewUtils.dpToPx(1.0F));
        }
        spinnerBackground = (FrameLayout) LayoutInflater.from(this)
                                                        .inflate(R.layout.view_spinner_background, null, false);
        // ACTION_DOWN anywhere on the backdrop closes the spinners and consumes the touch; other
        // actions are not consumed.
        spinnerBackground.setOnTouchListener((v, event) -> {
            if (event != null && event.getAction() == MotionEvent.ACTION_DOWN)
            {
                dismiss();
                return true;
            }
            return false;
        });

        // Four layers are registered here; the alert layer is added later by showDemoSuccess.
        layerManager = new LayerManager();
        layerManager.registerLayer(new LayerManager.Layer()
        {
            // The flag records the requested state at once, while the visibility change is posted
            // to the view's queue, so isShowing can report true before the container is actually
            // visible.
            private boolean shown;

            @Override protected void show()
            {
                mBlockContainer.post(() -> mBlockContainer.setVisibility(View.VISIBLE));
                shown = true;
            }


            @Override protected void hide()
            {
                // Held-back layers get another chance only after the block is gone, so a queued
                // popup or dialog appears once the connection block clears.
                mBlockContainer.post(() -> {
                    mBlockContainer.setVisibility(View.GONE);
                    layerManager.showPendingLayer();
                });
                shown = false;
            }


            @Override protected boolean isShowing()
            {
                return shown;
            }
        }, "layer.block", LAYER_PRIORITIES.get("layer.block"));
        layerManager.registerLayer(new LayerManager.Layer()
        {
            private boolean shown;


            @Override protected void show()
            {
                mPopups.post(() -> mPopups.setVisibility(View.VISIBLE));
                shown = true;
            }


            @Override protected void hide()
            {
                // Same order as the block layer: hide on the view's queue, then retry pending
                // layers.
                mPopups.post(() -> {
                    mPopups.setVisibility(View.GONE);
                    layerManager.showPendingLayer();
                });
                shown = false;
            }


            @Override protected boolean isShowing()
            {
                return shown;
            }
        }, "layer.popups", LAYER_PRIORITIES.get("layer.popups"));
        layerManager.registerLayer(new LayerManager.Layer()
        {
            @Override protected void show()
            {
                // Closes any open spinner menus before the menu dialog is added.
                if (!isFinishing())
                {
                    dismiss();
                    MenuDialogFragment menuDialogFragment = MenuDialogFragment.newInstance();
                    menuDialogFragment.addDismissListener(dismissListener);
                    getSupportFragmentManager().beginTransaction().add(menuDialogFragment, MenuDialogFragment.class.getSimpleName())
                            .commit();
                }
            }


            @Override protected void hide()
            {
                if (!isFinishing())
                {
                    MenuDialogFragment menuDialogFragment = (MenuDialogFragment) getSupportFragmentManager()
                            .findFragmentByTag(MenuDialogFragment.class.getSimpleName());
                    if (menuDialogFragment != null)
                    {
                        menuDialogFragment.dismissAllowingStateLoss();
                    }
                }
            }


            // Follows the fragment manager rather than a flag: true only when the tagged menu
            // dialog exists and is visible.
            @Override protected boolean isShowing()
            {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName());
                return fragment != null && fragment.isVisible();
            }
        }, "layer.menu", LAYER_PRIORITIES.get("layer.menu"));
        layerManager.registerLayer(new LayerManager.Layer()
        {
            @Override protected void show()
            {
                // Does nothing when no closed deals are waiting, though tryShowLayer still reports
                // the layer as shown.
                if (!isFinishing() && !deals.isEmpty())
                {
                    // Won and tie deals add their win to the total, other statuses add nothing,
                    // and any won deal sets isWon. For example, won 180, tie 100 and one lost give
                    // completeSum 280 with isWon true.
                    long completeSum = 0;
                    boolean isWon = false;
                    for (DealBin deal : deals)
                    {
                        if (DealBase.Status.won.equals(deal.status))
                        {
                            completeSum += deal.win;
                            isWon = true;
                        } else if (DealBase.Status.tie.equals(deal.status))
                        {
                            completeSum += deal.win;
                        }
                    }
                    // Removes an already open closed-deals dialog, so only one is tagged at a
                    // time.
                    hide();
                    DealClosedAlertDialogFragment dealClosedAlertDialogFragment = DealClosedAlertDialogFragment.newInstance(completeSum, getPresenter().getCurrency(), isWon);
                    dealClosedAlertDialogFragment.addDismissListener(dismissListener);
                    getSupportFragmentManager().beginTransaction().add(dealClosedAlertDialogFragment, DealClosedAlertDialogFragment.class.getSimpleName())
                            .commit();
                    // Cleared after the commit so the next batch from showDeals starts from zero.
                    deals.clear();
                }
            }


            @Override protected void hide()
            {
                if (!isFinishing())
                {
                    DealClosedAlertDialogFragment closedAlertDialogFragment = (DealClosedAlertDialogFragment) getSupportFragmentManager()
                            .findFragmentByTag(DealClosedAlertDialogFragment.class.getSimpleName());
                    if (closedAlertDialogFragment != null)
                    {
                        closedAlertDialogFragment.dismissAllowingStateLoss();
                    }
                }
            }


            @Override protected boolean isShowing()
            {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(DealClosedAlertDialogFragment.class.getSimpleName());
                return fragment != null && fragment.isVisible();
            }
        }, "layer.deals.dialog", LAYER_PRIORITIES.get("layer.deals.dialog"));
        // The popups layer starts shown only once the presenter's tutorial is done; otherwise it
        // is dismissed and dropped from the queue.
        if (getPresenter().tutorialManager.isDone())
        {
            showPopups();
        } else
        {
            hidePopups();
        }
        // Restored under the same key that onSaveInstanceState writes; a fresh start defaults to
        // false.
        connectionMessageShown = savedInstanceState != null && savedInstanceState.getBoolean("connection message shown", false);

        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_OPEN, true);
        // Built around the presenter and placed into the left panel container, replacing whatever
        // was there.
        leftPanel = LeftPanelFragment.Companion.create(getPresenter());
        getSupportFragmentManager().beginTransaction().replace(R.id.left_panel_fragment,leftPanel).commit();

    }


    /**
     * Closes any open tutorial hint, then adds a new one for the given ric under the same tag; the
     * old one is dismissed even when the activity is finishing.
     */
    public void showTutorialHint(String ric)
    {
        FragmentManager fm = getSupportFragmentManager();
        TutorialHintDialogFragment dialogFragment = (TutorialHintDialogFragment) fm.findFragmentByTag(
                TutorialHintDialogFragment.class.getSimpleName());
        if (dialogFragment != null)
            dialogFragment.dismissAllowingStateLoss();
        TutorialHintDialogFragment dialog = TutorialHintDialogFragment.newInstance(ric);
        if (!isFinishing())
        {
            fm.beginTransaction().add(dialog, TutorialHintDialogFragment.class.getSimpleName()).commit();
        }
    }


    @Override protected void onResume()
    {
        super.onResume();
        // Retries layers queued while paused, then starts purse loading, which unloadPurses in
        // onPause undoes.
        getPresenter().stopConnection();
        layerManager.showPendingLayer();
        getPresenter().loadPurses();
    }


    @Override protected void onPause()
    {
        // The demo alert is dropped rather than kept across a pause, and spinner menus close
        // before the presenter stops purse loading.
        layerManager.dismissLayer("layer.alert");
        dismiss();
        getPresenter().unloadPurses();
        super.onPause();
    }


    @Override protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("connection message shown", connectionMessageShown);
    }


    public void showMenu()
    {
        if (!isFinishing())
        {
            // Uses canShowLayer, so the request is never queued. Since the menu has the highest
            // priority, it opens whenever it is not already showing.
            layerManager.canShowLayer("layer.menu");
        }
    }


    @Override public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the menu dialog when one exists under its tag.
        MenuDialogFragment menuDialogFragment = (MenuDialogFragment) getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName());
        if (menuDialogFragment != null)
        {
            menuDialogFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void hidePopups()
    {
        layerManager.dismissLayer("layer.popups");
    }

    void showPopups()
    {
        // With add set, popups are queued rather than lost when a higher layer such as the block
        // is showing or pending.
        layerManager.tryShowLayer("layer.popups", true);
    }

    void onConnectionRestored()
    {
        // All of the restore work runs on the UI thread.
        Dispatcher.postOnUiThread(() -> {
            // Popups follow the tutorial state here: shown while the tutorial is active, dismissed
            // otherwise.
            if (getPresenter().isTutorialActive())
            {
                showPopups();
            } else
            {
                hidePopups();
            }
            // Dismissing the block lets its posted hide retry any queued layers.
            layerManager.dismissLayer("layer.block");
            connectionMessageShown = false;
            if (chartsFragment != null)
            {
                chartsFragment.showChart();
            }
            // A step hint is offered only when none is open, the tutorial is not active and a step
            // is recorded. Step two is checked before step three, and each is shown only while its
            // shown flag is false and the recorded step equals its tag.
            if (getSupportFragmentManager().findFragmentByTag(TutorialHintDialogFragment.class.getSimpleName()) == null && !getPresenter().isTutorialActive() && getPresenter().getTutorialStep() != null)
            {
                if (!getPresenter().isStepTwoShown() && getPresenter().getStepTwoDialogTag().equals(getPresenter().getTutorialStep()))
                {
                    showTutorialHint(getPresenter().getStepTwoDialogTag());
                } else if (!getPresenter().isStepThreeShown() && getPresenter().getStepThreeDialogTag().equals(getPresenter().getTutorialStep()))
                {
                    showTutorialHint(getPresenter().getStepThreeDialogTag());
                }
            }
        });
    }

    void showConnectionError()
    {
        Dispatcher.postOnUiThread(() -> {
            getPresenter().stopTimer();
            // The block is queued instead of shown while the menu is up, but the message and the
            // chart hiding below apply at once.
            layerManager.tryShowLayer("layer.block", true);
            mLogoProgress.setDrawStyle(AnimatedLogoProgressView.DrawStyle.FILL_YELLOW);
            mConnectionMessage.setText(getString(R.string.unable_to_connect_to_the_internet).concat(" ")
                                                                                            .concat(getString(R.string.please_check_your_connection)));
            mConnectionMessage.setVisibility(View.VISIBLE);
            // The retry button stays hidden for this error; showConnecting makes it visible.
            mTryAgain.setVisibility(View.GONE);
            connectionMessageShown = true;
            if (chartsFragment != null)
            {
                chartsFragment.hideChart();
            }
            TutorialHintDialogFragment tutorialHintDialogFragment = (TutorialHintDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag(TutorialHintDialogFragment.class.getSimpleName());
            if (tutorialHintDialogFragment != null)
                tutorialHintDialogFragment.dismissAllowingStateLoss();
        });
    }

    void showConnecting()
    {
        // Updates the message and retry button on the block overlay only; the block layer itself
        // is not shown from here.
        Dispatcher.postOnUiThread(() -> {
            mLogoProgress.setDrawStyle(AnimatedLogoProgressView.DrawStyle.DRAW_ALL);
            mConnectionMessage.setText(getString(R.string.please_wait_we_are_connecting_to_the_internet));
            mConnectionMessage.setVisibility(View.VISIBLE);
            mTryAgain.setVisibility(View.VISIBLE);
            mTryAgain.setEnabled(true);
            mTryAgain.setClickable(true);
            connectionMessageShown = true;

        });
    }

    @OnClick(R.id.try_again) void onBlockRetryButtonClick()
    {
        // The button stays disabled until the logo progress animation reports completion, so one
        // restart attempt cannot be triggered twice.
        mTryAgain.setEnabled(false);
        mTryAgain.setClickable(false);
        getPresenter().restartTrading();
        mLogoProgress.setProgressAnimationCompleteListener(view -> {
            mTryAgain.setEnabled(true);
            mTryAgain.setClickable(true);
        });
    }


    @Override public void onAttachFragment(Fragment fragment)
    {
        // Caches the toolbar fragment as it attaches; getAsset, showAsset, switchAsset, dismiss
        // and showPurses dereference it.
        if (fragment instanceof TradingToolbarFragment)
        {
            toolbarFragment = (TradingToolbarFragment) fragment;
            // A tap on the balance asks the presenter to show the email verification popup.
            toolbarFragment.setBalanceCallback(balance -> getPresenter().showEmailVerificationPopup());
        }
    }


    @Override public SnackbarBuilder createFromResId(int resId, int duration)
    {
        // Anchors snackbars to the charts view when a charts fragment with a view exists,
        // otherwise uses the superclass builder.
        View charts = getChartsView();
        if (charts != null)
        {
            return new SnackbarBuilder(charts, resId, duration);
        }
        return super.createFromResId(resId, duration);
    }


    @Override public SnackbarBuilder createFromText(CharSequence charSequence, int duration)
    {
        // Same anchoring, but the fallback anchors to the window's content view directly.
        View charts = getChartsView();
        if (charts != null)
        {
            return new SnackbarBuilder(charts, charSequence, duration);
        }
        return new SnackbarBuilder(findViewById(android.R.id.content), charSequence, duration);
    }


    private View getChartsView()
    {
        if (chartsFragment != null)
        {
            return chartsFragment.getView();
        }
        return null;
    }


    public View getContentView()
    {
        return mContent;
    }


    @Override public Asset getAsset() throws IllegalAccessException
    {
        // Delegates to the toolbar fragment's selected asset.
        return toolbarFragment.getSelectedAsset();
    }


    public void showAsset(Asset asset)
    {
        toolbarFragment.setAsset(asset);
    }


    boolean isChartsReady()
    {
        // Needs a charts fragment; chartsFragment is null until the first switchAsset.
        return chartsFragment.isChartReady();
    }


    public void switchAsset(final Asset previousAsset, Asset newAsset)
    {
        // Whether the deals container holds a fragment, combined with the cached dealsFragment
        // type, decides if both fragments must be rebuilt.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.deals_fragment);
        if (newAsset instanceof AssetCfd)
        {
            // The outgoing charts fragment receives the previous asset before any replacement.
            if (chartsFragment != null)
            {
                chartsFragment.loadAsset(previousAsset);
            }
            // Rebuilt when the container is empty or the cached deals fragment is not the CFD one.
            // Both containers are replaced in a single transaction, so charts and deals always
            // change together.
            if ((fragment == null || !(dealsFragment instanceof DealsFragment)))
            {
                chartsFragment = new ChartsFragment();
                toolbarFragment.setExpirationVisible(false);
                dealsFragment = DealsFragment.newInstance((AssetCfd) newAsset, getPresenter());
                getSupportFragmentManager().beginTransaction().replace(R.id.deals_fragment, dealsFragment)
                        .replace(R.id.charts_fragment, chartsFragment).commit();
            }
            ((DealsFragment) dealsFragment).updateMultipliers(((AssetCfd) newAsset).getMultipliers());
            // Subscribes on the new or kept charts fragment; the multipliers line above runs in
            // both cases, because dealsFragment is now the CFD DealsFragment.
            chartsFragment.subscribeAsset(newAsset);
        } else
        {
            if (chartsFragment != null)
            {
                chartsFragment.loadAsset(previousAsset);
            }
            // Mirror of the CFD branch for binary assets, which also pushes the asset to the
            // toolbar and shows the expiration control.
            if ((fragment == null || !(dealsFragment instanceof com.solritra.androidbinomo.modules.trading_bin.DealsFragment)))
            {
                chartsFragment = com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragment.newInstance(getPresenter());
                toolbarFragment.setAsset(newAsset);
                toolbarFragment.setExpirationVisible(true);
                this.dealsFragment = com.solritra.androidbinomo.modules.trading_bin.DealsFragment.newInstance(getPresenter());
                getSupportFragmentManager().beginTransaction().replace(R.id.deals_fragment, dealsFragment)
                        .replace(R.id.charts_fragment, chartsFragment).commit();
            }
            chartsFragment.subscribeAsset(newAsset);
        }
        // Group 0 is reported as option and any other group as cfd.
        EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.TRADING_ASSET_CHANGE, false, new HashMap<String, Object>()
        {
            {
                put("assetRIC", newAsset.ric);
                put("assetName", newAsset.name);
                put("type", getPresenter().userSession.getAccountType());
                put("tool", newAsset.getGroup() == 0 ? "option" : "cfd");
            }
        });


    }


    public void updateAsset(Asset asset)
    {
        // Nothing happens until both fragments exist, and a changed asset is applied only when its
        // type matches the active deals fragment. A CFD update while binary fragments are shown is
        // ignored, and vice versa.
        if (chartsFragment != null && dealsFragment != null)
        {
            if (asset instanceof AssetCfd && dealsFragment instanceof DealsFragment)
            {
                chartsFragment.changeAsset(asset);
                ((DealsFragment) dealsFragment).updateMultipliers(((AssetCfd) asset).getMultipliers());
            }
            if (asset instanceof AssetBin && dealsFragment instanceof com.solritra.androidbinomo.modules.trading_bin.DealsFragment)
            {
                chartsFragment.changeAsset(asset);
            }
        }
    }


    public void refreshAsset(Asset asset)
    {
        if (chartsFragment != null && dealsFragment != null)
        {
            // Unsubscribes the asset from the charts, and only once both fragments exist.
            chartsFragment.unsubscribeAsset(asset);
        }
    }


    @Override public SpinnerContracts.LayoutParamsProvider getPositioner()
    {
        return toolbarOffset;
    }


    @Override public FrameLayout getContainer()
    {
        return spinnerBackground;
    }


    @Override public void dismiss()
    {
        // Reset first so it ends true only if some spinner in the toolbar or charts had its root
        // menu open and was hidden here.
        hasActiveSpinner = false;
        List<Spinner> spinners;
        spinners = new ArrayList<>();
        spinners.addAll(toolbarFragment.getSpinners());
        if (chartsFragment != null)
        {
            // The charts fragment may return null spinners, so that list is added only when
            // present.
            if (chartsFragment.getSpinners() != null)
                spinners.addAll(chartsFragment.getSpinners());
        }
        for (Spinner spinner : spinners)
        {
            if (spinner.isRootMenuShown())
            {
                spinner.hideMenu();
                hasActiveSpinner = true;
            }
        }
    }


    public void onBlockStateChanged(int state)
    {
        // State 0 raises the block and writes please-wait unless a connection message is already
        // there. Any other state drops the block only when no connection message is shown, so a
        // connection error stays until onConnectionRestored clears the flag.
        if (state == 0)
        {
            layerManager.tryShowLayer("layer.block", true);
            mLogoProgress.setDrawStyle(AnimatedLogoProgressView.DrawStyle.FILL_YELLOW);
            if (!connectionMessageShown)
            {
                mConnectionMessage.setText(getString(R.string.please_wait));
                mConnectionMessage.setVisibility(View.VISIBLE);
            }
            mTryAgain.setVisibility(View.GONE);
        } else
        {
            if (!connectionMessageShown)
            {
                layerManager.dismissLayer("layer.block");
            }
        }
    }


    public void showDealResult(long dealId)
    {
        // Replaces an open tutorial hint with the deal result dialog for the given id.
        FragmentManager fm = getSupportFragmentManager();
        TutorialHintDialogFragment dialogFragment = (TutorialHintDialogFragment) fm.findFragmentByTag(TutorialHintDialogFragment.class.getSimpleName());
        if (dialogFragment != null)
        {
            dialogFragment.dismissAllowingStateLoss();
        }
        TutorialDealResultDialogFragment dealResultDialogFragment = TutorialDealResultDialogFragment.newInstance(dealId);
        if (!isFinishing())
        {
            dealResultDialogFragment.show(fm, TutorialDealResultDialogFragment.class.getSimpleName());
        }
    }


    /**
     * Closed deals wait in the list until the deals-result layer can show them.
     */
    void showDeals(List<DealBin> closedDeals)
    {
        // Appends, so deals from several calls are totalled into one dialog if the layer stays
        // queued until they arrive.
        deals.addAll(closedDeals);
        layerManager.tryShowLayer("layer.deals.dialog", true);
    }


    public void showDemoSuccess(final int direction, final long amount, final String href, final String assetName, final String assetRic, final Double payout)
    {
        // Each call registers a fresh alert layer under the same name, repointing the name lookup.
        // It is shown only if nothing of higher priority is showing or pending, and a blocked
        // alert is not queued.
        layerManager.registerLayer(new DemoSuccessLayer(this, direction, amount, href, assetName, assetRic, payout), "layer.alert", LAYER_PRIORITIES.get("layer.alert"));
        layerManager.canShowLayer("layer.alert");
    }


    void showPurses(List<Purse> purses)
    {
        // A null or empty list switches the toolbar to its add-funds state.
        if (purses == null || purses.isEmpty())
        {
            toolbarFragment.showAddFunds();
        } else
        {
            toolbarFragment.setPurses(purses);
        }
    }


    void setLogoProgress(float percent)
    {
        // The cast truncates, so 42.9 displays as 42; runOnUiThread runs the update at once on the
        // UI thread and posts it otherwise.
        runOnUiThread(() -> mLogoProgress.setPercent((int) percent));

    }


    public void showNotEnoughMoney()
    {
        // Each call adds another view, and the field keeps only the latest. Close removes its
        // own view, and onStop removes the latest one.
        final View view = getLayoutInflater().inflate(R.layout.fragment_not_enough_money, null);
        notEnoughMoneyView = view;
        mContent.addView(notEnoughMoneyView);
        ((RobotoButton) notEnoughMoneyView.findViewById(R.id.add_funds_button)).setOnClickListener(v -> startActivity(new Intent("com.solritra.PAYMENT")));
        ((RobotoTextView) notEnoughMoneyView.findViewById(R.id.close_label)).setOnClickListener(v -> {
            mContent.removeView(view);
        });
    }


    public void setNotificationsEnabled(boolean enabled)
    {
        getPresenter().setEmailRootShown(enabled);
    }


    public void showEmailRoot()
    {
        // Adds the email root tab over the content under its class tag, which onBackPressed looks
        // for first.
        getSupportFragmentManager().beginTransaction().add(R.id.content, EmailRootTabFragment.newInstance(null, true),
                EmailRootTabFragment.class.getSimpleName()).commit();
        getPresenter().setEmailRootShown(true);
    }


    @Override protected void onStop()
    {
        if (notEnoughMoneyView != null)
        {
            mContent.removeView(notEnoughMoneyView);
        }
        super.onStop();
    }


    @Override public void onBackPressed()
    {
        // Back first removes the email root tab, then closes any open spinner menu; the default
        // back handling runs only when neither was open.
        EmailRootTabFragment fragment = (EmailRootTabFragment) getSupportFragmentManager()
                .findFragmentByTag(EmailRootTabFragment.class.getSimpleName());
        if (fragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } else
        {
            dismiss();
            if (!hasActiveSpinner)
            {
                super.onBackPressed();
            }
        }
    }


    protected void toggleHistory()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment active_cfd = fragmentManager.findFragmentByTag(ActiveDealsHistoryCfd.class.getSimpleName());
        Fragment active_bin = fragmentManager.findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName());
        // Calls onChartsHidden when neither active-history fragment is present and onChartsShown
        // when either one is.
        if (active_cfd == null && active_bin == null)
            chartsFragment.onChartsHidden();
        else
            chartsFragment.onChartsShown();
    }


    protected void refreshCharts()
    {
        chartsFragment.onChartsUpdated();
    }


    /**
     * Keeps named overlay layers with their priorities, a name-to-layer map and a layer-to-name
     * map kept in step, and a list of names waiting to be shown. Every method is synchronized on
     * the manager, and tryShowLayer re-enters showPendingLayer under the same lock.
     */
    private static class LayerManager
    {
        /**
         * Priorities keyed by Layer object; tryShowLayer scans it to find the highest competing
         * priority.
         */
        private final HashMap<Layer, Integer> layerPriorities;
        private final HashMap<String, Layer> layersByName;
        private final HashMap<Layer, String> namesByLayer;
        /**
         * Names waiting for a chance to show; tryShowLayer adds a name only if it is not already
         * present.
         */
        private final ArrayList<String> pendingLayers;


        LayerManager()
        {
            layerPriorities = new HashMap<>();
            layersByName = new HashMap<>();
            namesByLayer = new HashMap<>();
            pendingLayers = new ArrayList<>();
        }


        synchronized void registerLayer(Layer layer, String key, int priority)
        {
            // Stores the priority and maps key and layer both ways; registering an existing key
            // points it at the new layer.
            layerPriorities.put(layer, priority);
            if (layersByName.containsKey(key))
            {
                layersByName.remove(key);
            }
            layersByName.put(key, layer);
            if (namesByLayer.containsKey(layer))
            {
                namesByLayer.remove(layer);
            }
            namesByLayer.put(layer, key);
        }


        /**
         * Shows at most one queued layer per call. For example, with popups (650) and the deals
         * dialog (600) pending and nothing showing, the deals dialog is tried first but fails
         * against the pending popups. Popups then pass at 650 ≥ 650, are shown and removed, and
         * the deals dialog waits for the next retry.
         */
        public synchronized void showPendingLayer()
        {
            String result = null;
            // Sorted by ascending priority; every pending name must be registered, since the
            // comparator unboxes its priority.
            Collections.sort(pendingLayers, (lhs, rhs) -> {
                Layer lhsLayer = layersByName.get(lhs);
                Layer rhsLayer = layersByName.get(rhs);
                return layerPriorities.get(lhsLayer).compareTo(layerPriorities.get(rhsLayer));
            });
            for (String pendingName : pendingLayers)
            {
                // canShowLayer never queues, so this loop cannot re-enter itself through
                // tryShowLayer.
                if (canShowLayer(pendingName))
                {
                    result = pendingName;
                    break;
                }
            }
            if (result != null)
            {
                pendingLayers.remove(result);
            }
        }


        public synchronized boolean canShowLayer(String layerName)
        {
            // Shows the layer when allowed, without queueing it, and returns whether it was shown.
            return tryShowLayer(layerName, false);
        }


        // Shows the layer unless a showing or pending layer has a higher priority;
        // with add set, a layer that cannot be shown yet is queued.
        public synchronized boolean tryShowLayer(final String name, final boolean add)
        {
            // The name must be registered. A layer that is already showing returns false without
            // being queued.
            Layer layer = layersByName.get(name);
            if (!layer.isShowing())
            {
                // The layer's own priority is always included through the name match, so it passes
                // only when no showing or pending layer ranks strictly higher; equal priorities
                // pass.
                int maxPriority = 0;
                for (final Map.Entry<Layer, Integer> entry : layerPriorities.entrySet())
                {
                    final Layer currentLayer = entry.getKey();
                    final String checkName = namesByLayer.get(currentLayer);
                    // The name match ignores case, while pendingLayers is matched by exact name.
                    if (namesByLayer.get(currentLayer).equalsIgnoreCase(name) || currentLayer.isShowing() || pendingLayers.contains(checkName))
                    {
                        maxPriority = Math.max(maxPriority, entry.getValue());
                    }
                }
                // For popups (650) while the block (800) shows, the maximum is 800, so popups are
                // not shown and, with add set, are queued.
                if (layerPriorities.get(layer) >= maxPriority)
                {
                    layer.show();
                    return true;
                } else if (add)
                {
                    if (!pendingLayers.contains(name))
                    {
                        pendingLayers.add(name);
                    }
                    // Retrying right after queueing lets a higher pending layer show if nothing
                    // showing outranks it now.
                    showPendingLayer();
                }
            }
            return false;
        }


        public synchronized void dismissLayer(String key)
        {
            // Hides the layer if it is registered, drops it from the queue either way and retries
            // the queue; an unknown key only triggers the retry.
            Layer layer = layersByName.get(key);
            if (layer != null)
                layer.hide();
            pendingLayers.remove(key);
            showPendingLayer();
        }


        /**
         * Implementations decide where state lives: the block and popup layers keep a flag, while
         * the dialog layers ask the fragment manager.
         */
        abstract static class Layer
        {
            protected abstract void show();
            protected abstract void hide();
            protected abstract boolean isShowing();
        }
    }

    /**
     * Alert layer built by each showDemoSuccess call. It holds the deal details and adds a
     * DemoSuccessDialogFragment only when none is already tagged.
     */
    private static class DemoSuccessLayer extends LayerManager.Layer
    {
        private final android.support.v7.app.AppCompatActivity activity;
        private final FragmentManager fragmentManager;
        private int direction;
        private long amount;
        private String dealId;
        private String assetName;
        private String assetRic;
        private Double payout;
        private DemoSuccessLayer(android.support.v7.app.AppCompatActivity activity, int direction, long amount, String dealId, String assetName, String assetRic, Double payout)
        {
            this.activity = activity;
            // Fragment manager captured once at construction and reused by show, hide and
            // isShowing.
            this.fragmentManager = activity.getSupportFragmentManager();
            this.direction = direction;
            this.amount = amount;
            this.assetName = assetName;
            this.assetRic = assetRic;
            this.dealId = dealId;
            this.payout = payout;
        }

        @Override protected void show()
        {
            if (!activity.isFinishing())
            {
                DemoSuccessDialogFragment demoSuccessDialogFragment = (DemoSuccessDialogFragment) fragmentManager
                        .findFragmentByTag(DemoSuccessDialogFragment.class.getSimpleName());
                if (demoSuccessDialogFragment == null)
                {
                    demoSuccessDialogFragment = DemoSuccessDialogFragment.newInstance(direction, amount, dealId, assetName, assetRic, payout);
                    fragmentManager.beginTransaction().add(demoSuccessDialogFragment, DemoSuccessDialogFragment.class.getSimpleName())
                            .commit();
                }
            }
        }


        @Override protected void hide()
        {
            if (!activity.isFinishing())
            {
                DemoSuccessDialogFragment demoSuccessDialogFragment = (DemoSuccessDialogFragment) fragmentManager
                        .findFragmentByTag(DemoSuccessDialogFragment.class.getSimpleName());
                if (demoSuccessDialogFragment != null)
                {
                    // Removed with a plain transaction rather than by dismissing the dialog.
                    fragmentManager.beginTransaction().remove(demoSuccessDialogFragment).commit();
                }
            }
        }


        @Override protected boolean isShowing()
        {
            DemoSuccessDialogFragment demoSuccessDialogFragment = (DemoSuccessDialogFragment) fragmentManager
                    .findFragmentByTag(DemoSuccessDialogFragment.class.getSimpleName());
            // True only while the tagged dialog is found and visible.
            return demoSuccessDialogFragment != null && demoSuccessDialogFragment.isVisible();
        }
    }
}
