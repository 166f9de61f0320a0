/*
 * Lets Dagger inject an Android Context by forwarding every get to AppModule; this class adds no
 * lifecycle handling or caching of its own.
 */
package com.solritra.androidbinomo.di;

import android.content.Context;

import dagger.internal.Factory;

/**
 * AppModule.provideContext.
 */
public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  private ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return module.provideContext();
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextFactory(module);
  }
}
