// Stand-in for the Zendesk (Zopim) chat SDK's chat session (not served here): the chat log is kept in memory, the visitor's messages are added to it with their state, and no agent ever answers; rows from the service's side come only through receive.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.items.RowItem;
import com.zopim.android.sdk.model.items.VisitorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatApi {

    /**
     * Told of the whole chat log each time it changes.
     */
    public interface ChatLogObserver {
        void onChatLogUpdated(List<RowItem> items);
    }

    private final String accountKey;
    private final List<RowItem> log = new ArrayList<>();
    private final List<ChatLogObserver> observers = new CopyOnWriteArrayList<>();
    private boolean ended;

    ChatApi(String accountKey) {
        this.accountKey = accountKey;
    }

    /**
     * Adds the visitor's message to the log; after endChat it is added as failed.
     */
    public void send(String message) {
        receive(new VisitorMessage(message, ended || accountKey == null));
    }

    /**
     * Entry point for the chat service's side (an agent, or a test acting as one): adds a row to
     * the log.
     */
    public void receive(RowItem item) {
        List<RowItem> items;
        synchronized (this) {
            log.add(item);
            items = new ArrayList<>(log);
        }
        for (ChatLogObserver observer : observers) {
            observer.onChatLogUpdated(items);
        }
    }

    public synchronized List<RowItem> getChatLog() {
        return new ArrayList<>(log);
    }

    public void addChatLogObserver(ChatLogObserver observer) {
        observers.add(observer);
    }

    public void removeChatLogObserver(ChatLogObserver observer) {
        observers.remove(observer);
    }

    public synchronized void endChat() {
        ended = true;
    }

    public synchronized boolean hasEnded() {
        return ended;
    }
}
