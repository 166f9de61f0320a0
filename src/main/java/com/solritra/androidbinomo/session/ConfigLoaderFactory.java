/*
 * Dagger Factory that builds a new ConfigLoader on each get() from the context, API, connection
 * and socket providers. Each instance built this way registers its own broadcast receiver and
 * socket subscription in its constructor. create is the static entry point that returns a factory.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigLoaderFactory implements Factory<ConfigLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PhoenixService> phoenixServiceProvider;

  public ConfigLoaderFactory(
      Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PhoenixService> phoenixServiceProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider first fails inside
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert phoenixServiceProvider != null;
    this.phoenixServiceProvider = phoenixServiceProvider;
  }

  @Override
  public ConfigLoader get() {
    // Every provider is asked again on each call, and the loader's constructor registers its
    // receiver and its socket listener right away.
    return new ConfigLoader(
        contextProvider.get(),
        apiServiceProvider.get(),
        connectionManagerProvider.get(),
        phoenixServiceProvider.get());
  }

  /**
   * A static entry point that wraps the four providers in a new factory.
   */
  public static Factory<ConfigLoader> create(
      Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PhoenixService> phoenixServiceProvider) {
    return new ConfigLoaderFactory(
        contextProvider, apiServiceProvider, connectionManagerProvider, phoenixServiceProvider);
  }
}
