/*
 * Front for the quote WebSocket. It gets its HTTP client, URL and Gson by field injection, wraps
 * them in one AppSocketClient, and fans that client's callbacks out to two listener groups.
 * Connection events go to strongly held ConnectionListeners. Subscription, quote and error
 * messages go to QuoteListeners held through weak references, so an unreferenced listener drops
 * out by itself and is purged on a later walk. Injection must finish in the constructor before the
 * client is built, because the client is built from the injected values.
 */
package com.solritra.androidbinomo.websocket;

import android.util.Log;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.QuoteNetwork;
import com.solritra.androidbinomo.helpers.IdProvider;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.OkHttpClient;

public class WebSocketManager {
    /**
     * Weak references so that registering does not keep a listener alive; matching compares the
     * referent from get by identity, not the reference objects.
     */
    private final CopyOnWriteArraySet<WeakReference<QuoteListener>> quoteListeners;
    /**
     * Held strongly; a listener stays until the manager is gone, as this class offers no way to
     * remove one.
     */
    private final CopyOnWriteArrayList<ConnectionListener> connectionListeners;
    private final AppSocketClient socketClient;

    IdProvider quoteManager;
    OkHttpClient httpClient;
    String url;
    Gson gson;

    public WebSocketManager() {
        // Fills the package-visible fields below, which the socket client is built from on the
        // next lines, so it must come first.
        MainApplication.getInstance().getAppComponent().inject(this);
        quoteListeners = new CopyOnWriteArraySet<>();
        connectionListeners = new CopyOnWriteArrayList<>();
        socketClient = new AppSocketClient(httpClient, url, gson);
        // The listener field initializer has already run before this constructor body, so a
        // non-null listener is passed here.
        socketClient.setListener(listener);
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int code, String reason);

        void onError(Throwable error);
    }

    public interface QuoteListener {
        void onSubscribed(String subscription);

        void onQuotesReceived(List<QuoteNetwork> quotes);

        void onErrors(List<com.solritra.androidbinomo.data.types.Error> errors);
    }

    public boolean isConnected() {
        // True only in the CONNECTED state; a socket still CONNECTING counts as not connected.
        return socketClient != null && socketClient.isConnected();
    }

    public void connect() {
        if (socketClient != null) {
            socketClient.connect();
        }
    }

    public void disconnect() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    public void subscribe(String subscription) {
        // When not connected this queues the subscription and starts connecting instead of
        // sending.
        socketClient.subscribe(subscription);
    }

    public void unsubscribe(String subscription) {
        // Dropped without effect when the socket is not connected.
        socketClient.unsubscribe(subscription);
    }

    public void addConnectionListener(ConnectionListener listener) {
        // Refuses a listener equal to one already registered, so each gets one callback per event.
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void addQuoteListener(QuoteListener listener) {
        // Set to true when the same instance is already registered, which skips the add at the
        // end.
        boolean notContains = false;
        ArrayList<WeakReference<QuoteListener>> refsToRemove = new ArrayList<>();
        // The walk also gathers cleared references; it stops at the first match, so cleared
        // entries after that point wait for a later walk.
        for (WeakReference<QuoteListener> reference : quoteListeners) {
            QuoteListener l = reference.get();
            if (l == null) {
                refsToRemove.add(reference);
            } else {
                if (listener == l) {
                    notContains = true;
                    break;
                }
            }
        }
        quoteListeners.removeAll(refsToRemove);

        if (!notContains) {
            quoteListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Returns after the first match; cleared references are left for the next add or notify to
     * purge.
     */
    public void removeQuoteListener(QuoteListener listener) {
        for (WeakReference<QuoteListener> reference : quoteListeners) {
            QuoteListener l = reference.get();
            if (l != null) {
                if (listener == l) {
                    quoteListeners.remove(reference);
                    return;
                }
            }
        }
    }

    /**
     * data is cast by message type: String for SUBSCRIBED, list of QuoteNetwork for
     * RECEIVED_QUOTES, list of Error for ERROR. A mismatch would throw ClassCastException on the
     * calling socket thread.
     */
    private void notifyQuoteListeners(AppSocketClient.MessageType code, Object data) {
        ArrayList<WeakReference<QuoteListener>> weakRefsToRemove = new ArrayList<>();
        for (WeakReference<QuoteListener> reference : quoteListeners) {
            QuoteListener listener = reference.get();
            if (listener != null) {
                switch (code) {
                    case SUBSCRIBED:
                        listener.onSubscribed((String) data);
                        break;
                    case RECEIVED_QUOTES:
                        listener.onQuotesReceived((List<QuoteNetwork>) data);
                        break;
                    case ERROR:
                        listener.onErrors((List<com.solritra.androidbinomo.data.types.Error>) data);
                        break;
                    default:
                        break;
                }
            } else {
                weakRefsToRemove.add(reference);
            }
        }
        // Cleared references found during dispatch are removed in one batch after the loop.
        quoteListeners.removeAll(weakRefsToRemove);
    }

    /**
     * Bridges AppSocketClient callbacks, which arrive on OkHttp or handler threads, so every
     * listener here is called off the main thread.
     */
    private AppSocketClient.SocketListener listener = new AppSocketClient.SocketListener() {
        @Override
        public void onConnected() {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "connected");
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onDisconnected(int code, String reason) {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "disconnected");
            for (ConnectionListener listener : connectionListeners) {
                listener.onDisconnected(code, reason);
            }
        }

        @Override
        public void onMessage(AppSocketClient.MessageType code, Object data) {
            notifyQuoteListeners(code, data);
        }

        @Override
        public void onError(Throwable error) {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "error" + error.toString());
            error.printStackTrace();
            for (ConnectionListener listener : connectionListeners) {
                listener.onError(error);
            }
        }
    };
}
