/*
 * Hands callers the Gson built by the module's Phoenix method and calls that method again on every
 * get, so each caller receives a new Gson with that method's reading adapters.
 */
package com.solritra.androidbinomo.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * AppModule.providePhoenixGson.
 */
public final class ApiGsonFactory implements Factory<Gson> {
  private final AppModule module;

  private ApiGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return module.providePhoenixGson();
  }

  public static Factory<Gson> create(AppModule module) {
    return new ApiGsonFactory(module);
  }
}
