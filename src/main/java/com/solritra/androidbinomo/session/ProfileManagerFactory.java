/*
 * Dagger factory that builds a new ProfileManager on each get call from six providers, wrapping
 * the API service provider with DoubleCheck.lazy so the service is obtained only when
 * ProfileManager first asks for it and then reused.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileManagerFactory implements Factory {
  /**
   * Set to true in the static block, so every assert in the constructor passes whatever its
   * argument and the providers are stored as given.
   */
  private static final boolean assertionsOff;
  private final Provider<Context> contextProvider;
  private final Provider<ApiService> profileServiceProvider;
  private final Provider<SharedPreferences> tokenPrefsProvider;
  private final Provider<SharedPreferences> sessionPrefsProvider;
  private final Provider<PhoenixService> phoenixSocketProvider;
  private final Provider<SharedPreferences> cachePrefsProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return createProfileManager();
  }

  public ProfileManagerFactory(
      Provider<Context> contextProvider,
      Provider<ApiService> profileServiceProvider,
      Provider<SharedPreferences> tokenPrefsProvider,
      Provider<SharedPreferences> sessionPrefsProvider,
      Provider<PhoenixService> phoenixSocketProvider,
      Provider<SharedPreferences> cachePrefsProvider) {
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
    assert assertionsOff || profileServiceProvider != null;
    this.profileServiceProvider = profileServiceProvider;
    assert assertionsOff || tokenPrefsProvider != null;
    this.tokenPrefsProvider = tokenPrefsProvider;
    assert assertionsOff || sessionPrefsProvider != null;
    this.sessionPrefsProvider = sessionPrefsProvider;
    assert assertionsOff || phoenixSocketProvider != null;
    this.phoenixSocketProvider = phoenixSocketProvider;
    assert assertionsOff || cachePrefsProvider != null;
    this.cachePrefsProvider = cachePrefsProvider;
  }

  /**
   * Context, preferences and socket are resolved now; since the ProfileManager constructor
   * subscribes to the socket, each created instance adds its own two action listeners.
   */
  public ProfileManager createProfileManager() {
    return new ProfileManager(
        contextProvider.get(),
        dagger.internal.DoubleCheck.lazy(profileServiceProvider),
        tokenPrefsProvider.get(),
        sessionPrefsProvider.get(),
        phoenixSocketProvider.get(),
        cachePrefsProvider.get());
  }

  /**
   * Static entry point returning the typed Factory; it is equivalent to calling the constructor.
   */
  public static Factory<ProfileManager> create(
      Provider<Context> contextProvider,
      Provider<ApiService> profileServiceProvider,
      Provider<SharedPreferences> tokenPrefsProvider,
      Provider<SharedPreferences> sessionPrefsProvider,
      Provider<PhoenixService> phoenixSocketProvider,
      Provider<SharedPreferences> cachePrefsProvider) {
    return new ProfileManagerFactory(
        contextProvider,
        profileServiceProvider,
        tokenPrefsProvider,
        sessionPrefsProvider,
        phoenixSocketProvider,
        cachePrefsProvider);
  }
}
