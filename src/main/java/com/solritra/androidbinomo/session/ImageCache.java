/*
 * Fetches one image at a time through `ApiService.getUrl`, decodes the body into a Bitmap, stores
 * it in a map keyed by URL, and reports a load or an error for that URL to listeners. `load`
 * cancels any previous call before enqueueing the next one. Every callback returns early for a
 * cancelled call, so only the latest request reaches listeners. `lock` guards the held call. The
 * listener set's own monitor guards listener changes, notification and writes to the map.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.ResponseBody;

public class ImageCache {
	private final Map<String, Bitmap> cache;
	private final CopyOnWriteArraySet<Listener> listeners;
	private final Object lock;
	private final ApiService service;
	private retrofit2.Call<ResponseBody> call;

	/**
	 * Shared by every call that `load` enqueues; each handler first drops the held call, then
	 * notifies.
	 */
	private StatusCallback<ResponseBody> responseCallback = new StatusCallback<ResponseBody>() {
		@Override
		public void onError(final retrofit2.Call<ResponseBody> call, final retrofit2.Response<ResponseBody> result, final int code) {
			// A call cancelled by a newer `load` must not clear the newer call or notify.
			if (call.isCanceled()) {return;}
			synchronized (lock) {
				ImageCache.this.call = null;
			}

			synchronized (listeners) {
				// The reported URL is the request URL as formatted by OkHttp, which can differ in
				// form from the string passed to `load`.
				final String url = call.request().url().toString();
				for (final ImageCache.Listener listener : listeners) {
					listener.onError(url);
				}
			}
		}

		@Override
		public void onResponse(final retrofit2.Call<ResponseBody> call, final retrofit2.Response<ResponseBody> result) {
			if (call.isCanceled()) {return;}
			synchronized (lock) {
				ImageCache.this.call = null;
			}

			synchronized (listeners) {
				final String url = call.request().url().toString();
				if (result.body() == null) {
					for (final ImageCache.Listener listener : listeners) {
						listener.onError(url);
					}
				} else {
					// `decodeStream` yields null for data it cannot decode. In that case null is
					// cached and passed to `onLoaded`.
					final Bitmap image = BitmapFactory.decodeStream(result.body().byteStream());
					cache.put(url, image);

					for (final ImageCache.Listener listener : listeners) {
						listener.onLoaded(url, image);
					}
				}
			}
		}

		@Override
		public void onFailure(final retrofit2.Call<ResponseBody> call, final Throwable error) {
			if (call.isCanceled()) {return;}
			synchronized (lock) {
				ImageCache.this.call = null;
			}

			synchronized (listeners) {
				final String url = call.request().url().toString();
				for (final ImageCache.Listener listener : listeners) {
					listener.onError(url);
				}
			}
		}

	};

	ImageCache(final Context context, final ApiService service) {
		this.service = service;

		lock = new Object();
		listeners = new CopyOnWriteArraySet<>();
		cache = new HashMap<>();
	}

	public void addListener(final Listener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(final Listener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	public void load(final String url) {
		// A null URL is ignored and leaves any running call untouched.
		if (url == null) {return;}

		synchronized (lock) {
			if (call != null && !call.isCanceled()) {
				call.cancel();
			}
			call = service.getUrl(url);
			call.enqueue(responseCallback);
		}
	}

	public interface Listener {
		public void onError(final String url);

		public void onLoaded(final String url, final Bitmap image);
	}
}
