/*
 * Drives the controls for opening a new up or down deal on one asset. These are a bet picker whose
 * typed amounts are checked against configured limits, a multiplier picker filled from the asset,
 * and the two direction buttons. A click first checks funds with the presenter, then email
 * verification, then that the asset supplied by the activity is open by schedule, and only then
 * does the presenter create the deal. The hosting screen pushes currency and multiplier changes in
 * through setCurrency and updateMultipliers. The tutorial methods fade the direction buttons or
 * restore them.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetCfd;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.profile.VerificationActivity;
import com.solritra.androidbinomo.modules.trading.AssetProvider;
import com.solritra.androidbinomo.modules.trading.TradingActivityPresenter;
import com.solritra.androidbinomo.modules.tutorial.highlight.ViewFadeAnimator;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.MultiplierPicker;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(DealsFragmentPresenter.class)
public class DealsFragment extends BaseFragment<DealsFragmentPresenter> {

    /**
     * Set only by setCurrency; the amount validator uses it to format its limit messages.
     */
    private CurrencyFormatter currencyFormatter;

    @BindView(R.id.create_deal_up) FrameLayout createDealUpBtn;
    @BindView(R.id.create_deal_down) FrameLayout createDealDownBtn;
    @BindView(R.id.bets_picker) BetPicker mBetPicker;
    @BindView(R.id.multiplier_picker) MultiplierPicker multiplierPicker;
    @BindView(R.id.multiplier_label) RobotoTextView multiplierLabel;

    /**
     * Assigned only in newInstance and not stored in the arguments; it is used when funds are
     * short.
     */
    private TradingActivityPresenter tradingPresenter;

    /**
     * Puts the asset into the arguments, where onCreateView reads it back to fill in the
     * multipliers.
     */
    public static DealsFragment newInstance(AssetCfd asset, TradingActivityPresenter tradingPresenter) {
        DealsFragment frag = new DealsFragment();
        frag.tradingPresenter = tradingPresenter;
        Bundle args = new Bundle();
        args.putSerializable("asset", asset);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_deals_cfd, parent, false);
        ButterKnife.bind(this, v);

        // Rejects amounts outside the configured investment limits.
        mBetPicker.setValidator(
            new BetPicker.AmountParser() {
                // Returns the typed amount, or null when it is not a whole number or lies outside
                // the limits. In the out-of-limits case an error snackbar also names the limit.
                @Override public Long parse(String displayedValue) {
                    Long newAmountValue = null;
                    try {
                        newAmountValue = Long.parseLong(displayedValue);
                    } catch (NumberFormatException e) { }

                    if (newAmountValue != null) {
                        Config config = getPresenter().currencyManager.getConfig();
                        long minInvestment = config.getMinInvestment();
                        long maxInvestment = config.getMaxInvestment();

                        // Each limit is divided by 100 with integer division before it is compared
                        // with the typed amount. For example, a minimum of 1000 gives 10, so
                        // typing 9 is rejected; a minimum of 150 gives 1, so typing 1 passes.
                        if (newAmountValue < minInvestment / 100) {
                            SnackbarBuilder builder = showSnackbar(
                                    String.format(getContext().getString(R.string.the_minimum_amount), currencyFormatter.formatAmountPrecision(minInvestment, true)), Snackbar.LENGTH_LONG);
                            // showSnackbar may return null; then nothing is shown, but the amount
                            // is still rejected.
                            if (builder != null) {
                                builder.centerText().useErrorColor().show(true);
                            }
                            return null;
                        }

                        if (newAmountValue > maxInvestment / 100) {
                            SnackbarBuilder builder = showSnackbar(
                                    String.format(getContext().getString(R.string.the_maximum_amount), currencyFormatter.formatAmountPrecision(maxInvestment, true)), Snackbar.LENGTH_LONG);
                            if (builder != null) {
                                builder.centerText().useErrorColor().show(true);
                            }
                            return null;
                        }
                    }

                    // Reached with the parsed value when it is within the limits, or with null
                    // when parsing failed, which rejects the input without a message.
                    return newAmountValue;
                }
            }
        );

        AssetCfd asset = (AssetCfd) getArguments().getSerializable("asset");
        // A missing asset hides the multiplier controls through the null branch of
        // updateMultipliers.
        updateMultipliers(asset == null ? null : asset.getMultipliers());

        return v;
    }

    public void showTutorial() {
        ViewFadeAnimator.fadeOut(createDealUpBtn, createDealDownBtn);
    }

    public void hideTutorial() {
        ViewFadeAnimator.cancelAndResetAlpha(createDealUpBtn, createDealDownBtn);
    }

    @OnClick(R.id.create_deal_up) void onCreateDealUpClick() {
        // Uses the values currently centered in the two pickers. When funds fall short, the
        // trading presenter's showStepOne runs instead of placing a deal.
        if (getPresenter().hasEnoughFunds(mBetPicker.getCenterItem(), multiplierPicker.getCenterItem())) {
            placeDeal(DealBase.Trend.call);
        } else {
            tradingPresenter.showStepOne();
        }
    }

    @OnClick(R.id.create_deal_down) void onCreateDealDownClick() {
        if (getPresenter().hasEnoughFunds(mBetPicker.getCenterItem(), multiplierPicker.getCenterItem())) {
            placeDeal(DealBase.Trend.put);
        } else {
            tradingPresenter.showStepOne();
        }
    }

    private void placeDeal(DealBase.Trend trend) {
        // Verification comes before submission, so an unverified account is sent to
        // VerificationActivity and no deal is made.
        if (getPresenter().needsEmailVerification()) {
            startActivity(new Intent(getContext(), VerificationActivity.class));
        } else {
            submitDeal(trend);
        }
    }

    private void submitDeal(DealBase.Trend direction) {
        Long amount = mBetPicker.getCenterItem();
        Integer multiplier = multiplierPicker.getCenterItem();
        Asset asset;
        // The hosting activity must implement AssetProvider or the cast throws. A detached
        // fragment gets null here, and nothing happens.
        AssetProvider assetProvider = (AssetProvider) getActivity();
        if (assetProvider != null) {
            try {
                asset = assetProvider.getAsset();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                asset = null;
            }
            if (asset != null) {
                // The deal is created only when the asset is enabled by schedule at the time from
                // serverMillisOrLocal, for the current demo flag; otherwise the click does
                // nothing.
                if (asset.isEnabledBySchedule(new Date(getPresenter().requestStatus.serverMillisOrLocal()), getPresenter().accountManager.isDemo())) {
                    getPresenter().createDeal(direction, asset.ric, amount, multiplier);
                }
            }
        }
    }

    void setCurrency(final Currency currency) {
        // Rebuilds the formatter only when there is none or the ISO code differs, so repeated
        // calls with the same currency do nothing.
        if (currencyFormatter == null || !currencyFormatter.getCurrency().iso.equals(currency.iso)) {
            currencyFormatter = new CurrencyFormatter(currency);
            // Posting defers the picker update to the view's message queue, so it runs after the
            // work already queued there.
            mBetPicker.post(new Runnable() {
                @Override public void run() {
                    mBetPicker.setCurrency(currency);
                }
            });
        }
    }

    void resetBetPicker() {
        // The picker's stored preferences are cleared before refresh, so refresh reloads from an
        // empty state.
        mBetPicker.getSharedPreferences().edit().clear().apply();
        mBetPicker.refresh();
    }

    public void disableBetPicker() {
        mBetPicker.setEnabled(false);
    }

    public void updateMultipliers(List<Integer> multipliers) {
        // Guards against calls made before onCreateView has bound the picker.
        if (multiplierPicker != null) {
            // A null or empty list hides the label and the picker while keeping their space, and
            // gives the picker an empty list rather than null.
            if (multipliers == null || multipliers.isEmpty()) {
                multiplierLabel.setVisibility(View.INVISIBLE);
                multiplierPicker.setVisibility(View.INVISIBLE);
                multiplierPicker.setMultipliers(new ArrayList<Integer>());
            } else {
                multiplierLabel.setVisibility(View.VISIBLE);
                multiplierPicker.setVisibility(View.VISIBLE);
                multiplierPicker.setMultipliers(multipliers);
            }
        }
    }
}
