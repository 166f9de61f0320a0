/*
 * Exposes one more AppModule SharedPreferences store to Dagger; the factory is stateless apart
 * from the module it wraps, and every get goes back to that module for the instance.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * AppModule.provideNotificationPreferences.
 */
public final class NotificationPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private NotificationPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return module.provideNotificationPreferences();
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new NotificationPreferencesFactory(module);
  }
}
