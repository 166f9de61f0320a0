/*
 * Dagger factory for InstallTracker. Each call to get or newInstance builds a new tracker. It
 * reads the API service, id provider, shared preferences, connection manager and locale manager
 * from their providers, in the order of the constructor's parameters.
 */
package com.solritra.androidbinomo.helpers;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InstallTrackerFactory implements Factory {

    private final Provider<ApiService> apiServiceProvider;

    private final Provider<IdProvider> idProviderProvider;

    private final Provider<SharedPreferences> prefsProvider;

    private final Provider<ConnectionManager> sessionMonitorProvider;

    private final Provider<LocaleManager> countryResolverProvider;

    @Override
    public Object get() {
        return newInstance();
    }

    public InstallTrackerFactory(
            Provider<ApiService> apiServiceProvider,
            Provider<IdProvider> idProviderProvider,
            Provider<SharedPreferences> prefsProvider,
            Provider<ConnectionManager> sessionMonitorProvider,
            Provider<LocaleManager> countryResolverProvider) {
        // Asserts run only with JVM assertions enabled; otherwise a null provider is stored and
        // fails only when newInstance calls it.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert idProviderProvider != null;
        this.idProviderProvider = idProviderProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert sessionMonitorProvider != null;
        this.sessionMonitorProvider = sessionMonitorProvider;
        assert countryResolverProvider != null;
        this.countryResolverProvider = countryResolverProvider;
    }

    public InstallTracker newInstance() {
        // Nothing is cached here: every call constructs another tracker. Because started is per
        // instance, a second tracker would register its own conversion listener when it is
        // started.
        return new InstallTracker(
                apiServiceProvider.get(), idProviderProvider.get(), prefsProvider.get(), sessionMonitorProvider.get(), countryResolverProvider.get());
    }

    public static Factory<InstallTracker> create(
            Provider<ApiService> apiServiceProvider,
            Provider<IdProvider> idProviderProvider,
            Provider<SharedPreferences> prefsProvider,
            Provider<ConnectionManager> sessionMonitorProvider,
            Provider<LocaleManager> countryResolverProvider) {
        // Only wraps the providers; no dependency is resolved until get or newInstance is called.
        return
                new InstallTrackerFactory(
                        apiServiceProvider, idProviderProvider, prefsProvider, sessionMonitorProvider, countryResolverProvider);
    }
}
