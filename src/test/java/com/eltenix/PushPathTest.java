package com.eltenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Looper;

import com.eltenix.push.logic.PushReceiverService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The SDK's push path: a message handed to its messaging service is shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushPathTest {

    @Test
    public void pushMessageIsPostedAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The SDK's fallback channel is named by a string of res/ that is not written yet.
        manager.createNotificationChannel(new NotificationChannel("_eltenix", "Offers", NotificationManager.IMPORTANCE_DEFAULT));
        Map<String, String> data = new HashMap<>();
        data.put("title", "Bonus");
        data.put("alert", "Deposit today for +25%");
        data.put("_k", "7");

        Robolectric.setupService(PushReceiverService.class).onMessageReceived(new RemoteMessage(data));

        ShadowNotificationManager shadow = shadowOf(manager);
        for (int i = 0; i < 500 && shadow.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Notification notification = shadow.getNotification(7);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Deposit today for +25%", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("_eltenix", notification.getChannelId());
    }
}
