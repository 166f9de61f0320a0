/*
 * Shows the tutorial's closing dialog for a finished practice deal, choosing a win or loss layout
 * from the long passed to newInstance. onCreateView binds the views, fills the texts by that value
 * and then starts the presenter, which reloads the config and calls back showIncome with the
 * current currency. Both buttons log analytics, complete the tutorial through the presenter and
 * dismiss the dialog. On a positive value the main button first opens the payment screen. The
 * presenter is also stopped in onDestroy, so completion runs however the dialog goes away.
 */
package com.solritra.androidbinomo.modules.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(TutorialDealResultDialogFragmentPresenter.class)
public class TutorialDealResultDialogFragment extends BaseDialogFragment<TutorialDealResultDialogFragmentPresenter> {

    @BindView(R.id.active_button)
    RobotoButton activeButton;

    @BindView(R.id.passive_button)
    RobotoTextView passiveButton;

    @BindView(R.id.money_image)
    ImageView moneyImage;

    @BindView(R.id.income)
    RobotoTextView incomeTV;

    @BindView(R.id.H1TV)
    RobotoTextView bigMessageTV;

    @BindView(R.id.income_header)
    RobotoTextView incomeHeader;

    @BindView(R.id.tutorial_result_layout)
    LinearLayout tutorialLayout;

    /**
     * Read from the arguments in onCreateView; a positive value selects the win layout, zero or
     * negative the loss layout.
     */
    private long dealId = 0;

    public static TutorialDealResultDialogFragment newInstance(long dealId) {
        Bundle args = new Bundle();
        // Stored under the key onCreateView reads back, so the value survives re-creation of the
        // fragment.
        args.putLong("deal", dealId);
        TutorialDealResultDialogFragment fragment = new TutorialDealResultDialogFragment();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().stop();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (ViewUtils.isTablet(getContext())) {
            // Tablets and phones pass the same two numbers to createDialogLayoutParams in swapped
            // order.
            getDialog().getWindow().setAttributes(ViewUtils.createDialogLayoutParams(getDialog(), getResources().getDisplayMetrics(), 4, 2));
        } else {
            getDialog().getWindow().setAttributes(ViewUtils.createDialogLayoutParams(getDialog(), getResources().getDisplayMetrics(), 2, 4));
        }

        // Taps outside the window do not cancel it, so the buttons are the way out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_tutorial_deal_result, container, false);

        ButterKnife.bind(this, view);

        dealId = getArguments().getLong("deal");
        if (dealId > 0) {
            incomeTV.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorAccent));
            bigMessageTV.setText(getString(R.string.congratulations_you_made) + "\n" + getString(R.string.the_right_forecast));
            activeButton.setText(R.string.add_funds);
            passiveButton.setText(R.string.continue_on_the_demo_account);
        } else {
            // Loss case: one button remains, the content is centred and the income header gets a
            // 35 dp top margin.
            passiveButton.setVisibility(View.GONE);
            bigMessageTV.setText(getString(R.string.unfortunately_your_forecast) + "\n" + getString(R.string.was_not_correct));
            activeButton.setText(R.string.train_on_the_demo_account);
            tutorialLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) ViewUtils.dpToPx(35), 0, 0);
            incomeHeader.setLayoutParams(params);
        }

        // Started only after binding, because its success callback writes into incomeTV.
        getPresenter().start();
        return view;
    }

    public void showIncome(Currency currency) {
        // Zero or negative values show a formatted zero; otherwise the stored long itself is
        // formatted as the amount.
        if (dealId <= 0) {
            incomeTV.setText(new CurrencyFormatter(currency).formatAmount(0L));
            return;
        }

        incomeTV.setText(new CurrencyFormatter(currency).formatAmount(dealId));
    }

    @OnClick(R.id.active_button)
    void onActiveButtonClick() {
        if (dealId > 0) {
            // Implicit intent by action string; startActivity throws ActivityNotFoundException
            // unless some activity declares a matching intent filter.
            Intent paymentsActivityIntent = new Intent("com.solritra.PAYMENT");
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_PAYMENT_OPEN, true);
            startActivity(paymentsActivityIntent);
        }
        // Logged on both outcomes, including right after the payment screen is opened.
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_CONTINUE_ON_DEMO, true);
        getPresenter().stop();
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss raises once
        // the fragment's state has been saved.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.passive_button)
    void onPassiveButtonClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_CONTINUE_ON_DEMO, true);
        getPresenter().stop();
        dismissAllowingStateLoss();
    }
}
