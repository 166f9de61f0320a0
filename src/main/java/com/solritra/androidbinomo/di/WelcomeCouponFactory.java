/*
 * Supplies a WelcomeCouponManager by calling AppModule on each get; the factory stores only the
 * module and is built solely through the static create method.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.session.WelcomeCouponManager;

import dagger.internal.Factory;

/**
 * AppModule.provideSessionState.
 */
public final class WelcomeCouponFactory implements Factory<WelcomeCouponManager> {
  private final AppModule module;

  private WelcomeCouponFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WelcomeCouponManager get() {
    return module.provideSessionState();
  }

  public static Factory<WelcomeCouponManager> create(AppModule module) {
    return new WelcomeCouponFactory(module);
  }
}
