package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.session.ServerTimeSync;

/**
 * Sets only serverClock on a ProfileFragment, from a ServerTimeSync provider. The provider is read
 * again for every injected instance.
 */
public final class ProfileFragmentInjector implements b.b_2<ProfileFragment> {
  private final javax.a.a_2<ServerTimeSync> profileManagerProvider;

  public ProfileFragmentInjector(
      javax.a.a_2<ServerTimeSync> profileManagerProvider) {  
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  public static b.b_2<ProfileFragment> create(
      javax.a.a_2<ServerTimeSync> profileManagerProvider) {  
      return new ProfileFragmentInjector(profileManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {  
    injectFragment(instance);
  }

  public void injectFragment(ProfileFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serverClock = profileManagerProvider.get();
  }
}
