/*
 * Provides a SharedPreferences store for injection by delegating each get to AppModule; the
 * factory holds only the module reference and keeps no result between calls.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideInstallPreferences.
 */
public final class CacheFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private CacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideInstallPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new CacheFactory(module);
  }
}
