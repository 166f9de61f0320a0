/*
 * Fills a Notification.Builder from a PushMessage. apply sets the icon, title and alert, the alert
 * also as expanded big text, then each optional look the message carries, and adds the buttons
 * last. Each button gets its own PendingIntent that opens the app's launch activity, carrying the
 * message and the button's id as extras. Request codes come from one counter shared by every
 * styler in the process. PendingIntents that differ only in extras count as the same, so with a
 * shared code FLAG_UPDATE_CURRENT would overwrite an earlier button's id with a later one.
 */
package com.eltenix.push.logic.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.eltenix.push.message.PushMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Puts a push message's content and looks on a notification: icon, title, text, colour, sound,
 * light, vibration, badge and its buttons.
 */
public class NotificationStyler {

    /**
     * Seeded from the clock truncated to int, so it may start negative, which a request code
     * allows. getAndIncrement is atomic, so stylers running at once still take different codes.
     */
    private static final AtomicInteger NEXT_REQUEST_CODE = new AtomicInteger((int) System.currentTimeMillis());

    /**
     * Used for resources, the package manager and creating the PendingIntents.
     */
    private final Context context;

    public NotificationStyler(Context context) {
        this.context = context;
    }

    public void apply(Notification.Builder builder, PushMessage message) {
        builder.setSmallIcon(message.getIconResId(context, 0));
        builder.setContentTitle(message.getTitle(context));
        builder.setContentText(message.getAlert());
        // The collapsed view shows one line of the alert, and BigTextStyle shows all of it when
        // expanded.
        builder.setStyle(new Notification.BigTextStyle().bigText(message.getAlert()));

        // Color.parseColor takes text such as "#RRGGBB" or "#AARRGGBB".
        if (message.getColor() != null) {
            try {
                builder.setColor(Color.parseColor(message.getColor()));
            } catch (IllegalArgumentException e) {
                // an unreadable colour keeps the default one
            }
        }
        Uri sound = message.getSoundUri(context);
        if (sound != null) {
            builder.setSound(sound);
        }
        // An LED colour of 0 means the push asked for no light; the on and off times are in
        // milliseconds.
        if (message.getLedColor() != 0) {
            builder.setLights(message.getLedColor(), message.getLedOnMs(), message.getLedOffMs());
        }
        // setDefaults replaces the builder's defaults with vibration only, so the explicit sound
        // set above still applies.
        if (message.isVibrationEnabled()) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // A negative badge means none is set, while 0 is passed on as a number.
        if (message.getBadge() >= 0) {
            builder.setNumber(message.getBadge());
        }
        // setBadgeIconType exists only from Android O (API 26), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(message.getBadgeIconType());
        }
        addButtons(builder, message);
    }

    /**
     * Each button opens the app like the notification itself, with the button's id added.
     */
    private void addButtons(Notification.Builder builder, PushMessage message) {
        List<PushButton> buttons = message.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            // A new launch intent is fetched for each button, so every button has its own extras.
            // It is null when the app has no launcher activity, and then it would be null on every
            // pass, so no buttons are added at all.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return;
            }
            intent.putExtra("com.eltenix.android.MESSAGE_BUNDLE", message);
            intent.putExtra("com.eltenix.android.BUTTON_ID", buttons.get(i).getId());
            // Android 12 and later require a mutability flag, and FLAG_IMMUTABLE keeps receivers
            // from changing the extras.
            PendingIntent pending = PendingIntent.getActivity(context, NEXT_REQUEST_CODE.getAndIncrement(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // An icon of 0 adds the action without an icon.
            builder.addAction(new Notification.Action.Builder(0, buttons.get(i).getText(), pending).build());
        }
    }
}
