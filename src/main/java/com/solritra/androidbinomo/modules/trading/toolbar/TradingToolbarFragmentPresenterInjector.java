/*
 * Fills eleven dependency fields of a TradingToolbarFragmentPresenter, from Context through
 * AssetTabs, each from its own Provider captured at construction. The constructor and create take
 * the providers in one fixed positional order, and injectPresenter assigns them in that same
 * order. injectMembers, the method Dagger's MembersInjector interface defines, forwards to
 * injectPresenter, which performs every assignment. Nothing is read from the presenter, so each
 * call overwrites all eleven fields.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.content.Context;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.session.ChatManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.OptionManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.session.TutorialManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TradingToolbarFragmentPresenterInjector implements MembersInjector<TradingToolbarFragmentPresenter> {
    /**
     * Held at true, so every guard in the constructor is false and none of the eleven null checks
     * throws; a null provider is stored and fails only when injectPresenter calls get() on it.
     */
    private static final boolean assertionsDisabled = true;
    private final Provider<Context> contextProvider;
    /**
     * A provider's type, not its name, decides what it supplies: this one yields the
     * ServerTimeSync assigned to presenter.resourceProvider, and the others map the same way by
     * type.
     */
    private final Provider<ServerTimeSync> resourceProviderProvider;
    private final Provider<ProfileManager> sessionProvider;
    private final Provider<ApiService> apiClientProvider;
    private final Provider<AccountManager> balanceProviderProvider;
    private final Provider<OptionManager> expirationManagerProvider;
    private final Provider<ConfigLoader> currencyManagerProvider;
    private final Provider<DealStatsTracker> tradeSessionProvider;
    private final Provider<ChatManager> priceEventsProvider;
    private final Provider<TutorialManager> tutorialManagerProvider;
    private final Provider<AssetTabs> assetsManagerProvider;

    /**
     * All eleven Provider type arguments differ, so passing arguments in the wrong order fails to
     * compile rather than quietly swapping dependencies.
     */
    public TradingToolbarFragmentPresenterInjector(Provider<Context> contextProvider, Provider<ServerTimeSync> resourceProviderProvider, Provider<ProfileManager> sessionProvider, Provider<ApiService> apiClientProvider, Provider<AccountManager> balanceProviderProvider, Provider<OptionManager> expirationManagerProvider, Provider<ConfigLoader> currencyManagerProvider, Provider<DealStatsTracker> tradeSessionProvider, Provider<ChatManager> priceEventsProvider, Provider<TutorialManager> tutorialManagerProvider, Provider<AssetTabs> assetsManagerProvider) {
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsDisabled && resourceProviderProvider == null) {
            throw new AssertionError();
        }
        this.resourceProviderProvider = resourceProviderProvider;
        if (!assertionsDisabled && sessionProvider == null) {
            throw new AssertionError();
        }
        this.sessionProvider = sessionProvider;
        if (!assertionsDisabled && apiClientProvider == null) {
            throw new AssertionError();
        }
        this.apiClientProvider = apiClientProvider;
        if (!assertionsDisabled && balanceProviderProvider == null) {
            throw new AssertionError();
        }
        this.balanceProviderProvider = balanceProviderProvider;
        if (!assertionsDisabled && expirationManagerProvider == null) {
            throw new AssertionError();
        }
        this.expirationManagerProvider = expirationManagerProvider;
        if (!assertionsDisabled && currencyManagerProvider == null) {
            throw new AssertionError();
        }
        this.currencyManagerProvider = currencyManagerProvider;
        if (!assertionsDisabled && tradeSessionProvider == null) {
            throw new AssertionError();
        }
        this.tradeSessionProvider = tradeSessionProvider;
        if (!assertionsDisabled && priceEventsProvider == null) {
            throw new AssertionError();
        }
        this.priceEventsProvider = priceEventsProvider;
        if (!assertionsDisabled && tutorialManagerProvider == null) {
            throw new AssertionError();
        }
        this.tutorialManagerProvider = tutorialManagerProvider;
        if (!assertionsDisabled && assetsManagerProvider == null) {
            throw new AssertionError();
        }
        this.assetsManagerProvider = assetsManagerProvider;
    }

    /**
     * Static factory equivalent to the constructor, returned under the interface type so callers
     * depend only on MembersInjector.
     */
    public static MembersInjector<TradingToolbarFragmentPresenter> create(Provider<Context> contextProvider, Provider<ServerTimeSync> resourceProviderProvider, Provider<ProfileManager> sessionProvider, Provider<ApiService> apiClientProvider, Provider<AccountManager> balanceProviderProvider, Provider<OptionManager> expirationManagerProvider, Provider<ConfigLoader> currencyManagerProvider, Provider<DealStatsTracker> tradeSessionProvider, Provider<ChatManager> priceEventsProvider, Provider<TutorialManager> tutorialManagerProvider, Provider<AssetTabs> assetsManagerProvider) {
        return new TradingToolbarFragmentPresenterInjector(contextProvider, resourceProviderProvider, sessionProvider, apiClientProvider, balanceProviderProvider, expirationManagerProvider, currencyManagerProvider, tradeSessionProvider, priceEventsProvider, tutorialManagerProvider, assetsManagerProvider);
    }

    @Override
    public void injectMembers(TradingToolbarFragmentPresenter instance) {
        // A one-line delegate, so the interface method and the named injectPresenter share a
        // single code path.
        injectPresenter(instance);
    }

    /**
     * A null presenter raises NullPointerException before any field is touched. Every field gets
     * its own provider.get() call, so whether the presenter shares instances with other classes
     * depends on each provider's scope. The presenter calls this at the start of onCreate(Bundle), before
     * registering its listeners, because listener registration dereferences these fields.
     */
    public void injectPresenter(TradingToolbarFragmentPresenter presenter) {
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If one provider's get() throws, the fields above it are already set and those below keep
        // their old values, leaving the presenter partly injected.
        presenter.context = contextProvider.get();
        presenter.resourceProvider = resourceProviderProvider.get();
        presenter.sessionManager = sessionProvider.get();
        presenter.apiClient = apiClientProvider.get();
        presenter.balanceProvider = balanceProviderProvider.get();
        presenter.expirationManager = expirationManagerProvider.get();
        presenter.currencyManager = currencyManagerProvider.get();
        presenter.tradeSession = tradeSessionProvider.get();
        presenter.priceEvents = priceEventsProvider.get();
        presenter.tutorialManager = tutorialManagerProvider.get();
        // assetsManager has the same AssetTabs type that AssetsSpinnerControllerInjector gives its
        // controller; whether both get one object depends on how their providers are bound.
        presenter.assetsManager = assetsManagerProvider.get();
    }
}
