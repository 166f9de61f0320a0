package com.eltenix.push.logic;

import com.eltenix.push.PushManager;
import com.eltenix.push.delivery.NotificationTask;
import com.eltenix.push.delivery.RegistrationStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The SDK's messaging service, declared in the app's manifest: a push message becomes a
 * notification (or goes to PushManager when headless), and a new token is stored and reported.
 */
public class PushReceiverService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        new NotificationTask().execute(this, message.getData());
    }

    @Override
    public void onNewToken(String token) {
        RegistrationStore.saveRegistrationId(this, token);
        PushManager.getInstance().initialize(this);
    }
}
