/*
 * Produces an AuthTokenInterceptor for injection from the module and a ProfileManager provider,
 * both fixed by create. Each get first obtains a ProfileManager from its provider and hands it to
 * the module, so the interceptor is built around whatever manager the provider returns at that
 * moment.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.interceptors.AuthTokenInterceptor;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * AppModule.createApiAuthenticator, with the profile manager.
 */
public final class UserRepositoryFactory implements Factory<AuthTokenInterceptor> {
  private final AppModule module;
  private final Provider<ProfileManager> profileManagerProvider;

  private UserRepositoryFactory(AppModule module, Provider<ProfileManager> profileManagerProvider) {
    this.module = module;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public AuthTokenInterceptor get() {
    return module.createApiAuthenticator(profileManagerProvider.get());
  }

  public static Factory<AuthTokenInterceptor> create(AppModule module, Provider<ProfileManager> profileManagerProvider) {
    return new UserRepositoryFactory(module, profileManagerProvider);
  }
}
