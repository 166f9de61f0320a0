/*
 * Fills the authManager field of a PasswordRecoveryFragment with a ProfileManager taken from the
 * held provider, acting as a Dagger MembersInjector; create is a static factory equal to calling
 * the constructor.
 */
package com.solritra.androidbinomo.modules.singin;

import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordRecoveryFragmentInjector
		implements MembersInjector<PasswordRecoveryFragment> {
	private final Provider<ProfileManager>
			presenterProvider;

	public PasswordRecoveryFragmentInjector(Provider<ProfileManager>
			presenterProvider) {
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<PasswordRecoveryFragment> create(
			Provider<ProfileManager> presenterProvider) {
		return new PasswordRecoveryFragmentInjector(presenterProvider);
	}

	@Override
	public void injectMembers(PasswordRecoveryFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each call asks the provider again, so whether fragments share one ProfileManager depends
		// on the provider's scope.
		instance.authManager = presenterProvider.get();
	}
}
