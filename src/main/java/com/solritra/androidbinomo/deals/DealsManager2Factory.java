/*
 * Builds a DealsManager2 from nine dependencies, each taken from its own provider and passed to
 * the constructor in a fixed order. create stores the providers once. Each get call reads all nine
 * again and builds a new DealsManager2. Whether two managers share a dependency is decided by the
 * provider given, not here.
 */
package com.solritra.androidbinomo.deals;

import android.content.Context;

import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ServerTimeSync;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DealsManager2Factory implements Factory<DealsManager2> {
  private final Provider<Context> contextProvider;
  private final Provider<ServerTimeSync> serverTimeSyncProvider;
  private final Provider<LiveDealsManager> liveDealsManagerProvider;
  private final Provider<DealsManager> dealsManagerProvider;
  private final Provider<BinDealsLoader> binDealsLoaderProvider;
  private final Provider<CfdDealsLoader> cfdDealsLoaderProvider;
  private final Provider<QuoteCache> quoteCacheProvider;
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<PhoenixService> phoenixServiceProvider;

  /**
   * The constructor is private, so instances come only from create, which takes its parameters in
   * the same order.
   */
  private DealsManager2Factory(Provider<Context> contextProvider, Provider<ServerTimeSync> serverTimeSyncProvider, Provider<LiveDealsManager> liveDealsManagerProvider,
      Provider<DealsManager> dealsManagerProvider, Provider<BinDealsLoader> binDealsLoaderProvider, Provider<CfdDealsLoader> cfdDealsLoaderProvider,
      Provider<QuoteCache> quoteCacheProvider, Provider<AccountManager> accountManagerProvider, Provider<PhoenixService> phoenixServiceProvider) {
    this.contextProvider = contextProvider;
    this.serverTimeSyncProvider = serverTimeSyncProvider;
    this.liveDealsManagerProvider = liveDealsManagerProvider;
    this.dealsManagerProvider = dealsManagerProvider;
    this.binDealsLoaderProvider = binDealsLoaderProvider;
    this.cfdDealsLoaderProvider = cfdDealsLoaderProvider;
    this.quoteCacheProvider = quoteCacheProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.phoenixServiceProvider = phoenixServiceProvider;
  }

  @Override
  public DealsManager2 get() {
    // The nine parameter types all differ, so a misordered argument fails to compile instead of
    // passing the wrong object. If liveDealsManagerProvider is a LiveDealsManagerFactory, each
    // DealsManager2 gets its own new LiveDealsManager, because that factory's get always
    // constructs one.
    return new DealsManager2(contextProvider.get(), serverTimeSyncProvider.get(), liveDealsManagerProvider.get(), dealsManagerProvider.get(),
        binDealsLoaderProvider.get(), cfdDealsLoaderProvider.get(), quoteCacheProvider.get(), accountManagerProvider.get(), phoenixServiceProvider.get());
  }

  /**
   * To add a dependency, change the fields, the constructor, create and get together and keep one
   * order across them.
   */
  public static Factory<DealsManager2> create(Provider<Context> contextProvider, Provider<ServerTimeSync> serverTimeSyncProvider, Provider<LiveDealsManager> liveDealsManagerProvider,
      Provider<DealsManager> dealsManagerProvider, Provider<BinDealsLoader> binDealsLoaderProvider, Provider<CfdDealsLoader> cfdDealsLoaderProvider,
      Provider<QuoteCache> quoteCacheProvider, Provider<AccountManager> accountManagerProvider, Provider<PhoenixService> phoenixServiceProvider) {
    return new DealsManager2Factory(contextProvider, serverTimeSyncProvider, liveDealsManagerProvider, dealsManagerProvider, binDealsLoaderProvider,
        cfdDealsLoaderProvider, quoteCacheProvider, accountManagerProvider, phoenixServiceProvider);
  }
}
