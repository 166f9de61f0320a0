/*
 * Builds a WebDownloader around an OkHttpClient from the injected provider, as a Dagger factory.
 * Both get() and newWebDownloader() create a new instance on every call and ask the provider for
 * its client each time.
 */
package com.solritra.androidbinomo.helpers;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ApiClientFactory implements Factory<WebDownloader> {
  private final Provider<OkHttpClient> httpClientProvider;

  public ApiClientFactory(Provider<OkHttpClient> httpClientProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public WebDownloader get() {
    return newWebDownloader();
  }

  public WebDownloader newWebDownloader() {
    return new WebDownloader(httpClientProvider.get());
  }

  public static Factory<WebDownloader> create(Provider<OkHttpClient> httpClientProvider) {
    return new ApiClientFactory(httpClientProvider);
  }
}
