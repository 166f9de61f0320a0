/*
 * Shows a countdown until the welcome coupon expires, together with the coupon's bonus percentage,
 * and offers back and add-funds buttons. The presenter calls updateCountdown once per second from
 * its scheduler thread. The values are computed on that thread and the view writes are posted to
 * the UI thread. The buttons and the presenter all end the screen through close().
 */
package com.solritra.androidbinomo.modules.bonus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.WelcomeCoupon;
import com.solritra.androidbinomo.session.WelcomeCouponManager;
import com.solritra.androidbinomo.ui.TimeParts;
import com.solritra.androidbinomo.ui.TimeUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.TickerView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(WelcomeBonusFragmentPresenter.class)
public class WelcomeBonusFragment extends BaseFragment<WelcomeBonusFragmentPresenter> {
    @BindView(R.id.bonus_days)
    TickerView mDays;
    @BindView(R.id.bonus_hours)
    TickerView mHours;
    @BindView(R.id.bonus_minutes)
    TickerView mMinutes;
    @BindView(R.id.bonus_seconds)
    TickerView mSeconds;
    @BindView(R.id.bonus_sale)
    RobotoTextView mSale;

    SharedPreferences prefs;
    /**
     * Set by WelcomeBonusFragmentInjector during onCreateView; close() depends on it.
     */
    WelcomeCouponManager bonusController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_welcome_bonus, container, false);
        // Injection fills prefs and bonusController. ButterKnife then assigns the ticker and text
        // fields and attaches the click handlers.
        MainApplication.getInstance().getAppComponent().inject(this);
        ButterKnife.bind(this, contentView);

        EventTracker.trackEvent(EventTracker.AnalyticsEvent.BONUS_IMPRESSION1, true);

        return contentView;
    }

    @OnClick(R.id.bonus_back_button)
    void onBonusBackClick() {
        close();
    }


    @OnClick(R.id.bonus_add_funds_button)
    void onBonusAddFundsClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.BONUS_CLICK_CASHIER1, true);
        // The presenter does nothing if it has no coupon; the screen closes either way.
        getPresenter().startPayment();
        close();
    }

    public void close() {
        // Calls showWelcomeCoupon on the manager before finishing the hosting activity.
        // getActivity() must be non-null when this runs.
        bonusController.showWelcomeCoupon();
        getActivity().finish();
    }

    void updateCountdown(final WelcomeCoupon coupon, final long nowMillis) {
        // default when the coupon lists no points
        long bonusPercent = 25;
        if (coupon.points != null && coupon.points.size() > 0) {
            // Only the first point's bonus is shown; for example, a bonus of 50 displays as
            // "+50%".
            bonusPercent = coupon.points.get(0).bonus;
        }

        // valid_to is in seconds, so nowMillis is converted before subtracting. The remaining
        // seconds go to TimeUtils.splitDuration.
        final TimeParts parts = TimeUtils.splitDuration(coupon.valid_to - nowMillis / 1000);

        final View view = getView();
        // Once the view is destroyed, getView() returns null and the tick is dropped.
        if (view != null) {
            // The anonymous Runnable can capture only effectively final locals, and bonusPercent
            // is reassigned above, so it is copied here.
            final long finalBonusPercent = bonusPercent;
            view.post(new Runnable() {
                @Override
                public void run() {
                    // "%%" prints a literal percent sign.
                    mSale.setText(String.format("+%s%%", finalBonusPercent));
                    mDays.setValue(parts.days);
                    mHours.setValue(parts.hours);
                    mMinutes.setValue(parts.minutes);
                    mSeconds.setValue(parts.seconds);
                }
            });
        }
    }
}
