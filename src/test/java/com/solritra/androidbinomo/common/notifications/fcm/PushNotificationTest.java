/*
 * Delivers pushes to the app and checks what it records. The messaging service stores the
 * message's gcm fields in the "preferences.notifications" preferences and sets an
 * is_from_notification flag. MainApplication's click and dismiss callbacks are called directly,
 * bypassing the service. Every event check reads the analytics log through
 * AppTestBase.analyticsLog.
 */
package com.solritra.androidbinomo.common.notifications.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.MainApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes that reach the app through its messaging service and the push SDK's callbacks are recorded. */
public class PushNotificationTest extends AppTestBase {

    @Test
    public void receivedPushIsKeptForCheckoutAndTracked() {
        Map<String, String> data = new HashMap<>();
        data.put("gcm_campaign_id", "c-7");
        data.put("gcm_title", "Bonus");
        data.put("gcm_alert", "Deposit today");

        Robolectric.setupService(SolritraFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The same message goes through two service instances. After these two deliveries the
        // checks below expect both a received_first and a received event in the log.
        Robolectric.setupService(SolritraFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        SharedPreferences notifications = RuntimeEnvironment.getApplication().getSharedPreferences("preferences.notifications", Context.MODE_PRIVATE);
        assertEquals("c-7", notifications.getString("gcm_campaign_id", null));
        assertEquals("Bonus", notifications.getString("gcm_title", null));
        assertEquals("Deposit today", notifications.getString("gcm_alert", null));
        // The gcm values are stored under their own keys, along with a flag marking the app as
        // opened from a notification.
        assertTrue(notifications.getBoolean("is_from_notification", false));
        String log = analyticsLog();
        // (?s) lets the outer .* span lines, while [^\n]* keeps the campaign id on the event's own
        // line. So "event: notification.received_first {... gcm_campaign_id=c-7" must all sit on
        // one line for the check to pass.
        assertTrue(log, log.matches("(?s).*event: notification.received_first \\{[^\\n]*gcm_campaign_id=c-7.*"));
        assertTrue(log, log.matches("(?s).*event: notification.received \\{[^\\n]*gcm_title=Bonus.*"));
    }

    @Test
    public void clickedAndSwipedPushesAreTracked() {
        Bundle payload = new Bundle();
        payload.putString("gcm_campaign_id", "c-8");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        // The callbacks are called straight on the application object with one payload. Each is
        // expected to log its own _first event carrying the campaign id.
        app.onClicked(payload);
        app.onDismissed(payload);

        String log = analyticsLog();
        assertTrue(log, log.matches("(?s).*event: notification.clicked_first \\{[^\\n]*gcm_campaign_id=c-8.*"));
        assertTrue(log, log.matches("(?s).*event: notification.swiped_first \\{[^\\n]*gcm_campaign_id=c-8.*"));
    }
}
