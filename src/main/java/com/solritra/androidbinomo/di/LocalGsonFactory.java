/*
 * Supplies the second Gson binding from AppModule; get forwards to the module each time it is
 * called, and create is the only entry point.
 */
package com.solritra.androidbinomo.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * AppModule.provideGson.
 */
public final class LocalGsonFactory implements Factory<Gson> {
  private final AppModule module;

  private LocalGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return module.provideGson();
  }

  public static Factory<Gson> create(AppModule module) {
    return new LocalGsonFactory(module);
  }
}
