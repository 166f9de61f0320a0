/*
 * Dagger MembersInjector that fills the seven package-private dependency fields of AssetRepository
 * from their providers. AssetRepository calls it through the app component inside its constructor,
 * before it registers any listener, so these fields are set by the time they are used. Each
 * injectMembers call asks every provider again, so whether instances are shared depends on how
 * each provider is bound.
 */
package com.solritra.androidbinomo.config.asset;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ServerTimeSync;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AssetRepositoryInjector implements MembersInjector<AssetRepository> {
  private final Provider<AssetLoader> loaderProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<AssetTabs> eventBusProvider;

  private final Provider<AccountManager> scheduleProvider;

  private final Provider<ServerTimeSync> clockProvider;

  private final Provider<OptionManager> timeSourceProvider;

  public AssetRepositoryInjector(
      Provider<AssetLoader> loaderProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<AssetTabs> eventBusProvider,
      Provider<AccountManager> scheduleProvider,
      Provider<ServerTimeSync> clockProvider,
      Provider<OptionManager> timeSourceProvider) {
    // These asserts take effect only with JVM assertions enabled; otherwise a null provider fails
    // at injectMembers.
    assert loaderProvider != null;
    this.loaderProvider = loaderProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert configLoaderProvider != null;
    this.configLoaderProvider = configLoaderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert scheduleProvider != null;
    this.scheduleProvider = scheduleProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert timeSourceProvider != null;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public void injectMembers(AssetRepository instance) {
    // Rejects null explicitly with a descriptive NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order of these assignments does not matter to AssetRepository, which reads none of the
    // fields until inject returns.
    instance.loader = loaderProvider.get();
    instance.prefs = prefsProvider.get();
    instance.configLoader = configLoaderProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.schedule = scheduleProvider.get();
    instance.clock = clockProvider.get();
    instance.timeSource = timeSourceProvider.get();
  }

  /**
   * A static entry point that wraps the seven providers in a new injector.
   */
  public static MembersInjector<AssetRepository> create(
      Provider<AssetLoader> loaderProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<AssetTabs> eventBusProvider,
      Provider<AccountManager> scheduleProvider,
      Provider<ServerTimeSync> clockProvider,
      Provider<OptionManager> timeSourceProvider) {
    return new AssetRepositoryInjector(
        loaderProvider,
        prefsProvider,
        configLoaderProvider,
        eventBusProvider,
        scheduleProvider,
        clockProvider,
        timeSourceProvider);
  }
}
