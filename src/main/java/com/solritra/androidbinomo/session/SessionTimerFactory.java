/*
 * Factory that creates a new SessionTimer on every call, through one shared stateless instance
 * returned by provider().
 */
package com.solritra.androidbinomo.session;

import dagger.internal.Factory;

public final class SessionTimerFactory implements Factory<SessionTimer> {
  @Override
  public SessionTimer get() {
    return create();
  }

  public SessionTimer create() {
    return new SessionTimer();
  }

  public static Factory<SessionTimer> provider() {
    return INSTANCE;
  }

  private static final SessionTimerFactory INSTANCE = new SessionTimerFactory();
}
