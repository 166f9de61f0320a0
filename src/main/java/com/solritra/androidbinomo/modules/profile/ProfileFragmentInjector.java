/*
 * Dagger members injector that writes a value from its ServerTimeSync provider into the
 * serverClock field of a ProfileFragment each time injectMembers or injectFragment is called.
 */
package com.solritra.androidbinomo.modules.profile;

import com.solritra.androidbinomo.session.ServerTimeSync;

public final class ProfileFragmentInjector implements dagger.MembersInjector<ProfileFragment> {
  private final javax.inject.Provider<ServerTimeSync> profileManagerProvider;

  public ProfileFragmentInjector(
      javax.inject.Provider<ServerTimeSync> profileManagerProvider) {  
    // A Java assert is checked only when the JVM runs with assertions enabled.
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  public static dagger.MembersInjector<ProfileFragment> create(
      javax.inject.Provider<ServerTimeSync> profileManagerProvider) {  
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
    // get() is called once per injection, so whether fragments share one ServerTimeSync depends on
    // how the provider is scoped.
    instance.serverClock = profileManagerProvider.get();
  }
}
