/*
 * Keeps one OkHttp web socket to the Phoenix server and turns its traffic into calls on a
 * SocketCallback. connect, disconnect and the socket writes are posted to a private HandlerThread,
 * so they run one at a time in call order, while the inner SocketListener receives OkHttp's
 * events. Each outgoing request is stored under its ref. An incoming message with a ref goes once
 * to that stored listener, and one without a ref goes to the callback as a topic event. The
 * current socketListener reference decides which socket events still count. setListener must be
 * called before connecting, because the open, close and failure handlers call the callback without
 * a null check.
 */
package com.solritra.androidbinomo.phoenix.socket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixAuthRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixBaseRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;
import com.solritra.androidbinomo.helpers.IdProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Класс для взаимодействия с сервером по вебсокетам
 * вся работа с сетью происходит на отдельном HandlerThread
 **/
class PhoenixSocketClient {
    private Request request;
    private SocketCallback callback;
    private WebSocket webSocket;
    private SocketListener socketListener;
    private final Gson gson;
    private final OkHttpClient httpClient;
    /**
     * Holds pending replies keyed by request ref. send adds to it on the caller's thread and
     * onMessage removes on OkHttp's thread, which is why the map is synchronized. A second send
     * with the same ref replaces the earlier listener.
     */
    private final Map<Long, ActionListener> listeners;
    private int retryCount;
    /**
     * Starts as DISCONNECTED. connect moves it to CONNECTING and onOpen to CONNECTED, while
     * disconnect, onClosed and onFailure set it back to DISCONNECTED.
     */
    private ConnectionState state;
    private String baseUrl;
    private String token;
    private String deviceId;
    private String platform = "android";
    private Handler handler;

    enum ConnectionState {
        CONNECTED, CONNECTING, DISCONNECTING, DISCONNECTED
    }

    public interface SocketCallback {
        /**
         * Вызывается при подключении к сокету
         **/
        void onConnected();
        /**
         * Вызывается при получении сообщения от сервера, не являющегося ответом на действие пользователя.
         * Т.е. сообщения, не содержащего ID действия пользователя для синхронизации запросов и действий.
         *
         * @param topicType Тип топика, в который приходит сообщение
         * @param eventName Название события, для которого пришло сообщение
         * @param message   Сообщение с сервера
         */
        void onTopicMessage(TopicType topicType, String eventName, PhoenixWebServiceData message);

        /**
         * Вызывается при отключении от сокета
         */
        void onClosed(int code, String reason);
    }

    @SuppressLint("UseSparseArrays")
    PhoenixSocketClient(String baseUrl, OkHttpClient httpClient, Gson gson, IdProvider idProvider) {
        this.gson = gson;
        this.deviceId = idProvider.getId();
        this.baseUrl = baseUrl;
        this.httpClient = httpClient;
        this.listeners = Collections.synchronizedMap(new HashMap<>());
        this.retryCount = 0;

        this.state = ConnectionState.DISCONNECTED;

        //Создаем HandlerThread в котором будет работать класс
        HandlerThread handlerThread = new HandlerThread(PhoenixSocketClient.class.getSimpleName() + "Thread", Process.THREAD_PRIORITY_FOREGROUND);
        // The thread is started before its looper is taken, because getLooper returns null for a
        // thread that was never started, and the Handler needs that looper.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reads the state directly, not through the handler, so a posted connect or disconnect shows
     * only after it has run. Right after connect() this still returns false.
     */
    boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * Runs on the handler thread. The token and the request URL are rebuilt on every call, but a
     * new socket opens only from DISCONNECTED or DISCONNECTING. For example, two quick connect
     * calls give one socket, and the second call only rebuilds the request.
     */
    void connect(String token) {
        handler.post(() -> {
            this.token = token;
            // The auth part of the URL is built from the token, the fixed platform name, the
            // device id and a constant passed as a string, and is then appended to baseUrl.
            String authAndConnectUrl = new PhoenixAuthRequest(this.token, platform, deviceId, String.valueOf(410)).getUrlForAuthAndConnect();
            request = new Request.Builder()
                    .url(baseUrl + authAndConnectUrl)
                    .build();
            AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "PhoenixSocketClient: before connect: token " + (this.token != null ? "<hidden>" : null));
            AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "connecting " + this.toString() + Thread.currentThread().getId());
            if (state.equals(ConnectionState.DISCONNECTED) || state.equals(ConnectionState.DISCONNECTING)) {
                state = ConnectionState.CONNECTING;
                if (request != null) {
                    // A fresh SocketListener marks this attempt as the current one. Events from
                    // any earlier listener fail the identity checks and are ignored.
                    socketListener = new SocketListener();
                    // The returned socket is stored so that disconnect() can close it while it is
                    // still opening.
                    webSocket = httpClient.newWebSocket(request, socketListener);
                    AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "connecting " + this.toString() + request.toString());
                }
            }
        });
    }

    /**
     * Acts only from CONNECTED or CONNECTING. It reports onClosed(1000) itself and clears
     * socketListener before closing the stored socket, so the socket's own later onClosed or
     * onFailure is ignored and the callback hears the close once.
     */
    void disconnect() {
        handler.post(() -> {
            AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "disconnecting " + Thread.currentThread().getId());
            if (state.equals(ConnectionState.CONNECTED) || state.equals(ConnectionState.CONNECTING)) {
                state = ConnectionState.DISCONNECTED;
                callback.onClosed(1000, "closed normally");
                socketListener = null;
                retryCount = 0;
                if (webSocket != null) {
                    webSocket.close(1000, "closed normally");
                }
            }
        });
    }

    /**
     * Вызывает разлогин, сбрасывает токен
     */
    void logout() {
        // The token is cleared at once on the calling thread, while the disconnect itself is
        // posted to the handler.
        this.token = null;
        disconnect();
    }

    /**
     * Отправляет данные на сервер в формате json через веб-сокеты.
     *
     * @param request  Объект, который требуется отправить на сервер
     * @param listener обработчик ответа сервера
     */
    void send(PhoenixBaseRequest request, ActionListener listener) {
        // The listener is registered before the send is posted, so even a reply that arrives
        // quickly still finds it under the request's ref.
        listeners.put(request.getRef(), listener);
        AppLog.log(3, PhoenixSocketClient.class, "SendTextMessage " + gson.toJson(request));
        // The request is serialized again on the handler thread and written to whichever socket is
        // stored when the post runs.
        handler.post(() -> webSocket.send(gson.toJson(request)));
    }

    /**
     * Устанавливает callback, через который сообщает о событиях сокета
     */
    final void setListener(SocketCallback callback) {
        this.callback = callback;
    }

    /**
     * One instance is made per connect attempt. Its open, close and failure handlers compare it
     * with socketListener to tell whether the event belongs to the current attempt.
     */
    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (socketListener != this) {
                return;
            }
            // The socket given by OkHttp replaces the stored one, and CONNECTED is set before the
            // callback, so isConnected already returns true inside onConnected.
            PhoenixSocketClient.this.webSocket = webSocket;
            AppLog.log(3, PhoenixSocketClient.class, "PhoenixSocketClient: open " + PhoenixSocketClient.this.webSocket + " " + response.message() + "on listener " + socketListener);
            state = ConnectionState.CONNECTED;
            callback.onConnected();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            AppLog.log(3, PhoenixSocketClient.class, "message " + text);
            // Empty text and the literal null are skipped, but retryCount is still reset below.
            if (!text.isEmpty() && !text.equals("null")) {
                // Each frame is read as a map from a response header to its payload, and only the
                // first entry is used.
                HashMap<PhoenixBaseResponse, PhoenixWebServiceData> response = gson.fromJson(text, new TypeToken<Map<PhoenixBaseResponse, PhoenixWebServiceData>>() {
                }.getType());
                AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "response received " + text);
                if (response != null) {
                    Map.Entry<PhoenixBaseResponse, PhoenixWebServiceData> entry = response.entrySet().iterator().next();
                    // A ref marks a reply to a send. Its listener is removed and called once, and
                    // a reply with an unknown or already used ref is dropped.
                    if (entry.getKey().ref != null) {
                        /*если ответ пришёл на запрос*/
                        ActionListener listener = listeners.remove(entry.getKey().ref);
                        if (listener != null) {
                            listener.onAction(entry.getValue());
                        }
                    } else {
                        // An unauthorized event first clears the token and posts a disconnect. It
                        // is then still passed to the callback like any other topic event.
                        if (entry.getKey().event.equals("unauthorized")) {
                            logout();
                        }
                        TopicType topicType = entry.getKey().topic.getTopicType();
                        callback.onTopicMessage(topicType, entry.getKey().event, entry.getValue());
                    }
                } else {
                    AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "response null ");
                }
            }
            retryCount = 0;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // The event is ignored once this listener has been replaced or cleared, for example
            // after disconnect has already reported the close. So the callback gets at most one
            // close from this listener.
            if (socketListener != this) {
                return;
            }
            state = ConnectionState.DISCONNECTED;
            socketListener = null;
            AppLog.log(3, PhoenixSocketClient.class, "close code" + code + reason);
            retryCount = 0;
            callback.onClosed(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Don't need to process exceptions received from unused listeners.
            if (socketListener == this) {
                // A failure carrying a message or a cause, and not an SSLException, is logged as
                // an error. Every other failure is logged for debugging.
                if ((t.getMessage() != null || t.getCause() != null) && !SSLException.class.isInstance(t)) {
                    String errorMessage = "Failure on socket " + PhoenixSocketClient.this.webSocket + " on socketListener " + this + (response != null ? response.toString() : "") +
                            "\n Exception: " + t.getMessage() + " \n caused by: " + t.getCause();
                    AppLog.log(Log.ERROR, PhoenixSocketClient.class, errorMessage);
                    AppLog.logThrowable(t);
                } else {
                    String errorMessage = "failure on socket  " + PhoenixSocketClient.this.webSocket + " on socketListener " + this + (response != null ? response.toString() : "") +
                            "\n Exception: " + t.getMessage() + " \n caused by: " + t.getCause();
                    AppLog.log(Log.DEBUG, PhoenixSocketClient.class,errorMessage);
                    AppLog.logThrowable(t);
                }
                // A failure of the current attempt ends it like a close: the state becomes
                // DISCONNECTED, the listener is cleared so its later events are ignored, and
                // onClosed is called with 1006 and the throwable's message, which may be null.
                state = ConnectionState.DISCONNECTED;
                socketListener = null;
                retryCount = 0;
                callback.onClosed(1006, t.getMessage());
            }
        }
    }
}
