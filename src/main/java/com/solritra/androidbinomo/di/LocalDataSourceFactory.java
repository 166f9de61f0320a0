/*
 * Makes the module's PhoenixService available to Dagger; each get delegates to AppModule, so
 * whether callers share one service is decided there, not here.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.internal.Factory;

/**
 * AppModule.provideWebSocketTransport.
 */
public final class LocalDataSourceFactory implements Factory<PhoenixService> {
  private final AppModule module;

  private LocalDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PhoenixService get() {
    return module.provideWebSocketTransport();
  }

  public static Factory<PhoenixService> create(AppModule module) {
    return new LocalDataSourceFactory(module);
  }
}
