/*
 * Sets the single chatModel field of a ZendeskChatActivityPresenter from a ChatManager provider.
 * The provider is fixed at construction, either directly or through createFactory.
 */
package com.solritra.androidbinomo.modules.support;

import dagger.MembersInjector;

import com.solritra.androidbinomo.session.ChatManager;

import javax.inject.Provider;

public final class ZendeskChatActivityPresenterInjector implements MembersInjector {
    /**
     * Always true, so the constructor's null check never throws.
     */
    private static final boolean assertionsOff;
    private final Provider<ChatManager> chatProvider;

    static {
        assertionsOff = true;
    }

    public ZendeskChatActivityPresenterInjector(Provider<ChatManager> chatProvider) {
        if (!assertionsOff && chatProvider == null) {
            throw new AssertionError();
        } else {
            this.chatProvider = chatProvider;
        }
    }

    @Override
    public void injectMembers(Object presenter) {
        injectPresenter((ZendeskChatActivityPresenter) presenter);
    }

    public static MembersInjector<ZendeskChatActivityPresenter> createFactory(Provider<ChatManager> chatProvider) {
        return new ZendeskChatActivityPresenterInjector(chatProvider);
    }

    /**
     * Rejects a null presenter with NullPointerException. Otherwise it calls chatProvider.get()
     * once per injection and assigns the result.
     */
    public void injectPresenter(ZendeskChatActivityPresenter presenter) {
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            presenter.chatModel = chatProvider.get();
        }
    }
}
