/*
 * Makes a String value from AppModule injectable, forwarding every get to the module and adding no
 * checks on what it returns.
 */
package com.solritra.androidbinomo.di;

import dagger.internal.Factory;

/**
 * AppModule.getWebSocketUrl.
 */
public final class SocketUrlFactory implements Factory<String> {
  private final AppModule module;

  private SocketUrlFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return module.getWebSocketUrl();
  }

  public static Factory<String> create(AppModule module) {
    return new SocketUrlFactory(module);
  }
}
