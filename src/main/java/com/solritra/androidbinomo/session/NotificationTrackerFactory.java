/*
 * Factory that builds a new NotificationTracker on every get() or create() call. provider()
 * returns one shared instance of this stateless factory.
 */
package com.solritra.androidbinomo.session;

import dagger.internal.Factory;

public final class NotificationTrackerFactory implements Factory<NotificationTracker> {
  @Override
  public NotificationTracker get() {
    return create();
  }

  public NotificationTracker create() {
    return new NotificationTracker();
  }

  public static Factory<NotificationTracker> provider() {
    return INSTANCE;
  }

  private static final NotificationTrackerFactory INSTANCE = new NotificationTrackerFactory();
}
