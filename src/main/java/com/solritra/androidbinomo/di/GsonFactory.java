/*
 * Dagger factory for a Gson binding. It calls provideRbGson, so the instance it returns knows only
 * the RbExtDate deserializer, not the adapters registered by provideGson.
 */
package com.solritra.androidbinomo.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private static final boolean skipNullChecks = true;

  private final AppModule module;

  public GsonFactory(AppModule module) {
    assert skipNullChecks || module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideRbGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(AppModule module) {
    return new GsonFactory(module);
  }
}
