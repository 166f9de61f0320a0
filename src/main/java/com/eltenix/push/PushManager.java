package com.eltenix.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.push.delivery.MetricsQueue;
import com.eltenix.push.delivery.RegistrationStore;
import com.eltenix.push.logic.notification.ActionType;
import com.eltenix.push.logic.notification.PushButton;
import com.eltenix.push.message.PushMessage;

/**
 * Push side of the SDK: reports the device's push token to the server and runs the action a push
 * carries.
 */
public final class PushManager {

    private static PushManager instance;

    /**
     * The token last queued in this process, so each token is reported once.
     */
    private String sentToken;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Queues the stored token as a "pt" metric when it is new. The queue is sent at once when the
     * SDK runs, else when it starts.
     */
    public synchronized void initialize(Context context) {
        String token = RegistrationStore.getRegistrationId(context);
        if (token.length() == 0 || token.equals(sentToken)) {
            return;
        }
        sentToken = token;
        MetricsQueue.queueMetric(context, new TokenMetric(token));
        MetricsQueue.sendPendingMetrics(context);
    }

    /**
     * Runs the push's action: opens its URL or deep link, or shares its text. A push without an
     * action does nothing. The button, when one was tapped, is passed on with the intent.
     */
    public void handleMessage(Context context, PushMessage message, PushButton button) {
        ActionType action = message.getActionType();
        String target = message.getActionUrl();
        if (action == null || target == null) {
            return;
        }
        Intent intent;
        if (action == ActionType.SHARE) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, target);
            intent = Intent.createChooser(intent, null);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            if (action == ActionType.DEEPLINK) {
                intent.setPackage(context.getPackageName());
            }
        }
        if (button != null) {
            intent.putExtra("com.eltenix.android.BUTTON_ID", button.getId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // nothing on the device handles the action
        }
    }

    static final class TokenMetric extends Metric {
        TokenMetric(String token) {
            super("Push Token", "pt");
            put("token", token);
        }
    }
}
