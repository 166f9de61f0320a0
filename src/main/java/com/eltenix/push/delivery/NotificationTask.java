/*
 * Turns a push payload into either a direct call to PushManager or a posted system notification.
 * The task takes a Context and a Bundle or string map, and the payload becomes a PushMessage.
 * Headless messages go to handleMessage. All others get a channel-aware builder styled by
 * NotificationStyler, with a tap intent that reopens the app or, when PushReceiverService is not
 * declared, broadcasts a click action inside the package. The task always returns null.
 */
package com.eltenix.push.delivery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.eltenix.push.PushManager;
import com.eltenix.push.logic.notification.NotificationStyler;
import com.eltenix.push.message.PushMessage;
import com.eltenix.resources.ResourceIds;

import java.util.HashMap;
import java.util.Map;

public class NotificationTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return showNotification(params);
    }

    protected Notification showNotification(Object... param) {
        // Callers must pass the Context first and the payload second; any other type in either
        // slot throws ClassCastException.
        Context context = (Context) param[0];
        PushMessage message = new PushMessage(toStringMap(param[1]));

        boolean useBroadcast = !PushServiceChecker.isPushServiceRegistered(context);
        int notificationId = message.getNotificationId();

        Log.d("DTDPushMessagess", "Massage: " + message);
        // Headless messages post nothing here; handleMessage receives them with a null third
        // argument.
        if(message.isHeadless()){
            PushManager.getInstance().handleMessage(context, message, null);

        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                Log.e("ElteNix","notificationManager is null");
                return null;
            }

            // Without a launch intent, for example when the package declares no launcher activity,
            // nothing is posted.
            Intent notificationIntent = createLaunchIntent(context, useBroadcast);

            if (notificationIntent == null) {
                return null;
            }

            notificationIntent.putExtra("com.eltenix.android.MESSAGE_BUNDLE", message);
            String channelId = message.getChannelId();
            // From Android O a channel is required, so the fallback "_eltenix" channel is created
            // once if it is absent.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (notificationManager.getNotificationChannel("_eltenix") == null)) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                        "_eltenix",
                        context.getString(ResourceIds.StringIds.default_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }

            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A channel named by the message is used only if it already exists on the device;
                // otherwise the fallback channel created above is used.
                if ((channelId != null) && (notificationManager.getNotificationChannel(channelId) != null)) {
                    notificationBuilder = new Notification.Builder(context, channelId);
                } else {
                    notificationBuilder = new Notification.Builder(context, "_eltenix");
                }
            } else {
                notificationBuilder = new Notification.Builder(context);
            }


            NotificationStyler notificationStyler = new NotificationStyler(context);
            notificationStyler.apply(notificationBuilder, message);

            // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, a later
            // message with the same "_k" rewrites the earlier pending intent's extras and replaces
            // that notification.
            PendingIntent contentIntent = createContentIntent(context, notificationIntent, useBroadcast, notificationId);
            notificationBuilder.setContentIntent(contentIntent);

            Notification notif;
            // Builder.build() needs API 16; older releases use the deprecated getNotification().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notif = notificationBuilder.build();
            } else {
                notif = notificationBuilder.getNotification();
            }

            // Auto-cancel removes the notification once the user taps it.
            notif.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(notificationId, notif);

        }

        return null;
    }

    private PendingIntent createContentIntent(Context context, Intent notificationIntent, boolean useBroadcast, int requestCode) {
        PendingIntent contentIntent;
        if (useBroadcast) {
            contentIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    private Intent createLaunchIntent(Context context, boolean useBroadcast) {
        Intent notificationIntent = null;
        if (useBroadcast) {
            notificationIntent = new Intent();
            notificationIntent.setPackage(context.getPackageName());
            notificationIntent.setAction("com.eltenix.android.push.CLICKED");
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                notificationIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            }
        }
        return notificationIntent;
    }

    private HashMap<String, String> toStringMap(Object data) {
        HashMap<String, String> map = new HashMap<>();
        if (data instanceof Bundle) {
            Bundle b = (Bundle) data;
            for (String key : b.keySet()) {
                // Each Bundle value is turned into text with String.valueOf, so a null value
                // becomes the string "null".
                map.put(key, String.valueOf(b.get(key)));
            }
        } else {
            // Any payload that is not a Bundle is copied as a string map. The cast is unchecked,
            // so non-string values fail only when they are later read as strings.
            map = new HashMap<String, String>((Map<String, String>) data);
        }
        return map;
    }
}
