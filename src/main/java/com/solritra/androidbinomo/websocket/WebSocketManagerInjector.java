/*
 * Dagger members injector that fills WebSocketManager's four package-visible fields from their
 * providers in injectMembers. The manager's constructor relies on these fields being set before it
 * builds its socket client.
 */
package com.solritra.androidbinomo.websocket;

import com.solritra.androidbinomo.helpers.IdProvider;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.MembersInjector;
import okhttp3.OkHttpClient;

public final class WebSocketManagerInjector implements MembersInjector<WebSocketManager> {
    private final Provider<IdProvider> quoteManagerProvider;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<String> urlProvider;
    private final Provider<Gson> gsonProvider;

    public WebSocketManagerInjector(Provider<IdProvider> quoteManagerProvider, Provider<OkHttpClient> httpClientProvider, Provider<String> urlProvider, Provider<Gson> gsonProvider) {
        // These checks run only when assertions are enabled.
        assert quoteManagerProvider != null;
        this.quoteManagerProvider = quoteManagerProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert urlProvider != null;
        this.urlProvider = urlProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public void injectMembers(WebSocketManager instance) {
        // Fails fast with a clear message rather than writing fields through a null reference.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is queried on every injection, so provider scoping decides whether
        // instances are shared between managers.
        instance.quoteManager = quoteManagerProvider.get();
        instance.httpClient = httpClientProvider.get();
        instance.url = urlProvider.get();
        instance.gson = gsonProvider.get();
    }

    /**
     * Static shorthand for the constructor, typed as MembersInjector.
     */
    public static MembersInjector<WebSocketManager> create(Provider<IdProvider> quoteManagerProvider, Provider<OkHttpClient> httpClientProvider, Provider<String> urlProvider, Provider<Gson> gsonProvider) {
        return new WebSocketManagerInjector(quoteManagerProvider, httpClientProvider, urlProvider, gsonProvider);
    }
}
