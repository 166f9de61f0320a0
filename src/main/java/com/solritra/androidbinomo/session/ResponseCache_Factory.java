/*
 * Dagger Factory for ResponseCache: createInstance takes one value from each of five providers,
 * constructs ResponseCache with them, and then runs the stored MembersInjector on the new object.
 * get delegates to createInstance, so each call yields a new ResponseCache. create builds the
 * factory from the same six arguments.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.concurrent.Executor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ResponseCache_Factory implements Factory {
  /**
   * Set to true in the static block, so the constructor's null checks never throw and null
   * providers are stored as given.
   */
  private static final boolean assertionsOff;
  static {
    assertionsOff = true;
  }
  /**
   * Applied after construction to set any injected fields of the new instance.
   */
  private final MembersInjector<ResponseCache> provider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ApiService argument of the ResponseCache constructor.
   */
  private final Provider<ApiService> settingsProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SharedPreferences> preferencesProvider;


  @Override
  public Object get() {
    return createInstance();
  }

  public ResponseCache_Factory(MembersInjector<ResponseCache> provider,
      Provider<Context> contextProvider, Provider<ApiService> settingsProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Executor> executorProvider,
      Provider<SharedPreferences> preferencesProvider) {
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
    if (!assertionsOff && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!assertionsOff && settingsProvider == null) {
      throw new AssertionError();
    }
    this.settingsProvider = settingsProvider;
    if (!assertionsOff && httpClientProvider == null) {
      throw new AssertionError();
    }
    this.httpClientProvider = httpClientProvider;
    if (!assertionsOff && executorProvider == null) {
      throw new AssertionError();
    }
    this.executorProvider = executorProvider;
    if (!assertionsOff && preferencesProvider == null) {
      throw new AssertionError();
    }
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each provider is resolved again on every call, so sharing depends on the providers' own
   * scoping. The argument order must match the ResponseCache constructor: context, ApiService, OkHttpClient
   * client, executor, preferences.
   */
  public ResponseCache createInstance() {
    return MembersInjectors.injectMembers(provider, new ResponseCache(contextProvider.get(), settingsProvider.get(), httpClientProvider.get(), executorProvider.get(), preferencesProvider.get()));
  }

  public static Factory<ResponseCache> create(MembersInjector<ResponseCache> provider,
      Provider<Context> contextProvider, Provider<ApiService> settingsProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Executor> executorProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ResponseCache_Factory(provider, contextProvider, settingsProvider, httpClientProvider, executorProvider, preferencesProvider);
  }
}
