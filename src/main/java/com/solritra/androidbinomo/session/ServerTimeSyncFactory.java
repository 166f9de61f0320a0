/*
 * Dagger factory that constructs a ServerTimeSync with the ApiService from its provider, then runs
 * the members injector on it. Construction already starts the time request, so that request is
 * under way before any injected members are set.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.feed.ApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ServerTimeSyncFactory implements Factory<ServerTimeSync> {
  private static final boolean assertionsOff;
  private final MembersInjector<ServerTimeSync> timeSyncProvider;
  private final Provider<ApiService> apiProvider;

  static {
    assertionsOff = true;
  }

  public ServerTimeSyncFactory(MembersInjector<ServerTimeSync> timeSyncProvider, Provider<ApiService> apiProvider) {
    if (!assertionsOff && timeSyncProvider == null) {
      throw new AssertionError();
    }
    this.timeSyncProvider = timeSyncProvider;
    if (!assertionsOff && apiProvider == null) {
      throw new AssertionError();
    }
    this.apiProvider = apiProvider;
  }

  @Override
  public ServerTimeSync get() {
    return create();
  }

  public ServerTimeSync create() {
    // A new instance on each call, so each get() also sends a new time request.
    ServerTimeSync instance = new ServerTimeSync(apiProvider.get());
    // Dagger's MembersInjectors applies the injector and returns the same instance.
    return MembersInjectors.injectMembers(timeSyncProvider, instance);
  }

  public static Factory<ServerTimeSync> provider(final MembersInjector<ServerTimeSync> timeSyncProvider, final Provider<ApiService> apiProvider) {
    return new ServerTimeSyncFactory(timeSyncProvider, apiProvider);
  }
}
