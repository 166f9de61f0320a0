package com.solritra.androidbinomo.common.notifications.fcm;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.NotificationTracker;
import com.solritra.androidbinomo.session.PaymentNotifier;

import java.util.Map;

/**
 * The app's Firebase messaging service. A push's campaign, title and alert are kept in the
 * notification preferences with the mark that a notification came, where the cashier and
 * PaymentNotifier read them to report a checkout that follows a notification; the push and each
 * new token then go to the MoEngage SDK, which hands them to the app's callbacks in
 * MainApplication.
 */
public class SolritraFirebaseMessagingService extends FirebaseMessagingService {

    SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bundle payload = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            payload.putString(entry.getKey(), entry.getValue());
        }
        preferences.edit()
                .putString(NotificationTracker.campaignIdKey, payload.getString(NotificationTracker.campaignIdKey))
                .putString(NotificationTracker.titleKey, payload.getString(NotificationTracker.titleKey))
                .putString(NotificationTracker.alertKey, payload.getString(NotificationTracker.alertKey))
                .putBoolean(PaymentNotifier.isFromNotificationKey, true)
                .apply();
        com.moengage.pushbase.push.PushCallbacks.getInstance().onMessageReceived(payload);
    }

    @Override
    public void onNewToken(String token) {
        com.moengage.c.PushTokenCallbacks.getInstance().onNewToken(token);
    }
}
