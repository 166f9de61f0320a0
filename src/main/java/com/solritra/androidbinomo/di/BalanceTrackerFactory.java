/*
 * Bridges AppModule to Dagger for BalanceTracker: the private constructor leaves create as the
 * sole way to build one, and get asks the module anew on every call.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.helpers.BalanceTracker;

import dagger.internal.Factory;

/**
 * AppModule.provideHelperCore.
 */
public final class BalanceTrackerFactory implements Factory<BalanceTracker> {
  private final AppModule module;

  private BalanceTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BalanceTracker get() {
    return module.provideHelperCore();
  }

  public static Factory<BalanceTracker> create(AppModule module) {
    return new BalanceTrackerFactory(module);
  }
}
