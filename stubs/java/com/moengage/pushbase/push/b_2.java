// Stand-in for the MoEngage SDK's push callbacks (minified names, not served here): hands the listeners each push given to onMessageReceived; it shows nothing itself.
package com.moengage.pushbase.push;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 {

    /**
     * A notification was dismissed.
     */
    public interface a_2 {
        void a(Bundle payload);
    }

    /**
     * A push was received.
     */
    public interface c_2 {
        void c(Bundle payload);
    }

    /**
     * The notification listener: receipt and dismissal, and b for a click.
     */
    public interface b_3 extends a_2, c_2 {
        void b(Bundle payload);
    }

    /**
     * Handles a push's action itself when it returns true.
     */
    public interface d_2 {
        boolean a(String trigger, Bundle data, Uri uri);
    }

    private static final b_2 instance = new b_2();
    private final List<b_3> listeners = new CopyOnWriteArrayList<>();

    public static b_2 a() {
        return instance;
    }

    public void a(b_3 listener) {
        listeners.add(listener);
    }

    /**
     * Accepted for the app's sake: no notification is shown here, so no action reaches a handler.
     */
    public void a(d_2 handler) {
    }

    /**
     * Entry point for the app's messaging service (or a test) when a push arrives.
     */
    public void onMessageReceived(Bundle payload) {
        for (b_3 listener : listeners) {
            listener.c(payload);
        }
    }
}
