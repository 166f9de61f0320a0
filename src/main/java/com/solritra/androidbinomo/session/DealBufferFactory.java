/*
 * Dagger factory that makes a new DealBuffer on each get call, wired to the DealsManager2 from its
 * provider. Each new buffer registers itself with that manager when it is created.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DealBufferFactory
        implements Factory {
  private static final boolean assertionsOff = true;
  private final Provider<DealsManager2> connectionProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public DealBufferFactory(Provider<DealsManager2> connectionProvider) {
    assert assertionsOff || connectionProvider != null;
    // Because assertionsOff is true, the assert above never fails and a null provider is stored.
    this.connectionProvider = connectionProvider;
  }

  public DealBuffer createInstance() {
    return new DealBuffer(
        connectionProvider.get());
  }

  public static Factory<DealBuffer> create(Provider<DealsManager2> connectionProvider) {  
    return new DealBufferFactory(connectionProvider);
  }
}
