package com.solritra.androidbinomo.phoenix.socket;

import android.util.Log;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixCloseDealCfdRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixCloseDealsCfdByRicRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixCreateDealBinRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixCreateDealCfdRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixJoinTopicRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.request.PhoenixPingRequest;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.Topic;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;
import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.helpers.TranslationHelper;
import com.solritra.androidbinomo.session.BuildFlavor;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Сервис для обмена сообщениями с сервером Phoenix через веб-сокеты
 */
public class PhoenixService {

    private PhoenixSocketClient socketClient;

    /**
     * Keyed by ActionListener.getAction(). subscribe() keeps each listener instance at most once
     * per set.
     */
    private final HashMap<String, CopyOnWriteArraySet<ActionListener>> actionListeners;
    /**
     * Copy-on-write, so listeners can be added while callbacks are being iterated.
     */
    private final CopyOnWriteArrayList<ConnectionListener> connectionListeners;

    @Inject
    Gson gson;
    @Inject
    OkHttpClient httpClient;
    @Inject
    String url;
    /**
     * This is the IdProvider passed to the socket client for the device id.
     */
    @Inject
    IdProvider appInfo;
    @Inject
    IdProvider helper;
    @Inject
    TranslationHelper translationHelper;

    /**
     * Returns the same instance so that it can be passed straight to send methods.
     */
    public ActionListener withTranslation(ActionListener listener) {
        listener.setTranslationHelper(translationHelper);
        return listener;
    }

    /**
     * Интерфейс для получения обратных вызовов от сервиса
     */
    public interface ConnectionListener {
        /**
         * Вызывается при подключении к сокету
         */
        void onConnected();

        /**
         * Вызывается при отключении от сокета
         */
        void onDisconnected(int code, String reason);
    }

    /**
     * Обрабатывает обратные вызовы от клиента сокета
     */
    private PhoenixSocketClient.SocketCallback socketCallback = new PhoenixSocketClient.SocketCallback() {
        @Override
        public void onConnected() {
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
            // After the connection listeners run, subscribers of "authorized" get a dispatch with
            // no topic and null data.
            dispatch(null, "authorized", null);
        }

        @Override
        public void onTopicMessage(TopicType topicType, String eventName, PhoenixWebServiceData message) {
            dispatch(topicType, eventName, message);
        }

        @Override
        public void onClosed(int code, String reason) {
            for (ConnectionListener listener : connectionListeners) {
                listener.onDisconnected(code, reason);
            }
        }
    };

    /**
     * Создает сервис
     */
    public PhoenixService() {
        // Injection must come first, because url, httpClient, gson and appInfo are read just
        // below.
        MainApplication.getInstance().getAppComponent().inject(this);

        actionListeners = new HashMap<>();
        connectionListeners = new CopyOnWriteArrayList<>();
        socketClient = new PhoenixSocketClient(url, httpClient, gson, appInfo);
        // The client calls its callback without a null check, so it is set before any connect().
        socketClient.setListener(socketCallback);
    }

    public void connect(String connectToken) {
        socketClient.connect(connectToken);
    }

    /**
     * Открывает бинарную сделку
     *
     * @param asset      актив
     * @param trend      тренд
     * @param sum        сумма
     * @param rate       процент выплаты
     * @param optionType тип экспирации
     * @param strikeDate дата экспирации
     * @param dealType   тип сделки
     * @param listener   обработчик событий результата
     */
    public void createBinDeal(String asset, DealBase.Trend trend, Long sum, Long rate, DealBin.OptionType optionType, Long strikeDate, DealBase.DealType dealType, ActionListener listener) {
        PhoenixCreateDealBinRequest request = new PhoenixCreateDealBinRequest(TopicType.BIN.toString(), asset, trend, sum, rate, optionType, strikeDate, dealType);
        socketClient.send(request, listener);
    }

    /**
     * Создаёт новую сделку в секции cfd
     *
     * @param sum      сумма
     * @param leverage плечо
     * @param ric      ric сделки
     * @param trend    тренд
     * @param dealType тип сделки
     * @param listener обработчик событий результата
     */
    public void createCfdDeal(Long sum, Integer leverage, String ric, DealBase.Trend trend, DealBase.DealType dealType, ActionListener listener) {
        PhoenixCreateDealCfdRequest request = new PhoenixCreateDealCfdRequest(TopicType.CFD.toString(), ric, trend, null, null, sum, dealType, leverage);
        socketClient.send(request, listener);
    }

    /**
     * Закрывает сделку в секции cfd
     *
     * @param id       id сделки
     * @param listener обработчик событий результата
     */
    public void closeCfdDeal(String id, ActionListener listener) {
        PhoenixCloseDealCfdRequest request = new PhoenixCloseDealCfdRequest(id);
        socketClient.send(request, listener);
    }

    /**
     * Закрывает все сделки в секции cfd по ric
     *
     * @param dealClosingRic   ric сделки
     * @param oldButStillOwnBuildFlavor   билд сделки
     * @param listener обработчик событий результата
     */
    public void closeCfdDealsByRic(String dealClosingRic, BuildFlavor oldButStillOwnBuildFlavor, ActionListener listener) {
        PhoenixCloseDealsCfdByRicRequest request = new PhoenixCloseDealsCfdByRicRequest(dealClosingRic, oldButStillOwnBuildFlavor.toString());
        socketClient.send(request, listener);
    }

    /**
     * Присоединяется к топику
     */
    public void joinTopic(Topic topic, ActionListener listener) {
        PhoenixJoinTopicRequest request = new PhoenixJoinTopicRequest(topic.getTopicTypeName());
        socketClient.send(request, listener);
    }

    /**
     * Пингует топик
     *
     * @param topic    топик
     * @param listener обработчик событий результата
     */
    public void ping(Topic topic, ActionListener listener) {
        PhoenixPingRequest request = new PhoenixPingRequest(topic.getTopicTypeName());
        socketClient.send(request, listener);
    }

    /**
     * Вернет информацию о подключении
     *
     * @return true - если подключен
     */
    public boolean isConnected() {
        // Returns false, rather than throwing, when no client exists.
        return socketClient != null && socketClient.isConnected();
    }

    /**
     * Отключается от сокета
     **/
    public void disconnect() {
        AppLog.log(Log.DEBUG, PhoenixSocketClient.class, "stop client ");
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }
    /**
     * Добавляет слушателя подключения
     *
     * @param listener - слушатель подключения
     */
    public void addConnectionListener(ConnectionListener listener) {
        // Adding a listener that is already present, by equals(), is a no-op.
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Подписаться на событие
     *
     * @param listener обработчик события
     */
    public void subscribe(ActionListener listener) {
        // Duplicates are checked by identity. The set is created on the first subscription for an
        // action.
        CopyOnWriteArraySet<ActionListener> listeners = actionListeners.get(listener.getAction());
        boolean found = false;
        if (listeners != null) {
            for (ActionListener registeredListener : listeners) {
                if (listener == registeredListener) {
                    found = true;
                    break;
                }
            }
        } else {
            actionListeners.put(listener.getAction(), new CopyOnWriteArraySet<ActionListener>());
        }

        if (!found) {
            actionListeners.get(listener.getAction()).add(listener);
        }
    }

    /**
     * Отписаться от события
     *
     * @param listener обработчик события
     */
    public void unsubscribe(ActionListener listener) {
        // Removes only the identical instance. An emptied set stays in the map.
        CopyOnWriteArraySet<ActionListener> listeners = actionListeners.get(listener.getAction());
        if (listeners != null) {
            Iterator<ActionListener> it = listeners.iterator();
            ActionListener tempAction;
            while (it.hasNext()) {
                tempAction = it.next();

                if (tempAction != null) {
                    if (listener == tempAction) {
                        listeners.remove(tempAction);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Рассылает полученные данные с сервера
     * @param topicType Топик в который пришло сообщение
     * @param action    Событие, по которому пришло обновление
     * @param data      Данные для рассылки
     */
    private void dispatch(TopicType topicType, String action, PhoenixWebServiceData data) {
        // Listeners are found by action. A listener bound to a topic hears only that topic; one
        // without a topic, or a dispatch without one, matches on the action alone.
        CopyOnWriteArraySet<ActionListener> listeners = actionListeners.get(action);
        if (listeners != null) {
            Iterator<ActionListener> it = listeners.iterator();
            ActionListener tempAction;
            while (it.hasNext()) {
                tempAction = it.next();
                if (topicType == null || tempAction.getTopicType() == null || Objects.equals(tempAction.getTopicType(), topicType)) {
                    tempAction.onAction(data);
                }
            }
        }
    }
}
