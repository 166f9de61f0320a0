/*
 * Dagger members injector that sets PurchaseTimerAnnotation's serverClock from a provider; create
 * builds one for a given provider.
 */
package com.solritra.androidbinomo.modules.trading.charts.annotations;

import com.solritra.androidbinomo.session.ServerTimeSync;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PurchaseTimerMembersInjector implements MembersInjector<PurchaseTimerAnnotation> {
  private static final boolean assertionsDisabled = true;

  private final Provider<ServerTimeSync> provider;

  public PurchaseTimerMembersInjector(Provider<ServerTimeSync> provider) {
    if (!assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<PurchaseTimerAnnotation> create(Provider<ServerTimeSync> provider) {
    return new PurchaseTimerMembersInjector(provider);
  }

  @Override
  public void injectMembers(PurchaseTimerAnnotation instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so its scope decides whether instances share one
    // clock.
    instance.serverClock = provider.get();
  }
}
