/*
 * Keeps one OkHttp WebSocket to a fixed URL, sends subscribe and unsubscribe text commands, and
 * turns incoming JSON into typed callbacks on a SocketListener. connect, disconnect and sends are
 * posted to a private HandlerThread so they run in order on one thread. The volatile state field
 * is also written from OkHttp's callback threads. A subscribe while not connected is queued and
 * triggers connect; onOpen replays the queue and starts a ping every 45 seconds. setListener must
 * be called before connect, since the callbacks use listener without a null check.
 */
package com.solritra.androidbinomo.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.rest.api.response.AppServiceResponse;
import com.solritra.androidbinomo.data.types.AppServiceData;
import com.solritra.androidbinomo.data.websockets.webservice.request.WebServicePingRequest;
import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class AppSocketClient {
    private final OkHttpClient httpClient;
    private final Gson gson;
    private final Handler handler;
    /**
     * Holds asset rics requested before the socket opened; a set, so repeated requests collapse to
     * one send. Replayed and cleared in onOpen.
     */
    private final CopyOnWriteArraySet<String> pendingSubscriptions;
    private SocketListener listener;
    private Request request;
    /**
     * Written on the handler thread and on OkHttp callback threads; volatile makes each write
     * visible to the other threads.
     */
    private volatile ConnectionState state;
    private WebSocket webSocket;
    private int retryCount;
    /**
     * Identifies the current connection's callback object. It is replaced on each connect and
     * cleared by onClosed and disconnect, which turns open and close callbacks from older sockets
     * into no-ops.
     */
    private volatile SocketWebSocketListener socketListener;

    AppSocketClient(OkHttpClient httpClient, String url, Gson gson) {
        this.request = new Request.Builder().url(url).build();
        this.gson = gson;
        this.httpClient = httpClient;
        this.state = ConnectionState.DISCONNECTED;
        // Started here so that the handler built on its looper can take posts at once.
        HandlerThread workerThread = new HandlerThread(AppSocketClient.class.getSimpleName() + "Thread", Process.THREAD_PRIORITY_FOREGROUND);
        workerThread.start();
        this.handler = new Handler(workerThread.getLooper());
        pendingSubscriptions = new CopyOnWriteArraySet<>();
    }

    void setListener(SocketListener listener) {
        this.listener = listener;
    }

    private void sendMessage(final String message) {
        // Messages while not connected are dropped, not queued; only subscribe has a queue.
        if (!isConnected()) return;
        // The send runs on the worker thread and uses the webSocket stored by connect and onOpen.
        handler.post(() -> {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "AppSocketClient: trying to send message: " + message);
            webSocket.send(message);
        });
    }

    boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    boolean isConnecting() {
        return state == ConnectionState.CONNECTING;
    }

    void subscribe(final String asset_ric) {
        if (!isConnected()) {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "subsctibtion connecting, enqueuing asset_ric to later subscribtion: " + asset_ric);
            // Adding before connect ensures onOpen sees the ric. connect does nothing while a
            // connection is already CONNECTING, so repeated subscribes start only one socket.
            pendingSubscriptions.add(asset_ric);
            connect();
        } else {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "subscribing");
            sendMessage("subscribe:" + asset_ric);
        }
    }

    /**
     * Goes through sendMessage, so an unsubscribe while disconnected is silently dropped.
     */
    void unsubscribe(final String asset_ric) {
        AppLog.log(Log.DEBUG, AppSocketClient.class, "unsubscribing");
        sendMessage("unsubscribe:" + asset_ric);
    }

    protected void connect() {
        handler.post(() -> {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "connecting " + this.toString() + Thread.currentThread().getId());
            // Only a DISCONNECTED or DISCONNECTING client opens a socket; repeated calls while
            // CONNECTING or CONNECTED do nothing.
            if (state.equals(ConnectionState.DISCONNECTED) || state.equals(ConnectionState.DISCONNECTING)) {
                state = ConnectionState.CONNECTING;
                if (request != null) {
                    // A fresh listener per attempt lets the callbacks tell this attempt apart from
                    // earlier ones.
                    socketListener = new SocketWebSocketListener();
                    webSocket = httpClient.newWebSocket(request, socketListener);
                    AppLog.log(Log.DEBUG, AppSocketClient.class, "connecting " + this.toString() + request.toString());
                }
            }
        });
    }

    protected void disconnect() {
        handler.post(() -> {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "disconnecting " + Thread.currentThread().getId());
            // State and socketListener are cleared before close, so the onClosed that close
            // triggers returns early and onDisconnected fires once, from here.
            if (isConnected() || isConnecting()) {
                state = ConnectionState.DISCONNECTED;
                listener.onDisconnected(1000, "closed normally");
                retryCount = 0;
                socketListener = null;
                // Cancels the pending ping so it cannot fire after the client is disconnected.
                handler.removeCallbacks(pingRunnable);
                if (webSocket != null) {
                    webSocket.close(1000, "closed normally");
                }
            }
        });
    }

    // sends a ping every 45 seconds while connected
    private final Runnable pingRunnable = new Runnable() {
        // Reposts itself only while connected, so after a drop the ping chain stops on its next
        // run.
        @Override
        public void run() {
            if (isConnected()) {
                String json = gson.toJson(new WebServicePingRequest());
                sendMessage(json);
                handler.postDelayed(pingRunnable, TimeUnit.SECONDS.toMillis(45));
            }
        }
    };

    enum MessageType {
        SUBSCRIBED,
        RECEIVED_QUOTES,
        ERROR
    }

    public interface SocketListener {
        void onConnected();

        void onDisconnected(int code, String message);

        void onMessage(AppSocketClient.MessageType code, Object data);

        void onError(Throwable error);
    }

    enum ConnectionState {
        CONNECTED,
        CONNECTING,
        DISCONNECTING,
        DISCONNECTED
    }

    private class SocketWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // An open from an earlier attempt's listener is ignored.
            if (this != socketListener) return;
            state = ConnectionState.CONNECTED;
            AppLog.log(Log.DEBUG, AppSocketClient.class, "connected " + response.toString());
            AppSocketClient.this.webSocket = webSocket;
            listener.onConnected();
            // Each queued ric goes through subscribe, which now sees CONNECTED and sends at once.
            // The copy-on-write set lets this loop run safely while other threads add, and it is
            // cleared afterwards.
            for (String s : pendingSubscriptions) {
                AppLog.log(Log.DEBUG, AppSocketClient.class, "late subscribtion to asset_ric: " + s);
                subscribe(s);
            }
            pendingSubscriptions.clear();
            // First ping goes out 45 seconds after opening.
            handler.postDelayed(pingRunnable, TimeUnit.SECONDS.toMillis(45));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            AppLog.log(Log.DEBUG, AppSocketClient.class, "!!! Received: " + text);
            // Empty frames and the literal text null carry nothing and are skipped before parsing.
            if (text.isEmpty() || text.equals("null")) {
                return;
            }
            AppServiceResponse response = gson.fromJson(text, AppServiceResponse.class);
            if (response == null) return;
            // A failed response reports its errors list as ERROR and ignores any data it carries.
            if (!response.success) {
                listener.onMessage(AppSocketClient.MessageType.ERROR, response.errors);
                return;
            }
            // subscribe items yield SUBSCRIBED with the field, assets items yield RECEIVED_QUOTES
            // with the asset list, and other actions are dropped.
            for (AppServiceData data : response.data) {
                String action = data.action;
                if ("subscribe".equals(action)) {
                    String field = data.field;
                    listener.onMessage(AppSocketClient.MessageType.SUBSCRIBED, field);
                } else if ("assets".equals(action)) {
                    listener.onMessage(AppSocketClient.MessageType.RECEIVED_QUOTES, data.assets);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Only defers to the base class; the state change happens in onClosed.
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // After disconnect has cleared socketListener, this returns early, so disconnection is
            // reported once.
            if (this != socketListener) return;
            state = ConnectionState.DISCONNECTED;
            AppLog.log(Log.DEBUG, AppSocketClient.class, "close code" + code + reason);
            retryCount = 0;
            socketListener = null;
            listener.onDisconnected(code, reason);
            handler.removeCallbacks(pingRunnable);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Only failures from the current listener are handled.
            // Others are ignored.
            if (Objects.equals(this, socketListener)) {
                // Unlike onClosed, socketListener and retryCount are left as they are. Setting
                // DISCONNECTED still lets a later connect open a new socket.
                state = ConnectionState.DISCONNECTED;
                AppLog.log(Log.DEBUG, AppSocketClient.class, "failure " + (response != null ? response.toString() : "") + "\n Exception: " + t);
                listener.onError(t);
                handler.removeCallbacks(pingRunnable);
            }
        }
    }
}
