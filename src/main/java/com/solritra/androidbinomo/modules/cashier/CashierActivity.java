/*
 * Hosts the cashier screens and picks one fragment from the intent action. Payment and payout open
 * the web-based CashierFragment, and the one-click action opens OneClickPaymentFragment with
 * purses taken from the intent. Each of these openings logs an analytics event. A timestamp is
 * stored when the notification preference flag is set. A background view, inflated once, is handed
 * to spinners through getContainer, and touching it closes the one-click card menu. As
 * CashierFragment's PaymentCallback, the activity closes itself when a payment amount is reported.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.SnackbarActivity;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.analytics.EventTracker.AnalyticsEvent;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.session.NotificationTracker;
import com.solritra.androidbinomo.session.PaymentNotifier;
import com.solritra.androidbinomo.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CashierActivity
        extends SnackbarActivity
        implements CashierFragment.PaymentCallback,
        SpinnerContracts.ContainerProvider {
    @BindView(R.id.content)
    ViewGroup content;
    SharedPreferences preferences;

    private FrameLayout backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills preferences, which is read further down, so it has to run first.
        MainApplication.getInstance().getAppComponent().inject(this);
        setContentView(R.layout.activity_cashier);
        ButterKnife.bind(this);
        setupToolbar();

        String action = getIntent().getAction();
        String bonusCode = getIntent().getStringExtra("coupon");

        // An intent with no action is treated as a payment.
        if (action == null) {
            action = "com.solritra.PAYMENT";
        }

        if (action.equals("com.solritra.PAYMENT") || action.equals("com.solritra.PAYOUT")) {
            AnalyticsEvent event = action.equals("com.solritra.PAYMENT")
                    ? AnalyticsEvent.PAYMENT_OPEN
                    : AnalyticsEvent.PAYOUT_OPEN;

            EventTracker.trackEvent(event, true);

            // On recreation the fragment manager restores the fragment under this tag, so a new
            // one is added only on first creation and two cashiers never stack.
            if (getSupportFragmentManager().findFragmentByTag(CashierFragment.class.getSimpleName()) == null) {
                CashierFragment cashier = CashierFragment.newInstance(action, bonusCode);
                // The demo-success alert tells the cashier that it opened it and which case it showed.
                cashier.getArguments().putBoolean("IS_FROM_ALERT", getIntent().getBooleanExtra("IS_FROM_ALERT", false));
                cashier.getArguments().putString("CURRENT_CASE", getIntent().getStringExtra("CURRENT_CASE"));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragments_container, cashier, CashierFragment.class.getSimpleName())
                        .commit();
            }
        } else if (action.equals("com.solritra.ONE_CLICK")) {
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.ONE_CLICK_PAYMENT_OPEN, true);
            //noinspection unchecked
            ArrayList<Purse> purses = (ArrayList<Purse>) getIntent().getSerializableExtra("bundle purses");

            // The same tag check keeps a single one-click fragment across recreation.
            if (getSupportFragmentManager().findFragmentByTag(OneClickPaymentFragment.class.getSimpleName()) == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragments_container, OneClickPaymentFragment.newInstance(purses, bonusCode), OneClickPaymentFragment.class.getSimpleName())
                        .commit();
            }
        }

        // Any other action adds no fragment, but the code from here on runs for every action; when
        // the notification flag is set, the current time is stored under
        // NotificationTracker.timeInMillisKey.
        if (preferences.getBoolean(PaymentNotifier.isFromNotificationKey, false))
            preferences.edit().putLong(NotificationTracker.timeInMillisKey,
                    Calendar.getInstance().getTimeInMillis()).apply();

        // Passing content as parent only supplies layout parameters; the view is not attached
        // here, and spinners fetch it through getContainer.
        backgroundView = (FrameLayout) LayoutInflater
                .from(this).inflate(R.layout.view_spinner_background, content, false);

        backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch-down is consumed and closes the menu; every other event
                // returns false and passes through.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeOneClickPayment();
                    return true;
                }
                return false;
            }
        });
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after super has handled the back press.
        ViewUtils.hideKeyboard(this);
    }

    @Override
    public void onPayment(long paymentAmount) {
        // The amount is not used; any reported payment simply closes the cashier.
        finish();
    }

    @Override
    public FrameLayout getContainer() {
        // Returns the view built in onCreate, so it is null before onCreate runs.
        return backgroundView;
    }

    void setActionBarTitle(int title) {
        ActionBar actionBar = getDelegate().getSupportActionBar();
        // The support action bar can be absent, and then the title is skipped.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private void closeOneClickPayment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(OneClickPaymentFragment.class.getSimpleName());
        // Nothing happens when no one-click fragment is present, as in the payment and payout
        // flows.
        if (f != null) {
            ((OneClickPaymentFragment) f).getCardSpinner().hideMenu();
        }
    }
}
