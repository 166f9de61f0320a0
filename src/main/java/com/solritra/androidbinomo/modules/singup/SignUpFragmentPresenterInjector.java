/*
 * Fills the dependency fields of a SignUpFragmentPresenter from seven Providers that the injector
 * holds. The providers are fixed once, by the constructor or by createFactory. Each later call to
 * injectMembers or injectPresenter calls get() on every provider and writes the result into a
 * presenter field. Provider and presenter field names do not line up: configProvider yields the
 * ProfileManager stored in authApi, accountProvider the ConfigLoader stored in profileStore,
 * sessionProvider the DealStatsTracker stored in balanceStore, and repositoryProvider the
 * ConnectionManager stored in preferenceStore.
 */
package com.solritra.androidbinomo.modules.singup;

import dagger.MembersInjector;

import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.helpers.InstallTracker;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.ProfileManager;

import javax.inject.Provider;

public final class SignUpFragmentPresenterInjector implements MembersInjector {
    /**
     * Set to true in the static block. Every `!assertionsOff && x == null` test in the constructor
     * is therefore false, and each provider is stored exactly as passed, null or not.
     */
    private static final boolean assertionsOff;
    private final Provider<ConfigLoader> accountProvider;

    private final Provider<ProfileManager> configProvider;

    private final Provider<ConnectionManager> repositoryProvider;

    private final Provider<ApiService> apiProvider;

    private final Provider<InstallTracker> trackerProvider;

    private final Provider<DealStatsTracker> sessionProvider;

    private final Provider<LocaleManager> resourceProvider;

    static {
        assertionsOff = true;
    }

    /**
     * Takes the providers in a different order from the field declarations. All seven generic
     * types differ, so passing arguments in the wrong order is caught at compile time.
     */
    public SignUpFragmentPresenterInjector(Provider<ProfileManager> configProvider, Provider<ApiService> apiProvider,
                                           Provider<InstallTracker> trackerProvider,
                                           Provider<DealStatsTracker> sessionProvider,
                                           Provider<LocaleManager> resourceProvider,
                                           Provider<ConfigLoader> accountProvider,
                                           Provider<ConnectionManager> repositoryProvider) {
        if (!assertionsOff && configProvider == null) {
            throw new AssertionError();
        } else {
            this.configProvider = configProvider;
            if (!assertionsOff && apiProvider == null) {
                throw new AssertionError();
            } else {
                this.apiProvider = apiProvider;
                if (!assertionsOff && trackerProvider == null) {
                    throw new AssertionError();
                } else {
                    this.trackerProvider = trackerProvider;
                    if (!assertionsOff && sessionProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.sessionProvider = sessionProvider;
                        if (!assertionsOff && resourceProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.resourceProvider = resourceProvider;
                            if (!assertionsOff && accountProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.accountProvider = accountProvider;
                                if (!assertionsOff && repositoryProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.repositoryProvider = repositoryProvider;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void injectMembers(Object presenter) {
        injectPresenter((SignUpFragmentPresenter) presenter);
    }

    /**
     * Only wraps the constructor and passes the seven providers through in the same order.
     */
    public static MembersInjector<SignUpFragmentPresenter> createFactory(Provider<ProfileManager> configProvider,
                                                                         Provider<ApiService> apiProvider,
                                                                         Provider<InstallTracker> trackerProvider,
                                                                         Provider<DealStatsTracker> sessionProvider,
                                                                         Provider<LocaleManager> resourceProvider,
                                                                         Provider<ConfigLoader> accountProvider,
                                                                         Provider<ConnectionManager> repositoryProvider) {
        return new SignUpFragmentPresenterInjector(configProvider, apiProvider, trackerProvider, sessionProvider, resourceProvider, accountProvider, repositoryProvider);
    }

    /**
     * A null presenter is rejected before any provider is touched, so no field is left half-set.
     * Otherwise each get() runs once per call, in the order of the assignments below.
     */
    public void injectPresenter(SignUpFragmentPresenter presenter) {
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            presenter.authApi = configProvider.get();
            presenter.restApi = apiProvider.get();
            presenter.installTracker = trackerProvider.get();
            presenter.balanceStore = sessionProvider.get();
            presenter.localeProvider = resourceProvider.get();
            presenter.profileStore = accountProvider.get();
            presenter.preferenceStore = repositoryProvider.get();
        }
    }
}
