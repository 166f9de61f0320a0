/*
 * Writes three dependencies into a SplashScreenActivityPresenter: appProvider supplies the
 * AppInitializer stored in core, configProvider the ProfileManager stored in authManager, and
 * repositoryProvider the ConnectionManager stored in connectionManager. The providers are fixed at
 * construction, either directly or through createFactory. Each injection calls get() on all three.
 */
package com.solritra.androidbinomo.modules.splash;

import dagger.MembersInjector;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.startup.AppInitializer;

import javax.inject.Provider;

public final class SplashScreenActivityPresenterInjector implements MembersInjector {
    /**
     * Always true, so the constructor's null checks never throw and each provider is stored as
     * given.
     */
    private static final boolean assertionsOff;
    private final Provider<AppInitializer> appProvider;

    private final Provider<ProfileManager> configProvider;

    private final Provider<ConnectionManager> repositoryProvider;

    static {
        assertionsOff = true;
    }

    public SplashScreenActivityPresenterInjector(Provider<AppInitializer> appProvider, Provider<ProfileManager> configProvider,
                                                 Provider<ConnectionManager> repositoryProvider) {
        if (!assertionsOff && appProvider == null) {
            throw new AssertionError();
        } else {
            this.appProvider = appProvider;
            if (!assertionsOff && configProvider == null) {
                throw new AssertionError();
            } else {
                this.configProvider = configProvider;
                if (!assertionsOff && repositoryProvider == null) {
                    throw new AssertionError();
                } else {
                    this.repositoryProvider = repositoryProvider;
                }
            }
        }
    }

    @Override
    public void injectMembers(Object presenter) {
        injectPresenter((SplashScreenActivityPresenter) presenter);
    }

    public static MembersInjector<SplashScreenActivityPresenter> createFactory(Provider<AppInitializer> appProvider,
                                                                               Provider<ProfileManager> configProvider,
                                                                               Provider<ConnectionManager> repositoryProvider) {
        return new SplashScreenActivityPresenterInjector(appProvider, configProvider, repositoryProvider);
    }

    /**
     * A null presenter throws NullPointerException before any provider is called. Otherwise the
     * fields are set in the order core, authManager, connectionManager.
     */
    public void injectPresenter(SplashScreenActivityPresenter presenter) {
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            presenter.core = appProvider.get();
            presenter.authManager = configProvider.get();
            presenter.connectionManager = repositoryProvider.get();
        }
    }
}
