/*
 * Dagger factory for a String binding that returns AppModule.getCommonSocketUrl: the built-in
 * default, or the solritra.server override plus "/quotes/".
 */
package com.solritra.androidbinomo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonSocketUrlFactory implements Factory<String> {
  private static final boolean skipNullChecks = true;

  private final AppModule module;

  public CommonSocketUrlFactory(AppModule module) {
    assert skipNullChecks || module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // The URL is recomputed on each get(), so a later change to the system property shows up here.
    return Preconditions.checkNotNull(
        module.getCommonSocketUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(AppModule module) {
    return new CommonSocketUrlFactory(module);
  }
}
