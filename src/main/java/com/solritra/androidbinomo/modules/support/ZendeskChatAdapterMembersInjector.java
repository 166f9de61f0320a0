/*
 * Fills three dependency fields of a ZendeskChatAdapter from Dagger providers. The static create
 * factory builds the injector from the three providers. injectMembers, the MembersInjector entry
 * point, forwards to injectAdapter, which asks each provider for a value at call time and writes
 * it into the adapter's fields.
 */
package com.solritra.androidbinomo.modules.support;

import com.solritra.androidbinomo.session.AvatarManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ResponseCache;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ZendeskChatAdapterMembersInjector implements MembersInjector<ZendeskChatAdapter> {
  private final Provider<AvatarManager> avatarManagerProvider;

  private final Provider<ResponseCache> responseCacheProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  public ZendeskChatAdapterMembersInjector(
      Provider<AvatarManager> avatarManagerProvider,
      Provider<ResponseCache> responseCacheProvider,
      Provider<ProfileManager> profileManagerProvider) {
    // Assertions only run when the JVM enables them, so without them a null provider is stored
    // here and only fails when injectAdapter calls get on it.
    assert avatarManagerProvider != null;
    this.avatarManagerProvider = avatarManagerProvider;
    assert responseCacheProvider != null;
    this.responseCacheProvider = responseCacheProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  public static MembersInjector<ZendeskChatAdapter> create(
      Provider<AvatarManager> avatarManagerProvider,
      Provider<ResponseCache> responseCacheProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new ZendeskChatAdapterMembersInjector(
        avatarManagerProvider, responseCacheProvider, profileManagerProvider);
  }

  @Override
  public void injectMembers(ZendeskChatAdapter instance) {
    injectAdapter(instance);
  }

  public void injectAdapter(ZendeskChatAdapter instance) {
    // Rejecting null up front gives a clear message before any field write is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether two adapters share an instance depends on each
    // provider's scope.
    instance.visitorAvatarLoader = avatarManagerProvider.get();
    instance.agentAvatarLoader = responseCacheProvider.get();
    instance.profileStore = profileManagerProvider.get();
  }
}
