/*
 * Dagger MembersInjector that sets the authApi field of a PasswordRecoveryFragmentPresenter to an
 * ApiService from the held provider; create just wraps the constructor.
 */
package com.solritra.androidbinomo.modules.singin;

import com.solritra.androidbinomo.data.feed.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordRecoveryFragmentPresenterInjector
		implements MembersInjector<PasswordRecoveryFragmentPresenter> {
	private final Provider<ApiService>
			factory;

	public PasswordRecoveryFragmentPresenterInjector(
			Provider<ApiService> factory) {
		// The assert only runs with assertions enabled; otherwise a null provider is stored and
		// fails later in injectMembers.
		assert factory != null;
		this.factory = factory;
	}

	public static MembersInjector<PasswordRecoveryFragmentPresenter> create(
			Provider<ApiService> factory) {
		return new PasswordRecoveryFragmentPresenterInjector(factory);
	}

	@Override
	public void injectMembers(PasswordRecoveryFragmentPresenter instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.authApi = factory.get();
	}
}
