/*
 * Subclass of AvatarManager with no behavior of its own; its constructor hands the context,
 * ApiService, OkHttpClient, executor and preferences unchanged to the parent.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class ResponseCache extends AvatarManager {

    public ResponseCache(Context context, ApiService feed, OkHttpClient httpClient, Executor executor,
                         SharedPreferences sharedPreferences) {
        super(context, feed, httpClient, executor, sharedPreferences);
    }
}
