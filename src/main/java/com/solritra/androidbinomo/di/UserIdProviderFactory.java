/*
 * Dagger factory that hands out the IdProvider from AppModule.provideUserIdProvider. Each get()
 * creates a new provider object, and the id itself is read only when getId() is called, not when
 * the factory runs.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.helpers.IdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserIdProviderFactory implements Factory<IdProvider> {
  private static final boolean skipNullChecks = true;

  private final AppModule module;

  public UserIdProviderFactory(AppModule module) {
    assert skipNullChecks || module != null;
    this.module = module;
  }

  @Override
  public IdProvider get() {
    return Preconditions.checkNotNull(
        module.provideUserIdProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdProvider> create(AppModule module) {
    return new UserIdProviderFactory(module);
  }
}
