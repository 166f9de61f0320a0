// Stand-in for the MoEngage SDK's push callbacks (not served here): hands the listeners each push given to onMessageReceived; it shows nothing itself.
package com.moengage.pushbase.push;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushCallbacks {

    /**
     * A notification was dismissed.
     */
    public interface DismissListener {
        void onDismissed(Bundle payload);
    }

    /**
     * A push was received.
     */
    public interface ReceiveListener {
        void onReceived(Bundle payload);
    }

    /**
     * The notification listener: receipt and dismissal, and onClicked for a click.
     */
    public interface NotificationListener extends DismissListener, ReceiveListener {
        void onClicked(Bundle payload);
    }

    /**
     * Handles a push's action itself when it returns true.
     */
    public interface ActionHandler {
        boolean handleAction(String trigger, Bundle data, Uri uri);
    }

    private static final PushCallbacks instance = new PushCallbacks();
    private final List<NotificationListener> listeners = new CopyOnWriteArrayList<>();

    public static PushCallbacks getInstance() {
        return instance;
    }

    public void addNotificationListener(NotificationListener listener) {
        listeners.add(listener);
    }

    /**
     * Accepted for the app's sake: no notification is shown here, so no action reaches a handler.
     */
    public void setActionHandler(ActionHandler handler) {
    }

    /**
     * Entry point for the app's messaging service (or a test) when a push arrives.
     */
    public void onMessageReceived(Bundle payload) {
        for (NotificationListener listener : listeners) {
            listener.onReceived(payload);
        }
    }
}
