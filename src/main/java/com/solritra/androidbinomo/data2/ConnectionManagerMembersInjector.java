/*
 * Dagger members injector that sets ConnectionManager's three package-private fields, appSocket,
 * phoenix and session, from their providers.
 */
package com.solritra.androidbinomo.data2;

import dagger.MembersInjector;

import com.solritra.androidbinomo.websocket.WebSocketManager;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.ProfileManager;

import javax.inject.Provider;

public final class ConnectionManagerMembersInjector
    implements MembersInjector<ConnectionManager> {
  private final Provider<WebSocketManager> appSocketProvider;
  private final Provider<PhoenixService> phoenixProvider;
  private final Provider<ProfileManager> sessionProvider;

  public ConnectionManagerMembersInjector(
      Provider<WebSocketManager> appSocketProvider,
      Provider<PhoenixService> phoenixProvider,
      Provider<ProfileManager> sessionProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert appSocketProvider != null;
    this.appSocketProvider = appSocketProvider;
    assert phoenixProvider != null;
    this.phoenixProvider = phoenixProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void injectMembers(ConnectionManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider anew, so what the instance receives depends on how each
    // provider is scoped.
    instance.appSocket = appSocketProvider.get();
    instance.phoenix = phoenixProvider.get();
    instance.session = sessionProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same three providers.
   */
  public static MembersInjector<ConnectionManager> create(
      Provider<WebSocketManager> appSocketProvider,
      Provider<PhoenixService> phoenixProvider,
      Provider<ProfileManager> sessionProvider) {    return new ConnectionManagerMembersInjector(appSocketProvider, phoenixProvider, sessionProvider);
  }
}
