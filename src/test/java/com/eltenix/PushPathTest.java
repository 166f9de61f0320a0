/*
 * Launches the app, gives one push message straight to the analytics SDK's messaging service, then
 * reads the posted notification back from Robolectric's shadow notification manager. It checks the
 * title, text and channel, and which activity the notification's tap intent names.
 */
package com.eltenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.eltenix.push.logic.PushReceiverService;
import com.google.firebase.messaging.RemoteMessage;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.modules.splash.LogoScreenActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The analytics SDK's push path in the app: a message handed to the SDK's messaging service that
 * the app's manifest declares is shown as a notification whose tap opens the app's launch screen.
 */
public class PushPathTest extends AppTestBase {

    @Test
    public void pushMessageIsPostedAsNotificationThatOpensTheApp() {
        start();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Bonus");
        data.put("alert", "Deposit today for +25%");
        // The "_k" value is the number the notification is later fetched by: 7 here, and
        // getNotification(7) below.
        data.put("_k", "7");

        Robolectric.setupService(PushReceiverService.class).onMessageReceived(new RemoteMessage(data));

        ShadowNotificationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // The notification can arrive after onMessageReceived returns, so waitFor keeps running
        // the main looper and polling for up to 20 seconds until one is posted.
        waitFor("the notification", () -> manager.size() > 0);
        Notification notification = manager.getNotification(7);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Deposit today for +25%", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("_eltenix", notification.getChannelId());
        // The content intent is a PendingIntent; its shadow gives back the Intent it wraps, whose
        // component must be the launcher activity.
        assertEquals(LogoScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
