/*
 * Fills the package-visible dealStore field of a BalanceTracker with a DealBuffer taken from a
 * provider. The provider is called once per injection.
 */
package com.solritra.androidbinomo.helpers;

import com.solritra.androidbinomo.session.DealBuffer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BalanceTrackerMembersInjector implements MembersInjector {

    private final Provider<DealBuffer> dealStoreProvider;

    @Override
    public void injectMembers(Object targetInstance) {
        inject((BalanceTracker) targetInstance);
    }

    public BalanceTrackerMembersInjector(Provider<DealBuffer> dealStoreProvider) {
        assert dealStoreProvider != null;
        this.dealStoreProvider = dealStoreProvider;
    }

    public static MembersInjector<BalanceTracker> create(
            Provider<DealBuffer> dealStoreProvider) {
        return new BalanceTrackerMembersInjector(dealStoreProvider);
    }

    /**
     * Throws NullPointerException for a null target before touching the field. injectMembers
     * reaches here through a cast, so any other type throws ClassCastException.
     */
    public void inject(BalanceTracker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dealStore = dealStoreProvider.get();
    }
}
