/*
 * Dagger factory for LocaleManager. newInstance takes a Context, an ApiService and a
 * ConnectionManager from their providers and passes them to the constructor. It then runs the
 * supplied members injector on the new object, so field injection always follows construction. get
 * delegates to newInstance, while the static create only builds the factory.
 */
package com.solritra.androidbinomo.helpers;

import android.content.Context;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CountryResolverFactory implements Factory {

    private final MembersInjector<LocaleManager> membersInjector;

    private final Provider<Context> contextProvider;

    private final Provider<ApiService> apiServiceProvider;

    private final Provider<ConnectionManager> sessionMonitorProvider;

    @Override
    public Object get() {
        return newInstance();
    }

    public CountryResolverFactory(
            MembersInjector<LocaleManager> membersInjector,
            Provider<Context> contextProvider,
            Provider<ApiService> apiServiceProvider,
            Provider<ConnectionManager> sessionMonitorProvider) {
        // Asserts run only when JVM assertions are enabled; otherwise a null provider is stored
        // and fails only when get is called.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert sessionMonitorProvider != null;
        this.sessionMonitorProvider = sessionMonitorProvider;
    }

    public LocaleManager newInstance() {
        // Constructor dependencies are resolved first, and the injected fields are set only once
        // the object exists.
        return MembersInjectors.injectMembers(
                membersInjector,
                new LocaleManager(contextProvider.get(), apiServiceProvider.get(), sessionMonitorProvider.get()));
    }

    public static Factory<LocaleManager> create(
            MembersInjector<LocaleManager> membersInjector,
            Provider<Context> contextProvider,
            Provider<ApiService> apiServiceProvider,
            Provider<ConnectionManager> sessionMonitorProvider) {
        return new CountryResolverFactory(membersInjector, contextProvider, apiServiceProvider, sessionMonitorProvider);
    }
}
