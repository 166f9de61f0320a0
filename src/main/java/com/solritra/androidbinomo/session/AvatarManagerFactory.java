/*
 * Implements Dagger's `Factory` for `AvatarManager`. It holds one `Provider` for each constructor
 * argument, and each `get` pulls a fresh value from every provider and builds a new manager.
 * Nothing is cached here, so every `get` returns a separate `AvatarManager` with its own bitmap,
 * listeners and tasks. Sharing one instance depends on the component that uses this factory. The
 * static `create` method only wraps the constructor.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public final class AvatarManagerFactory implements Factory<AvatarManager> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<ApiService> apiServiceProvider;
  private final javax.inject.Provider<OkHttpClient> clientProvider;
  private final javax.inject.Provider<Executor> executorProvider;
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  public AvatarManagerFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Executor> executorProvider,
      javax.inject.Provider<SharedPreferences> prefsProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside `get`.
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
    // Argument order follows the `AvatarManager` constructor. The executor supplied must be a
    // `ThreadPoolRunner`, because that constructor casts it.
    return new AvatarManager(
        contextProvider.get(),
        apiServiceProvider.get(),
        clientProvider.get(),
        executorProvider.get(),
        prefsProvider.get());
  }

  public static Factory<AvatarManager> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Executor> executorProvider,
      javax.inject.Provider<SharedPreferences> prefsProvider) {
    return new AvatarManagerFactory(
        contextProvider, apiServiceProvider, clientProvider, executorProvider, prefsProvider);
  }
}
