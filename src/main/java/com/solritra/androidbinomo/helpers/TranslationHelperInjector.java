/*
 * Fills the webDownloader and gson fields of an already created TranslationHelper, as a Dagger
 * members injector. Each injection asks both providers again, so whether helpers share these
 * instances depends on how the providers are scoped.
 */
package com.solritra.androidbinomo.helpers;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TranslationHelperInjector implements MembersInjector<TranslationHelper> {
  private final Provider<WebDownloader> apiClientProvider;
  private final Provider<Gson> gsonProvider;

  @Override
  public void injectMembers(TranslationHelper instance) {
    injectFields(instance);
  }

  public TranslationHelperInjector(
      Provider<WebDownloader> apiClientProvider, Provider<Gson> gsonProvider) {
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<TranslationHelper> create(
      Provider<WebDownloader> apiClientProvider, Provider<Gson> gsonProvider) {
    return new TranslationHelperInjector(apiClientProvider, gsonProvider);
  }

  public void injectFields(TranslationHelper instance) {
    // Fails with an explicit message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webDownloader = apiClientProvider.get();
    instance.gson = gsonProvider.get();
  }
}
