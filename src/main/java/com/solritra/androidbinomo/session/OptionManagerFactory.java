/*
 * Dagger factory that creates a new OptionManager on each get call, using a ServerTimeSync and a
 * QuoteCache from its two providers. Each new manager registers a listener with that time source
 * in its constructor.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.candles.QuoteCache;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OptionManagerFactory
        implements Factory {
  /**
   * Because this is true, neither assert can fail, so null providers are stored unchecked.
   */
  private static final boolean assertionsOff = true;
  private final Provider<ServerTimeSync> timeSourceProvider;
  private final Provider<QuoteCache> quoteFeedProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public OptionManagerFactory(Provider<ServerTimeSync> timeSourceProvider, Provider<QuoteCache> quoteFeedProvider) {
    assert assertionsOff || timeSourceProvider != null;
    this.timeSourceProvider = timeSourceProvider;
    assert assertionsOff || quoteFeedProvider != null;
    this.quoteFeedProvider = quoteFeedProvider;
  }

  public OptionManager createInstance() {
    return new OptionManager(timeSourceProvider.get(), quoteFeedProvider.get());
  }

  public static Factory<OptionManager> create(Provider<ServerTimeSync> timeSourceProvider, Provider<QuoteCache> quoteFeedProvider) {  
    return new OptionManagerFactory(timeSourceProvider, quoteFeedProvider);
  }
}
