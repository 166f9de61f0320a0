package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AssetTabs_MembersInjector implements MembersInjector<AssetTabs> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Gson> gsonProvider;

  private AssetTabs_MembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<AssetTabs> create(Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new AssetTabs_MembersInjector(preferencesProvider, gsonProvider);
  }

  @Override
  public void injectMembers(AssetTabs instance) {
    instance.preferences = preferencesProvider.get();
    instance.gson = gsonProvider.get();
  }
}
