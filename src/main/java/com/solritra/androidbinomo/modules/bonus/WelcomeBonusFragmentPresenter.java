/*
 * Holds the welcome coupon and drives the fragment's countdown with a one-second task on a
 * single-thread scheduler. The coupon and the scheduler are guarded by one lock, which setCoupon,
 * startPayment, the profile listener and the task all take. The coupon arrives as a serializable
 * "coupon" intent extra when a view is taken. Each tick pushes the remaining time to the fragment,
 * and the screen closes once the coupon is cleared or expires. onCreate must inject serverClock
 * and profileManager before onTakeView uses them.
 */
package com.solritra.androidbinomo.modules.bonus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.WelcomeCoupon;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WelcomeBonusFragmentPresenter extends nucleus.presenter.Presenter<WelcomeBonusFragment> {
    ServerTimeSync serverClock;
    ProfileManager profileManager;

    /**
     * Guards coupon and scheduler, which are touched both from the scheduler thread and from
     * callers.
     */
    private final Object lock = new Object();
    private WelcomeCoupon coupon;
    private ScheduledExecutorService scheduler;
    private ProfileManager.ProfileListener profileListener = new ProfileManager.ProfileListener() {
        @Override
        public void onProfileChanged(Profile newProfile, Profile oldProfile) {
            // Fires only when a new profile exists and has no welcome_coupon. Clearing the coupon
            // also makes the next tick stop the scheduler.
            if (newProfile != null && newProfile.welcome_coupon == null) {
                synchronized (lock) {
                    coupon = null;
                }
                WelcomeBonusFragment fragment = getView();
                if (fragment != null) {
                    fragment.close();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(WelcomeBonusFragment takenView) {
        Activity activity = takenView.getActivity();
        if (activity != null && activity.getIntent() != null && activity.getIntent().hasExtra("coupon")) {
            setCoupon((WelcomeCoupon) activity.getIntent().getSerializableExtra("coupon"));
        }
        // Paired with the removal in onDestroy().
        profileManager.addProfileListener(profileListener);
    }

    @Override
    protected void onDestroy() {
        profileManager.removeProfileListener(profileListener);
        // Clearing the coupon also shuts the scheduler down, so no tick reaches a destroyed view.
        setCoupon(null);
    }

    void startPayment() {
        synchronized (lock) {
            if (getView() != null && coupon != null) {
                Context context = getView().getContext();
                // Starts whatever activity handles this action and passes it only the coupon code.
                // Nothing happens without a view or a coupon.
                Intent intent = new Intent("com.solritra.PAYMENT");
                intent.putExtra("coupon", coupon.code);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Each call replaces any running scheduler: shutdownNow interrupts the old task. A non-null
     * coupon starts a new scheduler with zero initial delay, so the first countdown update runs at
     * once.
     */
    void setCoupon(WelcomeCoupon coupon) {
        synchronized (lock) {
            this.coupon = coupon;

            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
            if (this.coupon != null) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Only run() is used; the executor runs this as a plain Runnable.
     */
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // now is in milliseconds and is read before the lock is taken.
            long now = serverClock.serverMillisOrLocal();
            synchronized (lock) {
                // valid_to is in seconds. With valid_to 1000 and now 1000500 ms, 1000000 <
                // 1000500, so the coupon counts as expired and the task stops its own scheduler
                // before closing the fragment.
                if (coupon == null || coupon.valid_to * 1000L < now) {
                    scheduler.shutdownNow();
                    scheduler = null;
                    WelcomeBonusFragment fragment = getView();
                    if (fragment != null) {
                        fragment.close();
                    }
                } else {
                    WelcomeBonusFragment fragment = getView();
                    if (fragment != null) {
                        fragment.updateCountdown(coupon, now);
                    }
                }
            }
        }
    }
}
