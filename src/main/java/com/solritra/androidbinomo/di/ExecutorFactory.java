/*
 * Provides an Executor for injection from AppModule; it and the single-thread factory here share
 * the Executor type and differ only in the module method get calls.
 */
package com.solritra.androidbinomo.di;

import java.util.concurrent.Executor;

import dagger.internal.Factory;

/**
 * AppModule.provideMainExecutor.
 */
public final class ExecutorFactory implements Factory<Executor> {
  private final AppModule module;

  private ExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return module.provideMainExecutor();
  }

  public static Factory<Executor> create(AppModule module) {
    return new ExecutorFactory(module);
  }
}
