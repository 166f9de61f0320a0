/*
 * Fetches the app's version description as JSON over HTTP, at most once per calendar day, and
 * hands the parsed VersionInfo to listeners. A successful response is stored raw in
 * SharedPreferences under "version.info", with today's date under "version.date". Later checks on
 * the same date answer from memory or from the stored JSON without making a request. While a
 * request is in flight, further callers only join the listener set, so one call serves them all;
 * the OkHttp callback then notifies every listener still alive and empties the set.
 */
package com.solritra.androidbinomo.helpers;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.VersionInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import com.solritra.androidbinomo.di.AppModule;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VersionChecker {
    /**
     * SimpleDateFormat is not thread-safe, so every use goes through formatToday, which locks on
     * it. Dates are compared as plain "yyyy-MM-dd" strings.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private static String formatToday() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    private final OkHttpClient httpClient;
    private final SharedPreferences prefs;
    private final Gson gson;
    /**
     * Non-null only while a request is pending. Both callbacks reset it first so that a later
     * check can start a new request.
     */
    private Call call;
    /**
     * Parsed info kept in memory, filled lazily from prefs or from a fresh response.
     */
    private VersionInfo versionInfo;
    /**
     * Listeners are held weakly, so a listener collected before the response arrives is skipped.
     * The copy-on-write set lets the callback iterate while checkVersion adds from another thread.
     */
    private final CopyOnWriteArraySet<WeakReference<VersionListener>> listeners;

    public VersionChecker(OkHttpClient httpClient, SharedPreferences prefs, Gson gson) {
        this.httpClient = httpClient;
        this.prefs = prefs;
        this.gson = gson;
        this.listeners = new CopyOnWriteArraySet<>();
    }

    public void checkVersion(VersionListener listener) {
        String today = formatToday();
        // the version info is cached in prefs for the current day
        if (prefs.contains("version.date") && prefs.getString("version.date", today).equals(today)) {
            // After a process restart versionInfo is null, so the stored JSON is parsed. If no
            // JSON is stored, onLoaded receives null.
            if (versionInfo == null) {
                String versionInfoStr = prefs.getString("version.info", null);
                if (versionInfoStr != null) {
                    versionInfo = gson.fromJson(versionInfoStr, VersionInfo.class);
                }
            }
            // A cache hit calls the listener synchronously on the caller's thread, unlike the
            // network path.
            listener.onLoaded(versionInfo);
            return;
        }

        listeners.add(new WeakReference<>(listener));
        if (call == null) {
            Request request = new Request.Builder()
                    .url(AppModule.serverUrl("/mobile_static/app-android3.json", "https://cdn.example/mobile_static/app-android3.json"))
                    .build();
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    VersionChecker.this.call = null;
                    AppLog.logThrowable(e);
                    // Removing both keys forces the next check to fetch again instead of trusting
                    // today's date.
                    prefs.edit().remove("version.info").remove("version.date").apply();
                    for (WeakReference<VersionListener> listenerRef : listeners) {
                        VersionListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onFailure(e);
                        }
                    }
                    listeners.clear();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    VersionChecker.this.call = null;
                    // A non-2xx response is closed and routed through onFailure, so listeners get
                    // an IOException carrying the status code, for example "HTTP 404".
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    String result = response.body().string();
                    VersionInfo parsed;
                    // Malformed JSON and an empty body, for which Gson returns null, both become a
                    // failure whose message includes the body text.
                    try {
                        parsed = gson.fromJson(result, VersionInfo.class);
                    } catch (JsonParseException e) {
                        parsed = null;
                    }
                    if (parsed == null) {
                        onFailure(call, new IOException("No version info in " + result));
                        return;
                    }
                    versionInfo = parsed;
                    // The raw body is stored rather than the parsed object, and the date is taken
                    // when the response arrives.
                    prefs.edit().putString("version.info", result).putString("version.date", formatToday()).apply();
                    for (WeakReference<VersionListener> listenerRef : listeners) {
                        VersionListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onLoaded(versionInfo);
                        }
                    }
                    listeners.clear();
                }
            });
        }
    }

    public interface VersionListener {

        void onLoaded(VersionInfo versionInfo);

        void onFailure(Throwable error);

    }

}
