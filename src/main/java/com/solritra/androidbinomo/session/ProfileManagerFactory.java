package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import b.a.c_2;
import javax.a.a_2;

/**
 * Each get() builds a new ProfileManager, and each new instance subscribes two more listeners on
 * the PhoenixService.
 */
public final class ProfileManagerFactory implements c_2 {
  private static final boolean assertionsOff;
  private final a_2<Context> contextProvider;
  private final a_2<ApiService> profileServiceProvider;
  private final a_2<SharedPreferences> tokenPrefsProvider;
  private final a_2<SharedPreferences> sessionPrefsProvider;
  private final a_2<PhoenixService> phoenixSocketProvider;
  private final a_2<SharedPreferences> cachePrefsProvider;

  static {
    // Because this is always true, the asserts below never fail, even with assertions enabled, and
    // null providers are accepted.
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return createProfileManager();
  }

  public ProfileManagerFactory(
      a_2<Context> contextProvider,
      a_2<ApiService> profileServiceProvider,
      a_2<SharedPreferences> tokenPrefsProvider,
      a_2<SharedPreferences> sessionPrefsProvider,
      a_2<PhoenixService> phoenixSocketProvider,
      a_2<SharedPreferences> cachePrefsProvider) {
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

  public ProfileManager createProfileManager() {
    // The service provider is wrapped rather than resolved here. ProfileManager calls get() on it
    // at each request and handles a null service.
    return new ProfileManager(
        contextProvider.get(),
        b.a.b_2.b(profileServiceProvider),
        tokenPrefsProvider.get(),
        sessionPrefsProvider.get(),
        phoenixSocketProvider.get(),
        cachePrefsProvider.get());
  }

  /**
   * Equivalent to the constructor, returned as the interface type.
   */
  public static c_2<ProfileManager> create(
      a_2<Context> contextProvider,
      a_2<ApiService> profileServiceProvider,
      a_2<SharedPreferences> tokenPrefsProvider,
      a_2<SharedPreferences> sessionPrefsProvider,
      a_2<PhoenixService> phoenixSocketProvider,
      a_2<SharedPreferences> cachePrefsProvider) {
    return new ProfileManagerFactory(
        contextProvider,
        profileServiceProvider,
        tokenPrefsProvider,
        sessionPrefsProvider,
        phoenixSocketProvider,
        cachePrefsProvider);
  }
}
