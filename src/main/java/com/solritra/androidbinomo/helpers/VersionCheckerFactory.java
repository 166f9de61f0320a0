/*
 * Dagger factory that builds a VersionChecker from an OkHttpClient, SharedPreferences and Gson
 * obtained from their providers. Every get() creates a new checker, so the in-memory version info
 * and pending request are shared only if the component scopes this binding. The daily cache in
 * SharedPreferences is shared by any checkers built with the same preferences.
 */
package com.solritra.androidbinomo.helpers;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class VersionCheckerFactory implements Factory<VersionChecker> {
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<Gson> gsonProvider;

  public VersionCheckerFactory(
      Provider<OkHttpClient> httpClientProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider) {
    // The asserts reject null providers only when assertions are enabled.
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public VersionChecker get() {
    return newVersionChecker();
  }

  public VersionChecker newVersionChecker() {
    return new VersionChecker(
        httpClientProvider.get(), prefsProvider.get(), gsonProvider.get());
  }

  public static Factory<VersionChecker> create(
      Provider<OkHttpClient> httpClientProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider) {
    return new VersionCheckerFactory(httpClientProvider, prefsProvider, gsonProvider);
  }
}
