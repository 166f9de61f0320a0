// Stand-in for the MoEngage SDK's push token registry (not served here): hands the listeners each token given to onNewToken.
package com.moengage.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushTokenCallbacks {

    /**
     * Receives the device's push token.
     */
    public interface TokenListener {
        void onTokenReceived(String token);
    }

    private static final PushTokenCallbacks instance = new PushTokenCallbacks();
    private final List<TokenListener> listeners = new CopyOnWriteArrayList<>();

    public static PushTokenCallbacks getInstance() {
        return instance;
    }

    public void addTokenListener(TokenListener listener) {
        listeners.add(listener);
    }

    /**
     * Entry point for the app's messaging service (or a test) when a push token arrives.
     */
    public void onNewToken(String token) {
        for (TokenListener listener : listeners) {
            listener.onTokenReceived(token);
        }
    }
}
