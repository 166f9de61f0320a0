/*
 * Supplies a Gson instance for injection through AppModule; it and the other Gson factory here
 * differ only in which module method get calls.
 */
package com.solritra.androidbinomo.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * AppModule.provideDefaultGson.
 */
public final class CashierGsonFactory implements Factory<Gson> {
  private final AppModule module;

  private CashierGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return module.provideDefaultGson();
  }

  public static Factory<Gson> create(AppModule module) {
    return new CashierGsonFactory(module);
  }
}
