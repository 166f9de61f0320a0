/*
 * Supplies a ConnectionManager to Dagger by forwarding each get to AppModule; the private
 * constructor means instances come only from create, which just stores the module.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.data2.ConnectionManager;

import dagger.internal.Factory;

/**
 * AppModule.provideLocalStorage.
 */
public final class SchedulersFactory implements Factory<ConnectionManager> {
  private final AppModule module;

  private SchedulersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectionManager get() {
    return module.provideLocalStorage();
  }

  public static Factory<ConnectionManager> create(AppModule module) {
    return new SchedulersFactory(module);
  }
}
