package com.solritra.androidbinomo.startup;

import com.solritra.androidbinomo.config.asset.AssetRepository;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.helpers.VersionChecker;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppInitializer_MembersInjector implements MembersInjector<AppInitializer> {
  private final Provider<LocaleManager> localeHelperProvider;
  private final Provider<ConfigLoader> configLoaderProvider;
  private final Provider<VersionChecker> updateHelperProvider;
  private final Provider<ConnectionManager> connectionManagerProvider;
  private final Provider<ProfileManager> authManagerProvider;
  private final Provider<AssetTabs> tabManagerProvider;
  private final Provider<AssetRepository> assetsManagerProvider;

  private AppInitializer_MembersInjector(Provider<LocaleManager> localeHelperProvider, Provider<ConfigLoader> configLoaderProvider,
      Provider<VersionChecker> updateHelperProvider, Provider<ConnectionManager> connectionManagerProvider,
      Provider<ProfileManager> authManagerProvider, Provider<AssetTabs> tabManagerProvider, Provider<AssetRepository> assetsManagerProvider) {
    this.localeHelperProvider = localeHelperProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.updateHelperProvider = updateHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.tabManagerProvider = tabManagerProvider;
    this.assetsManagerProvider = assetsManagerProvider;
  }

  public static MembersInjector<AppInitializer> create(Provider<LocaleManager> localeHelperProvider, Provider<ConfigLoader> configLoaderProvider,
      Provider<VersionChecker> updateHelperProvider, Provider<ConnectionManager> connectionManagerProvider,
      Provider<ProfileManager> authManagerProvider, Provider<AssetTabs> tabManagerProvider, Provider<AssetRepository> assetsManagerProvider) {
    return new AppInitializer_MembersInjector(localeHelperProvider, configLoaderProvider, updateHelperProvider, connectionManagerProvider,
        authManagerProvider, tabManagerProvider, assetsManagerProvider);
  }

  @Override
  public void injectMembers(AppInitializer instance) {
    instance.localeHelper = localeHelperProvider.get();
    instance.configLoader = configLoaderProvider.get();
    instance.updateHelper = updateHelperProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.tabManager = tabManagerProvider.get();
    instance.assetsManager = assetsManagerProvider.get();
  }
}
