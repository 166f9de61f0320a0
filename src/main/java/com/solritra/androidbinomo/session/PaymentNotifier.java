/*
 * Relays payment results that arrive over the socket to registered listeners and reports a
 * rejection when none arrives in time. The constructor subscribes to the "payment" action; each
 * action sets IS_SUCCEED in paymentPrefs, notifies every listener and may log a notification
 * checkout. schedulePaymentCheck starts a one-shot timer that reads the same flag 10 seconds
 * later. If the flag is unset, listeners receive a synthetic rejected result; if it is set, the
 * flag is cleared. That preference flag is the only link between the socket callback and the timer
 * thread.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentNotifier {

    public static String isFromNotificationKey = "is_from_notification";
    /**
     * 10000 ms, so the fallback check runs 10 seconds after schedulePaymentCheck is called.
     */
    private final long delayMillis = 10000L;
    /**
     * 1800000 ms, or 30 minutes, between the stored notification time and the payment; a payment
     * within this window counts as a notification checkout.
     */
    private final long windowMillis = 1800000L;
    /**
     * A CopyOnWriteArrayList lets the socket callback and the timer thread iterate over listeners
     * while others add or remove them, without a ConcurrentModificationException.
     */
    private final List<PaymentListener> listeners;
    /**
     * The cast in onAction expects the socket to deliver PaymentWebServiceData for the "payment"
     * action.
     */
    private final ActionListener actionListener = new ActionListener("payment", null) {
        @Override
        public void onAction(PhoenixWebServiceData webServiceData) {
            handlePayment((PaymentWebServiceData) webServiceData);
        }

        public void handlePayment(PaymentWebServiceData result) {
            // The flag is set even when the result is null. The next pending check then clears it
            // instead of reporting a rejection.
            paymentPrefs.edit().putBoolean("IS_SUCCEED", true).apply();
            if (result != null) {
                for (PaymentListener listener : listeners) {
                    listener.onPayment(result);
                }
                trackCheckoutIfRecent();
            }
        }
    };
    private PhoenixService socketChannel;
    private SharedPreferences paymentPrefs;
    private SharedPreferences notificationPrefs;

    PaymentNotifier(PhoenixService socketChannel, SharedPreferences paymentPrefs, SharedPreferences notificationPrefs) {
        this.socketChannel = socketChannel;
        this.listeners = new CopyOnWriteArrayList<>();
        this.paymentPrefs = paymentPrefs;
        this.notificationPrefs = notificationPrefs;
        // listeners and both preferences are assigned first because handlePayment reads them.
        this.socketChannel.subscribe(actionListener);
    }

    public void addListener(PaymentListener listener) {
        // Registering the same listener twice is ignored, so each listener gets one callback per
        // payment.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PaymentListener listener) {
        this.listeners.remove(listener);
    }

    public void schedulePaymentCheck() {
        // Each call creates its own Timer thread. The finally block cancels that timer after the
        // single run, even if a listener throws, so the thread does not linger.
        final Timer timer = new Timer();
        timer.schedule(new PaymentCheckTask() {
            @Override
            public void run() {
                try {
                    super.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delayMillis);
    }

    // Reports a checkout only when the app was opened from a notification shortly before the payment.
    private void trackCheckoutIfRecent() {
        // The flag is cleared before the time check, so one notification open produces at most one
        // checkout event, whether or not the payment falls inside the window.
        if(notificationPrefs.getBoolean(isFromNotificationKey, false)) {
            notificationPrefs.edit().putBoolean(isFromNotificationKey, false).apply();
            Calendar current = Calendar.getInstance();
            long currentMillis = current.getTimeInMillis();
            // A missing time reads as 0, so the difference equals the full current epoch time and
            // falls outside the window. For example, a notification opened at T and a payment at T
            // plus 20 minutes gives 1200000 ms, which is at most 1800000, so the checkout is
            // tracked.
            long notificationTimeMillis = notificationPrefs.getLong(NotificationTracker.timeInMillisKey, 0L);
            if(currentMillis - notificationTimeMillis <= windowMillis) {
                Map<String, Object> params = new HashMap<>();
                params.put(NotificationTracker.campaignIdKey, notificationPrefs.getString(NotificationTracker.campaignIdKey, null));
                params.put(NotificationTracker.titleKey, notificationPrefs.getString(NotificationTracker.titleKey, null));
                params.put(NotificationTracker.alertKey, notificationPrefs.getString(NotificationTracker.alertKey, null));
                EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.PAYMENT_NOTIFICATION_CHECKOUT, true, params);
            }
        }
    }

    /**
     * Runs on the Timer thread created by schedulePaymentCheck.
     */
    private class PaymentCheckTask extends TimerTask {
        @Override
        public void run() {
            // If no payment action set the flag during the delay, every listener receives a new
            // result with status REJECTED_WITH_NO_AMOUNT. Otherwise the flag is reset to false so
            // the next check starts from a clean state.
            if (!paymentPrefs.getBoolean("IS_SUCCEED", false)) {
                PaymentWebServiceData data = new PaymentWebServiceData();
                data.status = PaymentWebServiceData.Status.REJECTED_WITH_NO_AMOUNT;
                for (PaymentListener listener : listeners) {
                    listener.onPayment(data);
                }
            } else {
                paymentPrefs.edit().putBoolean("IS_SUCCEED", false).apply();
            }
        }
    }

    public interface PaymentListener {
        void onPayment(PaymentWebServiceData paymentWebServiceData);
    }
}
