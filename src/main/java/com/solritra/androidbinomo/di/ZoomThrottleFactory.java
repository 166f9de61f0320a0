/*
 * Provides a ZoomThrottle for injection, forwarding every get to AppModule and keeping no instance
 * of its own between calls.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.session.ZoomThrottle;

import dagger.internal.Factory;

/**
 * AppModule.provideUserState.
 */
public final class ZoomThrottleFactory implements Factory<ZoomThrottle> {
  private final AppModule module;

  private ZoomThrottleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZoomThrottle get() {
    return module.provideUserState();
  }

  public static Factory<ZoomThrottle> create(AppModule module) {
    return new ZoomThrottleFactory(module);
  }
}
