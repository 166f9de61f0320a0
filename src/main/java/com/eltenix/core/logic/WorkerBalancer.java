/*
 * Obtains the worker server settings from the balancer and sends batches of stored metrics to that
 * worker. requestWorker first waits for the advertising id lookup, then posts a signed request
 * whose body carries the cached config version. The parsed response, or defaults when it can't be
 * parsed, becomes a NetworkSettings delivered to the callback on the main looper. sendMetrics
 * wraps pending storages in an EventBatch and posts them one at a time, and each success sends the
 * next. On failure, or when no worker is known, the unsent storages go back to user storage.
 */
package com.eltenix.core.logic;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.eltenix.core.metrics.MetricParams;
import com.eltenix.core.network.AsyncRequestTask;
import com.eltenix.core.network.HttpRequest;
import com.eltenix.core.network.HttpResponse;
import com.eltenix.core.network.ResponseListener;
import com.eltenix.core.network.ResultCallback;
import com.eltenix.core.utils.FlagListener;
import com.eltenix.core.utils.KeyValueListener;
import com.eltenix.core.utils.PreferenceStorage;
import com.eltenix.core.utils.TimeUtils;
import com.eltenix.core.utils.metrics.EventBatch;
import com.eltenix.core.utils.log.Logger;

/**
 * Received worker information
 * from balancer
 */
public class WorkerBalancer {
    public static final String TAG = "f";

    public static void requestWorker(final Context context, final ResultCallback callback) {
        TimeUtils.requestAdvertisingId(context, new FlagListener() {
            @Override
            public void onFlag(String key, boolean value) {
                // The flag key and value are ignored; the listener only makes the request wait for
                // the advertising id lookup.
                fetchWorkerSettings(context, callback);
            }
        });
    }

    private static void fetchWorkerSettings(final Context context, final ResultCallback callback) {
        // Cached settings from an earlier run supply the config version and serve as the base for
        // result codes 0 and 2.
        final NetworkSettings cached = PreferenceStorage.load(
                context, NetworkSettings.class, NetworkSettings.TAG, true);

        // The eltenix.balancer system property points the SDK at another server, such as a local one.
        HttpRequest request = new HttpRequest(System.getProperty("eltenix.balancer", "https://balancer.eltenix.com/web"));
        request.addParam("f", "get_worker_server_url_v3");
        // The controller's getUserId returns the session app key, or null before init has built a
        // session.
        request.addParam("id", SdkController.getInstance().getUserId());
        request.setSigned(true);

        String version = null;
        if (cached != null) {
            version = cached.getConfigVersion();
        }

        String json = new MetricParams(context, version).toJson().toString();
        request.setBody(json.getBytes());

        AsyncRequestTask task = new AsyncRequestTask(new ResponseListener() {

            @Override
            public void onResponse(HttpResponse response) {
                NetworkSettings network = null;
                try {
                    String body = response.getBody();
                    if (body != null && !body.equals("")) {
                        JSONObject root = new JSONObject(response.getBody());

                        // A missing result reads as -1 and takes the else branch, which builds
                        // fresh settings from the whole response.
                        int code = root.optInt("result", -1);
                        String worker = root.optString("worker");
                        // These values are read once here because every non-negative code below
                        // writes them onto the chosen settings. Missing keys give "" or 0.
                        int timeout = root.optInt("timeForRequest");
                        int count = root.optInt("countForRequest");
                        int params_count = root.optInt("eventParamsCount");

                        if (code >= 0) {
                            switch (code) {
                            // Code 0 reuses the cache, code 1 parses the response, and code 2
                            // reuses the cache with exclusions and config version cleared. Any
                            // other non-negative code, or a missing cache, falls back to defaults
                            // before the values above are applied.
                            case 0:
                                network = cached;
                                break;

                            case 1:
                                network = new NetworkSettings(root);
                                break;

                            case 2:
                                network = cached;
                                if (network != null) {
                                    network.clearExcluded();
                                    network.clearConfigVersion();
                                }
                                break;
                            }

                            if (network == null) {
                                network = new NetworkSettings();
                            }

                            network.setWorker(worker);
                            network.setTimeForRequest(timeout);
                            network.setCountForRequest(count);
                            network.setEventParamsCount(params_count);
                            // Reapplied for every non-negative code, so a cached flag never
                            // outlives a new response. A missing key gives false.
                            network.setUseCustomUdid(root.optBoolean("useCustomUDID", false));
                        } else {
                            network = new NetworkSettings(root);
                        }
                    }
                } catch (JSONException e) {
                    Logger.errorWithTrace("ElteNix", "", e);
                }

                // An empty body or a parse error ends with default settings, so a non-null
                // callback always receives a result.
                if (network == null) {
                    network = new NetworkSettings();
                }
                if (callback != null) {
                    notifyWorker(context, callback, network);
                }
            }
        });
        task.execute(request);
    }

    private static void notifyWorker(final Context context, final ResultCallback callback, final NetworkSettings network) {
        // Posting to the main looper makes onResult run on the main thread, whichever thread
        // delivered the response.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                callback.onResult(network);
            }
        });
    }

    static void sendMetrics(final Context context, final NetworkSettings settings, final ArrayList<MetricsStorage> pending) {
        // An empty worker, as in default settings, leaves nowhere to send, so the storages go back
        // to user storage.
        if (settings == null || settings.getWorker().length() == 0) {
            Logger.info(TAG, "Not active node server. Save ...");
            restoreMetrics(pending);
            return;
        }

        TimeUtils.reportAdvertisingId(context, new KeyValueListener() {
            @Override
            public void onKeyValue(String key, String value) {
                EventBatch batch = new EventBatch();
                batch.setName(key);
                batch.setGroup(value);
                batch.setOwner(settings);
                batch.setEvents(pending);

                // Both steps run on the whole batch before the first request is made.
                batch.compactEvents();
                batch.propagateState();

                sendStorageMetrics(batch);
            }
        });
    }

    private static void sendStorageMetrics(final EventBatch batch) {
        // Takes one storage per request. The response handler's recursive call drives the chain,
        // which stops when pollFirstEvent returns null.
        final MetricsStorage storage = batch.pollFirstEvent();
        final NetworkSettings owner = batch.getOwner();
        if (storage != null) {
            final boolean isCustomId = owner.isUseCustomUdid();
            String json = storage.toJson().toString();
            HttpRequest request = new HttpRequest(owner.getWorker() + "/core");
            request.addParam("id", SdkController.getInstance().getUserId());
            request.addParam("uid", batch.getName());
            request.addParam("prev", batch.getGroup());
            // cuid and pcuid are added only when the settings enable custom ids. They carry the
            // storage's user id and device id.
            if (isCustomId) {
                request.addParam("cuid", storage.getUserId());
                request.addParam("pcuid", storage.getDeviceId());
            }

            request.setSigned(true);
            request.setBody(json.getBytes());

            AsyncRequestTask task = new AsyncRequestTask(new ResponseListener() {

                @Override
                public void onResponse(HttpResponse response) {
                    // Only HTTP 200 counts as success; any other code ends the chain.
                    if (response.getCode() == 200) {
                        Logger.info("ElteNix", "Metric storage has been send successfully");
                        sendStorageMetrics(batch);
                    } else {
                        ArrayList<MetricsStorage> list = batch.getEvents();
                        // The failed storage is put back in front of the list from getEvents, so
                        // it is the first to be retried.
                        list.add(0, storage);
                        restoreMetrics(list);
                    }
                }
            });
            task.execute(request);
        }
    }

    private static void restoreMetrics(ArrayList<MetricsStorage> pending) {
        // Hands the storages back to user storage, then calls initPush, which saves that storage
        // and initializes push.
        SdkController.getInstance().getUserMetrics().addMetricsBatch(pending);
        SdkController.getInstance().initPush();
    }
}
