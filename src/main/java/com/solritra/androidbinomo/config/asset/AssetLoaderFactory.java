/*
 * Dagger Factory for AssetLoader. Each get() builds a new loader from the current ApiService and
 * PhoenixService providers and then runs the members injector on it. Every loader built this way
 * subscribes to the socket in its own constructor.
 */
package com.solritra.androidbinomo.config.asset;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class AssetLoaderFactory implements Factory<AssetLoader> {
  private final MembersInjector<AssetLoader> membersInjector;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PhoenixService> phoenixServiceProvider;

  public AssetLoaderFactory(
      MembersInjector<AssetLoader> membersInjector,
      Provider<ApiService> apiServiceProvider,
      Provider<PhoenixService> phoenixServiceProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider first
    // fails inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert phoenixServiceProvider != null;
    this.phoenixServiceProvider = phoenixServiceProvider;
  }

  @Override
  public AssetLoader get() {
    // The constructor runs first, so the socket subscription is already in place before members
    // injection.
    return MembersInjectors.injectMembers(
        membersInjector, new AssetLoader(apiServiceProvider.get(), phoenixServiceProvider.get()));
  }

  /**
   * A static entry point that wraps the three providers in a new factory.
   */
  public static Factory<AssetLoader> create(
      MembersInjector<AssetLoader> membersInjector,
      Provider<ApiService> apiServiceProvider,
      Provider<PhoenixService> phoenixServiceProvider) {
    return new AssetLoaderFactory(membersInjector, apiServiceProvider, phoenixServiceProvider);
  }
}
