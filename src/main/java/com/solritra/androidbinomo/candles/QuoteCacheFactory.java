/*
 * Dagger factory that builds a new QuoteCache on every get(), using the ApiService and
 * WebSocketManager returned by its two providers at that moment.
 */
package com.solritra.androidbinomo.candles;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.websocket.WebSocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuoteCacheFactory
  implements Factory {

  /**
   * Because this is constant true, the AssertionError branches never run, and the providers are
   * stored without null checks.
   */
  private static final boolean assertionsOff = true;
  private final Provider<ApiService> apiClientProvider;
  private final Provider<WebSocketManager> quoteStreamProvider;

  @Override
  public Object get() {
      return createQuoteCache();
  }

  public QuoteCacheFactory(Provider<ApiService> apiClientProvider, Provider<WebSocketManager> quoteStreamProvider)
  {
      if(!assertionsOff && apiClientProvider == null)
          throw new AssertionError();
      this.apiClientProvider = apiClientProvider;
      if(!assertionsOff && quoteStreamProvider == null)
      {
          throw new AssertionError();
      } else
      {
          this.quoteStreamProvider = quoteStreamProvider;
          return;
      }
  }

  /**
   * Each call builds a separate QuoteCache that registers its own listeners on the stream.
   */
  public QuoteCache createQuoteCache()
  {
      return new QuoteCache(apiClientProvider.get(), quoteStreamProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<QuoteCache> create(Provider<ApiService> apiClientProvider, Provider<WebSocketManager> quoteStreamProvider)
  {
      return new QuoteCacheFactory(apiClientProvider, quoteStreamProvider);
  }

}
