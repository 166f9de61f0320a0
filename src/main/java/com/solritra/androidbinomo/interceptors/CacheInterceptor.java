/*
 * Applies per-endpoint OkHttp cache directives declared with @CacheControl on a service class's
 * methods. The constructor reads the annotation's defaults reflectively and keeps, for each
 * annotated method, only the attributes that differ. It keys the result by the id of the method's
 * first annotation that HttpAnnotations can map. intercept derives the same kind of id from the
 * request path (minus its first segment) and the HTTP method. On first use it builds an
 * okhttp3.CacheControl for that id, caches it, and attaches it to a copy of the request.
 */
package com.solritra.androidbinomo.interceptors;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.solritra.androidbinomo.ui.HttpAnnotations;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    /**
     * Maps an endpoint id to its differing attribute values; a null field in the config means that
     * attribute was left at its default.
     */
    private final HashMap<Integer, CacheConfig> cacheConfigs = new HashMap<>();
    /**
     * Holds directives built lazily from cacheConfigs; every access synchronizes on this map
     * because intercept can run on several OkHttp threads at once.
     */
    private final HashMap<Integer, okhttp3.CacheControl> cacheControls = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public CacheInterceptor(Class clazz) {
        // An attribute whose default comes back null is skipped for every method below, so it is
        // never copied into a config.
        Boolean defaultNoCache = (Boolean) HttpAnnotations.getDefaultValueOrNull(CacheControl.class, "noCache");
        Boolean defaultNoStore = (Boolean) HttpAnnotations.getDefaultValueOrNull(CacheControl.class, "noStore");
        Boolean defaultOnlyCached = (Boolean) HttpAnnotations.getDefaultValueOrNull(CacheControl.class, "onlyIfCached");
        Long defaultMaxAge = (Long) HttpAnnotations.getDefaultValueOrNull(CacheControl.class, "maxAgeSeconds");
        for (Method method : clazz.getMethods()) {
            Annotation annotation = method.getAnnotation(CacheControl.class);
            if (annotation != null) {
                CacheControl cacheControl = (CacheControl) annotation;
                CacheConfig config = new CacheConfig();
                // only values that differ from the annotation defaults are kept
                boolean hasValue = false;
                if (defaultNoCache != null && cacheControl.noCache() != defaultNoCache) {
                    config.noCache = cacheControl.noCache();
                    hasValue = true;
                }
                if (defaultNoStore != null && cacheControl.noStore() != defaultNoStore) {
                    config.noStore = cacheControl.noStore();
                    hasValue = true;
                }
                if (defaultOnlyCached != null && cacheControl.onlyIfCached() != defaultOnlyCached) {
                    config.onlyIfCached = cacheControl.onlyIfCached();
                    hasValue = true;
                }
                // With @CacheControl(maxAgeSeconds = 60), 60 differs from the default -1 and is
                // stored. An annotation that leaves every attribute at its default keeps hasValue
                // false and registers nothing.
                if (defaultMaxAge != null && cacheControl.maxAgeSeconds() != defaultMaxAge) {
                    config.maxAgeSeconds = cacheControl.maxAgeSeconds();
                    hasValue = true;
                }
                if (hasValue) {
                    for (Annotation each : method.getAnnotations()) {
                        int key = 0;
                        try {
                            // Annotations the helper rejects throw, leaving key at 0; the first
                            // mappable annotation wins and the loop stops there.
                            key = HttpAnnotations.computeAnnotationId(each);
                        } catch (IllegalArgumentException ignore) {
                        }
                        if (key != 0) {
                            cacheConfigs.put(key, config);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        ArrayList<String> strings = new ArrayList<>(original.url().pathSegments());
        // Same precondition as the auth lookup: pathSegments() must be non-empty.
        strings.remove(0);
        String methodUrl = TextUtils.join("/", strings);
        // A GET to /v1/assets/list produces the id for "assets/list" and "GET".
        Integer code = HttpAnnotations.computeId(methodUrl, original.method());
        if (cacheConfigs.containsKey(code)) {
            //create cache control
            okhttp3.CacheControl control;
            // Check, build and put happen under one lock, so two threads never both build the same
            // id; later requests reuse the stored CacheControl.
            synchronized (cacheControls) {
                if (!cacheControls.containsKey(code)) {
                    cacheControls.put(code, buildCacheControl(cacheConfigs.get(code)));
                }
                control = cacheControls.get(code);
            }
            // Request.Builder.cacheControl replaces any Cache-Control header the request already
            // carried.
            Request build = original.newBuilder().cacheControl(control).build();
            return chain.proceed(build);
        }
        return chain.proceed(original);
    }

    private okhttp3.CacheControl buildCacheControl(CacheConfig config) {
        okhttp3.CacheControl.Builder builder = new okhttp3.CacheControl.Builder();
        if (config.noCache != null && config.noCache) {
            builder.noCache();
        }
        if (config.noStore != null && config.noStore) {
            builder.noStore();
        }
        if (config.maxAgeSeconds != null) {
            // maxAge takes an int, so the stored long is narrowed here.
            builder.maxAge(config.maxAgeSeconds.intValue(), TimeUnit.SECONDS);
        }
        if (config.onlyIfCached != null && config.onlyIfCached) {
            builder.onlyIfCached();
        }
        return builder.build();
    }

    /**
     * Uses Boolean and Long wrappers so that null can mean "not set, use no directive".
     */
    private final static class CacheConfig {
        Boolean noCache;
        Boolean noStore;
        Boolean onlyIfCached;
        Long maxAgeSeconds;
    }
}
