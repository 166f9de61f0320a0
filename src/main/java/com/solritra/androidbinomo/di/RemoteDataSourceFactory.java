/*
 * Provides the WebSocketManager through AppModule; get is a direct call into the module, so a
 * single shared manager must come from the module or the Dagger scope around this factory.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.websocket.WebSocketManager;

import dagger.internal.Factory;

/**
 * AppModule.provideDealStore.
 */
public final class RemoteDataSourceFactory implements Factory<WebSocketManager> {
  private final AppModule module;

  private RemoteDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WebSocketManager get() {
    return module.provideDealStore();
  }

  public static Factory<WebSocketManager> create(AppModule module) {
    return new RemoteDataSourceFactory(module);
  }
}
