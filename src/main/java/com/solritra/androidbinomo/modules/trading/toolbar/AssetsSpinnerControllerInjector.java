/*
 * Sets the tabManager field of an AssetsSpinnerController to an AssetTabs taken from the provider
 * held since construction. It implements Dagger's MembersInjector, and injectMembers forwards to
 * injectController.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import com.solritra.androidbinomo.session.AssetTabs;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AssetsSpinnerControllerInjector implements MembersInjector<AssetsSpinnerController> {
    /**
     * The flag is fixed at true, so the guard below never throws and a null provider is stored; it
     * fails only when get() is called.
     */
    private static final boolean assertionsDisabled = true;
    private final Provider<AssetTabs> assetsManagerProvider;

    public AssetsSpinnerControllerInjector(Provider<AssetTabs> assetsManagerProvider) {
        if (!assertionsDisabled && assetsManagerProvider == null) {
            throw new AssertionError();
        }
        this.assetsManagerProvider = assetsManagerProvider;
    }

    public static MembersInjector<AssetsSpinnerController> create(Provider<AssetTabs> assetsManagerProvider) {
        return new AssetsSpinnerControllerInjector(assetsManagerProvider);
    }

    @Override
    public void injectMembers(AssetsSpinnerController instance) {
        injectController(instance);
    }

    public void injectController(AssetsSpinnerController controller) {
        if (controller == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get() once, so whether controllers share one AssetTabs depends on
        // the provider's scope.
        controller.tabManager = assetsManagerProvider.get();
    }
}
