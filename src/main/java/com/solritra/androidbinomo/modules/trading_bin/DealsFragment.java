/*
 * Drives the binary deals panel. After the view is inflated and bound, typed bet amounts are
 * checked against the currency store's investment limits, and each picker change redraws the
 * payout. The presenter pushes state in through setCurrency, showPaymentRate and
 * showMajorityOpinion; the payout needs the formatter that setCurrency creates and writes nothing
 * before it. The up and down handlers both go through placeDeal, which checks funds and email
 * verification before asking the presenter to create a deal on the host activity's asset.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.Asset;
import com.solritra.androidbinomo.data.types.AssetBin;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.profile.VerificationActivity;
import com.solritra.androidbinomo.modules.trading.AssetProvider;
import com.solritra.androidbinomo.modules.trading.TradingActivityPresenter;
import com.solritra.androidbinomo.modules.tutorial.highlight.ViewFadeAnimator;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.factory.RequiresPresenter;

/**
 * The binary deals panel: the bet picker, the payout of the bet at the asset's rate, the up and
 * down buttons, and the majority opinion of the asset's traders.
 */
@RequiresPresenter(DealsFragmentPresenter.class)
public class DealsFragment extends BaseFragment<DealsFragmentPresenter> {

    /**
     * The view fields are filled by ButterKnife in onCreateView and stay null before it.
     */
    BetPicker mBetPicker;
    RobotoTextView mPayment;
    CheckedTextView mPaymentBadge;
    FrameLayout createDealUpBtn;
    FrameLayout createDealDownBtn;
    RobotoTextView majorityOpinionUpLabel;
    RobotoTextView majorityOpinionDownLabel;
    LinearLayout majorityOpinionUpWave;
    View majorityOpinionDivider;
    LinearLayout majorityOpinionDownWave;
    View majorityOpinionUpBar;
    View majorityOpinionDownBar;

    /**
     * Null until the first setCurrency, and rebuilt only when the currency's ISO code changes.
     */
    private CurrencyFormatter currencyFormatter;
    private TradingActivityPresenter tradingPresenter;
    /**
     * Percent, 0 until showPaymentRate first runs, so until then the payout shows just the bet.
     */
    private int paymentRate;

    /**
     * tradingPresenter is a plain field assigned only here.
     */
    public static DealsFragment newInstance(TradingActivityPresenter tradingPresenter) {
        DealsFragment fragment = new DealsFragment();
        fragment.tradingPresenter = tradingPresenter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_deals_bin, parent, false);
        // The picker field is set here, so it must run before the picker is configured below.
        ButterKnife.bind(this, v);
        // Rejects amounts outside the configured investment limits, as the CFD panel does.
        mBetPicker.setValidator(new BetPicker.AmountParser() {
            @Override
            public Long parse(String displayedValue) {
                // Unparsable text leaves this null, and null passes through unchecked as the
                // result.
                Long amount = null;
                try {
                    amount = Long.parseLong(displayedValue);
                } catch (NumberFormatException e) {
                }
                if (amount != null) {
                    // The config is read on every parse, so new limits apply at once.
                    Config config = getPresenter().currencyStore.getConfig();
                    // Limits are divided by 100 with integer division before comparing; e.g. with
                    // a minimum of 1000, typing 9 is rejected and 10 passes.
                    if (amount < config.getMinInvestment() / 100) {
                        showLimit(R.string.the_minimum_amount, config.getMinInvestment());
                        // A rejected amount returns null, the same result as unparsable input.
                        return null;
                    }
                    // With a maximum of 500000, 5000 passes and 5001 is rejected.
                    if (amount > config.getMaxInvestment() / 100) {
                        showLimit(R.string.the_maximum_amount, config.getMaxInvestment());
                        return null;
                    }
                }
                return amount;
            }
        });
        mBetPicker.setOnChangeListener(new BetPicker.OnValueChangeListener() {
            @Override
            public void onValueChanged(Long value) {
                // Each value change reported by the picker redraws the payout with the current
                // rate.
                showPayment();
            }
        });
        return v;
    }

    private void showLimit(int messageId, long limit) {
        // The raw limit is formatted with the current currency into the message's format slot;
        // when showSnackbar gives no builder, nothing is shown.
        SnackbarBuilder builder = showSnackbar(String.format(getContext().getString(messageId), currencyFormatter.formatAmountPrecision(limit, true)), Snackbar.LENGTH_LONG);
        if (builder != null) {
            builder.centerText().useErrorColor().show(true);
        }
    }

    void onCreateDealUpClick() {
        placeDeal(DealBase.Trend.call);
    }

    void onCreateDealDownClick() {
        placeDeal(DealBase.Trend.put);
    }

    /**
     * Short funds show the add-funds step, and a real account with an unverified email goes to
     * verification first; neither keeps the deal.
     */
    private void placeDeal(DealBase.Trend trend) {
        // The bet is the picker's centre item, the same value showPayment uses.
        long amount = mBetPicker.getCenterItem();
        if (!getPresenter().hasEnoughFunds(amount)) {
            tradingPresenter.showStepOne();
        } else if (getPresenter().needsEmailVerification()) {
            startActivity(new Intent(getContext(), VerificationActivity.class));
        } else {
            Asset asset = null;
            // A detached fragment gets null here and places no deal.
            AssetProvider assetProvider = (AssetProvider) getActivity();
            if (assetProvider != null) {
                try {
                    asset = assetProvider.getAsset();
                } catch (IllegalAccessException e) {
                    asset = null;
                }
            }
            // Only binary assets that the presenter reports as open by schedule get a deal;
            // anything else, including null, is dropped without a message.
            if (asset instanceof AssetBin && getPresenter().isEnabledBySchedule((AssetBin) asset)) {
                getPresenter().createDeal(trend, asset.ric, amount);
            }
        }
    }

    void setCurrency(final Currency currency) {
        // Comparing ISO codes skips the rebuild when the same currency arrives again.
        if (currencyFormatter == null || !currencyFormatter.getCurrency().iso.equals(currency.iso)) {
            currencyFormatter = new CurrencyFormatter(currency);
            // The picker update is posted to the picker's UI queue, and showPayment runs there so
            // it sees both the new formatter and the picker's new currency.
            mBetPicker.post(new Runnable() {
                @Override
                public void run() {
                    mBetPicker.setCurrency(currency);
                    showPayment();
                }
            });
        }
    }

    void showPaymentRate(int rate) {
        paymentRate = rate;
        // The badge shows the raw percent, e.g. 80 as "80%".
        mPaymentBadge.setText(rate + "%");
        showPayment();
    }

    /**
     * A won deal pays back the bet with the rate's share of it on top.
     */
    private void showPayment() {
        // Nothing is written before a currency arrives or before the view is bound.
        if (currencyFormatter != null && mPayment != null) {
            long bet = mBetPicker.getCenterItem();
            // With a bet of 100 at 80, this gives 100 + 8000 / 100 = 180; for 15 at 85, the share
            // 1275 / 100 rounds down to 12, giving 27.
            mPayment.setText(currencyFormatter.formatAmount(bet + bet * paymentRate / 100));
        }
    }

    void showMajorityOpinion(int call, int put) {
        majorityOpinionUpLabel.setText(call + "%");
        // The two numbers are shown as given and not checked to add up to 100.
        majorityOpinionDownLabel.setText(put + "%");
        ((LinearLayout.LayoutParams) majorityOpinionUpWave.getLayoutParams()).weight = call;
        ((LinearLayout.LayoutParams) majorityOpinionDownWave.getLayoutParams()).weight = put;
        // call and put become the waves' layout weights, so 70 and 30 split the free space 70 to
        // 30; only the up wave asks for layout, and the down wave's weight takes effect on its
        // parent's next layout.
        majorityOpinionUpWave.requestLayout();
    }

    void resetBetPicker() {
        // Clearing the picker's own stored values before refresh makes it reload as if nothing
        // were saved.
        mBetPicker.getSharedPreferences().edit().clear().apply();
        mBetPicker.refresh();
    }

    /**
     * Fades out both deal buttons while the tutorial shows; hideTutorial cancels the fade and
     * restores their alpha.
     */
    public void showTutorial() {
        ViewFadeAnimator.fadeOut(createDealUpBtn, createDealDownBtn);
    }

    public void hideTutorial() {
        ViewFadeAnimator.cancelAndResetAlpha(createDealUpBtn, createDealDownBtn);
    }

    public void disableBetPicker() {
        // Only the picker is disabled; the deal buttons keep working.
        mBetPicker.setEnabled(false);
    }
}
