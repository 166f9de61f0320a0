// Stand-in for the MoEngage SDK's push token registry (minified name, not served here): hands the listeners each token given to onNewToken.
package com.moengage.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 {

    /**
     * Receives the device's push token.
     */
    public interface a_2 {
        void a(String token);
    }

    private static final b_2 instance = new b_2();
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();

    public static b_2 a() {
        return instance;
    }

    public void a(a_2 listener) {
        listeners.add(listener);
    }

    /**
     * Entry point for the app's messaging service (or a test) when a push token arrives.
     */
    public void onNewToken(String token) {
        for (a_2 listener : listeners) {
            listener.a(token);
        }
    }
}
