/*
 * Supplies the second Executor binding from AppModule; get forwards each call, so how the executor
 * runs tasks is set entirely by the module method it calls.
 */
package com.solritra.androidbinomo.di;

import java.util.concurrent.Executor;

import dagger.internal.Factory;

/**
 * AppModule.provideBackgroundExecutor.
 */
public final class SingleThreadExecutorFactory implements Factory<Executor> {
  private final AppModule module;

  private SingleThreadExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return module.provideBackgroundExecutor();
  }

  public static Factory<Executor> create(AppModule module) {
    return new SingleThreadExecutorFactory(module);
  }
}
