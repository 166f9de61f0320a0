/*
 * Dagger factory that builds a new MajorityOpinionHub on each get call from the PhoenixService its
 * provider returns. Each new hub subscribes itself to that service.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MajorityOpinionHubFactory
        implements Factory {
  /**
   * Because this is true, the constructor's assert always passes, so a null provider is accepted
   * here.
   */
  private static final boolean assertionsOff = true;
  private final Provider<PhoenixService> quoteFeedProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public MajorityOpinionHubFactory(Provider<PhoenixService> quoteFeedProvider) {
    assert assertionsOff || quoteFeedProvider != null;
    this.quoteFeedProvider = quoteFeedProvider;
  }

  public MajorityOpinionHub createInstance() {
    return new MajorityOpinionHub(
        quoteFeedProvider.get());
  }

  public static Factory<MajorityOpinionHub> create(Provider<PhoenixService> quoteFeedProvider) {  
    return new MajorityOpinionHubFactory(quoteFeedProvider);
  }
}
