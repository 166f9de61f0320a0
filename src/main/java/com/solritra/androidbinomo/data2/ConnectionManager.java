/*
 * Combines network availability with two socket links, the app WebSocket and the Phoenix socket,
 * into one connection state and reports it to listeners. The constructor pulls its collaborators
 * through the app component, watches network changes, and hooks into both sockets and the Phoenix
 * authorized and unauthorized events. It also opens the app socket at once. connect stores the
 * token and calls reconnect, which opens both sockets; each socket's onConnected adds 50 to
 * progress, and when both have connected the state becomes CONNECTED. Any socket error or close
 * runs disconnect, which stops both and notifies ConnectionListeners. Network changes only reach
 * StateListeners and trigger no reconnect by themselves.
 */
package com.solritra.androidbinomo.data2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.websocket.WebSocketManager;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.ProfileManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ConnectionManager {
    /**
     * Filled by the members injector; the constructor's inject call must run before these are
     * used.
     */
    ProfileManager session;
    WebSocketManager appSocket;
    PhoenixService phoenix;

    /**
     * Null until connect is called, and while it is null reconnect does nothing.
     */
    private String token;
    /**
     * Reset to 0 by disconnect; each socket connection adds 50, so both up gives 100.
     */
    private int progress;
    private final ConnectivityManager connectivityManager;
    private boolean phoenixConnected = false;
    private boolean appSocketConnected = false;
    private boolean reconnectLocked = false;
    private final CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private Runnable reconnectTask;
    /**
     * Null before any event, in which case both isConnected and isConnecting return false.
     */
    private ConnectionState state;

    private enum ConnectionState {
        OFFLINE, CONNECTING, CONNECTED
    }

    public interface ConnectionListener {
        void onProgress(int progress);

        void onReset();

        void onReconnected();

        void onDisconnected();
    }

    public interface StateListener {
        void onNetworkStateChanged(boolean connected);
    }

    /**
     * Used only below API 24; newer versions use the default network callback registered in the
     * constructor.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.log(Log.DEBUG, ConnectionManager.class, "broadcast on connectivity changed");
            onConnectivityChanged();
        }
    };

    public ConnectionManager(Context context) {
        MainApplication.getInstance().getAppComponent().inject(this);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The no-argument Handler binds to the constructing thread's Looper, so this object must
        // be created on a thread that has one, and the timeout task runs on that thread.
        handler = new Handler();
        // Despite the timeout name, the task tears connections down rather than reopening them.
        reconnectTask = () -> {
            AppLog.log(Log.DEBUG, ConnectionManager.class, "Disconnect on timeout");
            disconnect();
        };

        if (24 <= Build.VERSION.SDK_INT) {
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    AppLog.log(Log.DEBUG, ConnectionManager.class, "on connectivity available");
                    onConnectivityChanged();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    AppLog.log(Log.DEBUG, ConnectionManager.class, "on connectivity lost");
                    onConnectivityChanged();
                }
            });
        } else {
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        appSocket.addConnectionListener(new AppSocketListener());
        phoenix.addConnectionListener(new PhoenixListener());
        phoenix.subscribe(authorizedListener);
        phoenix.subscribe(unauthorizedListener);

        // The app socket starts without a token, while Phoenix waits until connect supplies one.
        appSocket.connect();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isConnected() {
        return ConnectionState.CONNECTED == state;
    }

    public boolean isConnecting() {
        return ConnectionState.CONNECTING == state;
    }

    private void onConnectivityChanged() {
        boolean connected = isNetworkAvailable();
        onNetworkStateChanged(connected);
    }

    public void reconnectIfNeeded() {
        boolean connected = isNetworkAvailable();
        // Needs both an available network and an unlocked state, and even then reconnect returns
        // early if no token was stored.
        if (!reconnectLocked && connected) {
            AppLog.log(Log.DEBUG, ConnectionManager.class, "try reconnect");
            reconnect();
        } else {
            AppLog.log(Log.DEBUG, ConnectionManager.class, " reconnect locked");
        }
    }

    public void addListener(ConnectionListener listener) {
        // The contains check keeps a listener from being notified twice. The copy-on-write list
        // lets listeners add or remove themselves while a notification loop is running.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void scheduleTimeout() {
        // Six minutes is 360000 ms. Calling this twice queues two runs, and cancelTimeout removes
        // every pending one.
        handler.postDelayed(reconnectTask, TimeUnit.MINUTES.toMillis(6));
    }

    public void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(reconnectTask);
        }
    }

    public void disconnect() {
        // Flags and progress are reset before the sockets are stopped, so a later connection
        // counts progress again from 0.
        state = ConnectionState.OFFLINE;
        appSocketConnected = false;
        phoenixConnected = false;
        progress = 0;
        AppLog.log(Log.DEBUG, ConnectionManager.class, "stop phoenix client");
        phoenix.disconnect();
        appSocket.disconnect();
        AppLog.log(Log.DEBUG, ConnectionManager.class, "stop appsocket client");
        synchronized (listeners) {
            for (ConnectionListener listener : listeners) {
                listener.onDisconnected();
            }
        }
    }

    private void notifyConnected() {
        for (ConnectionListener listener : listeners) {
            listener.onReconnected();
        }
    }

    private void reconnect() {
        if (token == null) return;
        synchronized (listeners) {
            for (ConnectionListener listener : listeners) {
                // Each listener is reset to progress 0 before either socket is asked to connect.
                listener.onReset();
                listener.onProgress(0);
            }
        }
        phoenix.connect(token);
        appSocket.connect();
    }


    public void connect(String token, ConnectionListener listener) {
        addListener(listener);
        // Replaces any earlier token, which later calls to reconnectIfNeeded reuse.
        this.token = token;
        reconnect();
    }


    private final ActionListener<PhoenixWebServiceData> unauthorizedListener = new ActionListener<PhoenixWebServiceData>("unauthorized", null) {
        @Override
        public void onAction(PhoenixWebServiceData data) {
            // Marks the state offline and logs the session out, but leaves both sockets as they
            // are.
            state = ConnectionState.OFFLINE;
            synchronized (listeners) {
                for (final ConnectionListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
            session.logout();
        }
    };

    private final ActionListener<PhoenixWebServiceData> authorizedListener = new ActionListener<PhoenixWebServiceData>("authorized", null) {
        @Override
        public void onAction(PhoenixWebServiceData data) {
            // Sets CONNECTED from the Phoenix event alone, regardless of the two socket flags.
            state = ConnectionState.CONNECTED;
            synchronized (listeners) {
                for (final ConnectionListener listener : listeners) {
                    listener.onReconnected();
                }
            }
        }
    };

    private class AppSocketListener implements WebSocketManager.ConnectionListener {

        @Override
        public void onConnected() {
            // Whichever socket connects second sees the other's flag and completes the state. For
            // example, progress is 50 after the app socket, then 100 and CONNECTED after Phoenix.
            progress += 50;
            appSocketConnected = true;
            synchronized (listeners) {
                for (final ConnectionListener listener : listeners) {
                    listener.onProgress(progress);
                }

                if (phoenixConnected) {
                    state = ConnectionState.CONNECTED;
                    notifyConnected();
                }
            }

            AppLog.log(Log.DEBUG, ConnectionManager.class, "appsocket connected");
        }

        @Override
        public void onError(Throwable throwable) {
            String errorMessage = throwable.getMessage();
            AppLog.log(Log.DEBUG, ConnectionManager.class, "appsocket error:  " + errorMessage);
            // An error on either socket stops both, so the next reconnect opens both again.
            disconnect();
        }

        @Override
        public void onDisconnected(int code, String reason) {
            AppLog.log(Log.DEBUG, ConnectionManager.class, "appsocket disconnected:  " + code + " " + reason);
            disconnect();
        }
    }

    private class PhoenixListener implements PhoenixService.ConnectionListener {

        @Override
        public void onConnected() {
            AppLog.log(Log.DEBUG, ConnectionManager.class, "phoenix connected");
            progress += 50;
            phoenixConnected = true;
            synchronized (listeners) {
                for (ConnectionListener listener : listeners) {
                    listener.onProgress(progress);
                }

                if (appSocketConnected) {
                    state = ConnectionState.CONNECTED;
                    notifyConnected();
                }
            }
        }

        @Override
        public void onDisconnected(int code, String reason) {
            AppLog.log(Log.DEBUG, ConnectionManager.class, "phoenix disconnected:  " + code + " " + reason);
            disconnect();
        }
    }

    private void onNetworkStateChanged(boolean connected) {
        // Reports raw availability only; connection state and sockets are untouched.
        for (ConnectionManager.StateListener listener : stateListeners) {
            listener.onNetworkStateChanged(connected);
        }
    }
}
