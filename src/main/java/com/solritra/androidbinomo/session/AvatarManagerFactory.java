package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import b.a.c_2;

import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * Makes a new AvatarManager on every get(). Each provider is read at that moment, not when the
 * factory is built.
 */
public final class AvatarManagerFactory implements c_2<AvatarManager> {
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<ApiService> apiServiceProvider;
  private final javax.a.a_2<OkHttpClient> clientProvider;
  private final javax.a.a_2<Executor> executorProvider;
  private final javax.a.a_2<SharedPreferences> prefsProvider;

  public AvatarManagerFactory(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<OkHttpClient> clientProvider,
      javax.a.a_2<Executor> executorProvider,
      javax.a.a_2<SharedPreferences> prefsProvider) {
    // These null checks are asserts, so they only run when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AvatarManager get() {
    return new AvatarManager(
        contextProvider.get(),
        apiServiceProvider.get(),
        clientProvider.get(),
        executorProvider.get(),
        prefsProvider.get());
  }

  /**
   * Static entry point. It returns the same factory the constructor would.
   */
  public static c_2<AvatarManager> create(
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<OkHttpClient> clientProvider,
      javax.a.a_2<Executor> executorProvider,
      javax.a.a_2<SharedPreferences> prefsProvider) {
    return new AvatarManagerFactory(
        contextProvider, apiServiceProvider, clientProvider, executorProvider, prefsProvider);
  }
}
