/*
 * Fills the preferences and gson fields of an AssetTabs instance from two providers, so an object
 * built elsewhere gets its dependencies after construction. The providers are kept from the
 * constructor, and get() is called on each of them every time injectMembers runs, so each
 * injection receives whatever the providers return at that moment.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GsonPrefsInjector implements MembersInjector<AssetTabs> {
  private static final boolean assertionsOff;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<Gson> gsonProvider;

  static {
    assertionsOff = true;
  }

  public GsonPrefsInjector(Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider) {
    if (!assertionsOff && prefsProvider == null) {
      throw new AssertionError();
    }
    this.prefsProvider = prefsProvider;
    if (!assertionsOff && gsonProvider == null) {
      throw new AssertionError();
    }
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(AssetTabs instance) {
    // A null target is rejected with a NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = prefsProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Static entry point that wraps the two providers in a new injector; it is equivalent to calling
   * the constructor.
   */
  public static MembersInjector<AssetTabs> create(Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider) {
    return new GsonPrefsInjector(prefsProvider, gsonProvider);
  }
}
