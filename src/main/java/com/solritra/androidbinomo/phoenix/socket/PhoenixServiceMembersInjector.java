/*
 * Fills the @Inject fields of a PhoenixService from five stored providers. create and the
 * constructor only keep the providers, and injectMembers forwards to injectFields, which takes one
 * value per provider call and writes it into the instance. PhoenixService reads url, httpClient,
 * gson and appInfo right after its inject call to build its socket client, so these fields must be
 * set by then.
 */
package com.solritra.androidbinomo.phoenix.socket;

import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.helpers.TranslationHelper;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.MembersInjector;
import okhttp3.OkHttpClient;

public final class PhoenixServiceMembersInjector implements MembersInjector<PhoenixService> {
    private final Provider<IdProvider> appInfoProvider;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<String> urlProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<TranslationHelper> translationHelperProvider;

    public PhoenixServiceMembersInjector(Provider<IdProvider> appInfoProvider, Provider<OkHttpClient> httpClientProvider, Provider<String> urlProvider, Provider<Gson> gsonProvider, Provider<TranslationHelper> translationHelperProvider) {
        // The asserts run only when assertions are enabled. Otherwise a null provider is stored
        // here and fails later, at its get() call inside injectFields.
        assert appInfoProvider != null;
        this.appInfoProvider = appInfoProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert urlProvider != null;
        this.urlProvider = urlProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert translationHelperProvider != null;
        this.translationHelperProvider = translationHelperProvider;
    }

    public static MembersInjector<PhoenixService> create(Provider<IdProvider> appInfoProvider, Provider<OkHttpClient> httpClientProvider, Provider<String> urlProvider, Provider<Gson> gsonProvider, Provider<TranslationHelper> translationHelperProvider) {
        return new PhoenixServiceMembersInjector(appInfoProvider, httpClientProvider, urlProvider, gsonProvider, translationHelperProvider);
    }

    @Override
    public void injectMembers(PhoenixService instance) {
        injectFields(instance);
    }

    /**
     * A null instance is rejected with a NullPointerException before any field is touched.
     * Otherwise every field is overwritten with the provider's current value, even one that was
     * already set.
     */
    public void injectFields(PhoenixService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // helper and appInfo both take their values from appInfoProvider, through two separate
            // get() calls.
            instance.helper = this.appInfoProvider.get();
            instance.httpClient = this.httpClientProvider.get();
            instance.url = this.urlProvider.get();
            instance.gson = this.gsonProvider.get();
            instance.appInfo = this.appInfoProvider.get();
            instance.translationHelper = this.translationHelperProvider.get();
        }
    }
}
