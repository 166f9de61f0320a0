/*
 * Dagger factory for a String binding that returns AppModule.getRestBaseUrl on each get(),
 * rejecting null with a NullPointerException.
 */
package com.solritra.androidbinomo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestBaseUrlFactory implements Factory<String> {
  private static final boolean skipNullChecks = true;

  private final AppModule module;

  public RestBaseUrlFactory(AppModule module) {
    assert skipNullChecks || module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // Both the override path "/api/" and the built-in default end with "/", as a Retrofit base URL
    // must.
    return Preconditions.checkNotNull(
        module.getRestBaseUrl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(AppModule module) {
    return new RestBaseUrlFactory(module);
  }
}
