/*
 * Holds the app Config fetched over REST, saves it as JSON in SharedPreferences and reloads it
 * from there when none is in memory. refresh starts a request, both on "logout" or "auth" local
 * broadcasts and when callers ask. The StatusCallback methods then clear pendingCall, set or clear
 * config, and notify ConfigListeners. On the UI thread, a socket "currency_updated" event on the
 * BIN topic patches the current currency in place and notifies ConfigUpdateListeners.
 */
package com.solritra.androidbinomo.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.solritra.androidbinomo.data.rest.api.response.ConfigResponse;
import com.solritra.androidbinomo.data.types.Config;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixCurrencyUpdatedEvent;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ConfigLoader implements StatusCallback<ConfigResponse> {
    /**
     * Guards only pendingCall; config and the listeners use other or no locking.
     */
    private final Object lock = new Object();
    private Config config;
    private Call<ConfigResponse> pendingCall;
    /**
     * Copy-on-write lets the loops iterate safely, and the synchronized add and remove keep
     * duplicates out.
     */
    private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;
    private ApiService api;
    /**
     * A plain list created in the constructor; it is iterated on the UI thread.
     */
    private List<ConfigUpdateListener> assetUpdateListeners;

    public interface ConfigUpdateListener {
        void onUpdate();
    }

    public void addAssetUpdateListener(ConfigUpdateListener listener) {
        assetUpdateListeners.add(listener);
    }

    public ConfigLoader(
            Context context, ApiService api,
            ConnectionManager connectionManager,
            PhoenixService phoenixService
    ) {
        this.context = context;
        this.api = api;

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A single receiver is registered under two filters, so it checks the action and
                // refreshes for either.
                if ("logout".equals(intent.getAction()) || "auth".equals(intent.getAction())) {
                    refresh();
                }
            }
        };

        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("logout"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("auth"));

        assetUpdateListeners = new ArrayList<>();

        phoenixService.subscribe(new ActionListener<PhoenixCurrencyUpdatedEvent>("currency_updated", TopicType.BIN) {
            @Override
            public void onAction(PhoenixCurrencyUpdatedEvent result) {
                onCurrencyUpdated(result);
            }

            public void onCurrencyUpdated(PhoenixCurrencyUpdatedEvent message) {
                // Runs on the UI thread. getConfig may load from preferences here, and the summs
                // list is copied into a new Long array of the same size, so a list of 3 gives
                // Long[3].
                Dispatcher.postOnUiThread(() -> {
                    Currency currentCurrency = getConfig().getCurrentCurrency();
                    // Events for any currency other than the current one are ignored and notify no
                    // listener.
                    if (currentCurrency.iso.equals(message.iso)) {
                        currentCurrency.summs = new Long[message.summs.binary_option.size()];
                        message.summs.binary_option.toArray(currentCurrency.summs);
                        currentCurrency.limits = message.limits.binary_option;
                        currentCurrency.unit = message.unit;
                        for (ConfigUpdateListener listener : assetUpdateListeners) {
                            listener.onUpdate();
                        }
                    }
                });
            }
        });
    }

    public void addListener(ConfigListener listener) {
        synchronized (listeners) {
            // The contains check makes adding the same listener twice a no-op.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ConfigListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Falls back only to saved JSON, never to the network, and returns null when nothing has been
     * saved.
     */
    public Config getConfig() {
        if (config == null) {
            loadConfig();
        }
        return config;
    }

    /**
     * Retrofit marks a call executed once enqueue is called, so a new request is issued whenever
     * pendingCall is null or has already been enqueued.
     */
    public void refresh() {
        synchronized (lock) {
            if (pendingCall != null) {
                if (!pendingCall.isExecuted()) {
                    return;
                }
            }

            pendingCall = api.getConfig();
            pendingCall.enqueue(this);
        }
    }

    private void saveConfig() {
        SharedPreferences prefs = context.getSharedPreferences("config.loader", Context.MODE_PRIVATE);
        if (prefs != null) {
            // A JsonIOException is swallowed, leaving the JSON saved earlier in place.
            try {
                SharedPreferences.Editor editor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(config);
                editor.putString("json", json);
                editor.apply();
            } catch (JsonIOException ex) {
            }
        }
    }

    private void loadConfig() {
        SharedPreferences prefs = context.getSharedPreferences("config.loader", Context.MODE_PRIVATE);
        if (prefs != null) {
            // The empty default means nothing was saved, so config stays null.
            String json = prefs.getString("json", "");
            if (!json.isEmpty()) {
                Gson gson = new Gson();
                config = gson.fromJson(json, Config.class);
            }
        }
    }

    @Override
    public void onError(Call<ConfigResponse> call, Response<ConfigResponse> response, int statusCode) {
        synchronized (lock) {
            this.pendingCall = null;
        }
        this.config = null;

        synchronized (listeners) {
            for (ConfigListener listener : this.listeners) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
        synchronized (lock) {
            this.pendingCall = null;
        }
        // The config is saved before listeners run, so they and later loads see the same data.
        this.config = response.body().data;
        saveConfig();

        synchronized (listeners) {
            for (ConfigListener listener : this.listeners) {
                listener.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(Call<ConfigResponse> call, Throwable throwable) {
        synchronized (lock) {
            this.pendingCall = null;
        }
        this.config = null;

        synchronized (listeners) {
            for (ConfigListener listener : this.listeners) {
                listener.onFailure();
            }
        }
    }

    public interface ConfigListener {
        void onSuccess();

        void onFailure();
    }
}
