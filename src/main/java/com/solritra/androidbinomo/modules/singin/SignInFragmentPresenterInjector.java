/*
 * Dagger MembersInjector for SignInFragmentPresenter that fills four fields from four providers: a
 * ProfileManager into authManager, a DealStatsTracker into balanceStore, a ConfigLoader into
 * sessionStore and a ConnectionManager into eventTracker. Match providers to fields by type rather
 * than by parameter name; for example, userProvider supplies the DealStatsTracker. The constructor
 * stores the providers, and injectMembers pulls one value from each on every call.
 */
package com.solritra.androidbinomo.modules.singin;

import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInFragmentPresenterInjector
		implements MembersInjector<SignInFragmentPresenter> {
	private final Provider<ProfileManager>
			authProvider;

	private final Provider<DealStatsTracker>
			userProvider;

	private final Provider<ConfigLoader>
			analyticsProvider;

	private final Provider<com.solritra.androidbinomo.data2.ConnectionManager>
			apiProvider;

	public SignInFragmentPresenterInjector(
			Provider<ProfileManager> authProvider,

			Provider<DealStatsTracker> userProvider,

			Provider<ConfigLoader> analyticsProvider, Provider<
			com.solritra.androidbinomo.data2.ConnectionManager> apiProvider) {
		// Each assert guards one provider, and only when assertions are enabled.
		assert authProvider != null;
		this.authProvider = authProvider;
		assert userProvider != null;
		this.userProvider = userProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
	}

	public static MembersInjector<SignInFragmentPresenter> create(
			Provider<ProfileManager> authProvider,

			Provider<DealStatsTracker> userProvider,

			Provider<ConfigLoader> analyticsProvider, Provider<
			com.solritra.androidbinomo.data2.ConnectionManager> apiProvider) {
		return new SignInFragmentPresenterInjector(
				authProvider, userProvider, analyticsProvider, apiProvider);
	}

	@Override
	public void injectMembers(SignInFragmentPresenter instance) {
		// A null instance is rejected before any provider is touched, so no get() call runs for
		// it.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.authManager = authProvider.get();
		instance.balanceStore = userProvider.get();
		instance.sessionStore = analyticsProvider.get();
		instance.eventTracker = apiProvider.get();
	}
}
