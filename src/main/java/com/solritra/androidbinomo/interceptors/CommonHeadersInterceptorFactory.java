/*
 * Dagger factory that builds a new CommonHeadersInterceptor on each get call from three providers,
 * resolving context and id provider immediately and wrapping the locale provider as a Lazy. create
 * is a static shorthand for the constructor.
 */
package com.solritra.androidbinomo.interceptors;

import android.content.Context;

import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.helpers.LocaleManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CommonHeadersInterceptorFactory implements Factory<CommonHeadersInterceptor> {
    private final Provider<Context> contextProvider;
    private final Provider<LocaleManager> appInfoProvider;
    private final Provider<IdProvider> deviceInfoProvider;

    public CommonHeadersInterceptorFactory(Provider<Context> contextProvider, Provider<LocaleManager> appInfoProvider, Provider<IdProvider> deviceInfoProvider) {
        // These null checks run only when assertions are enabled; otherwise a null provider
        // surfaces later, as a NullPointerException in get.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert appInfoProvider != null;
        this.appInfoProvider = appInfoProvider;
        assert deviceInfoProvider != null;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public CommonHeadersInterceptor get() {
        // Context and id provider are resolved now. appInfoProvider goes through DoubleCheck.lazy to
        // become the Lazy the constructor expects, so LocaleManager is fetched only when a locale
        // is needed.
        return new CommonHeadersInterceptor(contextProvider.get(), dagger.internal.DoubleCheck.lazy(appInfoProvider), deviceInfoProvider.get());
    }

    /**
     * Returns the instance typed as Factory, so callers depend only on the interface.
     */
    public static Factory<CommonHeadersInterceptor> create(Provider<Context> contextProvider, Provider<LocaleManager> appInfoProvider, Provider<IdProvider> deviceInfoProvider) {
        return new CommonHeadersInterceptorFactory(contextProvider, appInfoProvider, deviceInfoProvider);
    }
}
