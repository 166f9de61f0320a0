package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatManagerFactory implements Factory<ChatManager> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Context> contextProvider;

  private ChatManagerFactory(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatManager get() {
    return new ChatManager(preferencesProvider.get(), contextProvider.get());
  }

  public static Factory<ChatManager> create(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new ChatManagerFactory(preferencesProvider, contextProvider);
  }
}
