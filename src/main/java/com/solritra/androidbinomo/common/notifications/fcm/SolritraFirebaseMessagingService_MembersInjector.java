/*
 * Fills SolritraFirebaseMessagingService's preferences field from a SharedPreferences provider.
 * The field has to be set before onMessageReceived writes to it, which is why the service asks the
 * app component to inject it in onCreate.
 */
package com.solritra.androidbinomo.common.notifications.fcm;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SolritraFirebaseMessagingService_MembersInjector implements MembersInjector<SolritraFirebaseMessagingService> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SolritraFirebaseMessagingService_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    // A Java assert runs only when assertions are enabled, so otherwise a null provider is stored
    // and fails later at get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SolritraFirebaseMessagingService> create(Provider<SharedPreferences> preferencesProvider) {
    return new SolritraFirebaseMessagingService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SolritraFirebaseMessagingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, and the field is package-private, so an
    // injector in the same package can set it.
    instance.preferences = preferencesProvider.get();
  }
}
