/*
 * Sets the balanceStorage field of a BalanceSpinnerController to a BalanceTracker from the
 * provider held since construction. injectMembers, the Dagger MembersInjector entry point,
 * forwards to injectController.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import com.solritra.androidbinomo.helpers.BalanceTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BalanceSpinnerControllerInjector implements MembersInjector<BalanceSpinnerController> {
    private static final boolean assertionsDisabled = true;
    private final Provider<BalanceTracker> numberFormatterProvider;

    public BalanceSpinnerControllerInjector(Provider<BalanceTracker> numberFormatterProvider) {
        // The constant flag short-circuits this check, so a null provider is accepted here and
        // surfaces as a NullPointerException on the first injection instead.
        if (!assertionsDisabled && numberFormatterProvider == null) {
            throw new AssertionError();
        }
        this.numberFormatterProvider = numberFormatterProvider;
    }

    public static MembersInjector<BalanceSpinnerController> create(Provider<BalanceTracker> numberFormatterProvider) {
        return new BalanceSpinnerControllerInjector(numberFormatterProvider);
    }

    @Override
    public void injectMembers(BalanceSpinnerController instance) {
        injectController(instance);
    }

    public void injectController(BalanceSpinnerController controller) {
        // A null controller is rejected before get() is called, so the provider is never asked for
        // a BalanceTracker on a failed call.
        if (controller == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        controller.balanceStorage = numberFormatterProvider.get();
    }
}
