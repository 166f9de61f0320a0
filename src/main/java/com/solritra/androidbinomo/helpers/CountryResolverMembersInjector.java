/*
 * Sets the translationHelper field of a LocaleManager from a TranslationHelper provider, the
 * field-injection step that runs after the object is constructed.
 */
package com.solritra.androidbinomo.helpers;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CountryResolverMembersInjector implements MembersInjector {

    private final Provider<TranslationHelper> translationHelperProvider;

    @Override
    public void injectMembers(Object targetInstance) {
        inject((LocaleManager) targetInstance);
    }

    public CountryResolverMembersInjector(Provider<TranslationHelper> translationHelperProvider) {
        assert translationHelperProvider != null;
        this.translationHelperProvider = translationHelperProvider;
    }

    public static MembersInjector<LocaleManager> create(
            Provider<TranslationHelper> translationHelperProvider) {
        return new CountryResolverMembersInjector(translationHelperProvider);
    }

    /**
     * A null target throws NullPointerException. Each call asks the provider again, so the field
     * receives whatever instance the provider returns at that moment.
     */
    public void inject(LocaleManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.translationHelper = translationHelperProvider.get();
    }
}
