/*
 * Returns a new AppInitializer on every get by calling the module's provideAnalyticsTracker, which
 * constructs one each time, so two callers never share an instance through this factory.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.startup.AppInitializer;

import dagger.internal.Factory;

/**
 * AppModule.provideAnalyticsTracker.
 */
public final class AppInitializerFactory implements Factory<AppInitializer> {
  private final AppModule module;

  private AppInitializerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppInitializer get() {
    return module.provideAnalyticsTracker();
  }

  public static Factory<AppInitializer> create(AppModule module) {
    return new AppInitializerFactory(module);
  }
}
