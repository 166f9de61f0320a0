/*
 * Appends locale, device type, device id and app version as query parameters to every request
 * passing through, and sets the User-Agent header. Device id and app version are fixed at
 * construction. The locale is read from the lazily provided LocaleManager on each call, so a
 * locale change affects later requests. addHeaders applies the same parameters to a URL builder
 * used outside the chain.
 */
package com.solritra.androidbinomo.interceptors;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.helpers.LocaleManager;

import java.io.IOException;

import dagger.Lazy;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeadersInterceptor implements Interceptor {
    private final String appVersion;
    private final String deviceId;
    private final Lazy<LocaleManager> localeProvider;

    public CommonHeadersInterceptor(Context context, Lazy<LocaleManager> localeProvider, IdProvider deviceInfo) {
        this.localeProvider = localeProvider;
        this.deviceId = deviceInfo.getId();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged; appVersion then takes the fixed fallback below.
            AppLog.logThrowable(e);
        }
        if (packageInfo != null) {
            appVersion = String.valueOf(packageInfo.versionCode);
        } else {
            appVersion = String.valueOf(410);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // addQueryParameter appends, so a request that already has one of these names ends up with
        // two values for it.
        HttpUrl headers = original.url().newBuilder()
                .addQueryParameter("locale", localeProvider.get().getCurrentLocale())
                .addQueryParameter("device", "android")
                .addQueryParameter("device_id", deviceId)
                .addQueryParameter("app_version", appVersion)
                .build();
        Request build = original.newBuilder()
                .header("User-Agent", String.valueOf(410))
                .url(headers).build();
        return chain.proceed(build);
    }

    /**
     * Adds the same four parameters in the same order as intercept but sets no User-Agent, since
     * only the URL is touched; keep both in step when editing.
     */
    public HttpUrl.Builder addHeaders(HttpUrl.Builder builder) {
        return builder
                .addQueryParameter("locale", localeProvider.get().getCurrentLocale())
                .addQueryParameter("device", "android")
                .addQueryParameter("device_id", deviceId)
                .addQueryParameter("app_version", appVersion);
    }
}
