/*
 * Dagger factory that supplies the alert SharedPreferences by calling
 * AppModule.provideAlertPreferences on every get(), and fails with a NullPointerException if the
 * module returns null.
 */
package com.solritra.androidbinomo.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlertPreferencesFactory implements Factory<SharedPreferences> {
  private static final boolean skipNullChecks = true;

  private final AppModule module;

  public AlertPreferencesFactory(AppModule module) {
    // Because skipNullChecks is true, this assert always passes, so a null module is only noticed
    // when get() runs.
    assert skipNullChecks || module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideAlertPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new AlertPreferencesFactory(module);
  }
}
