package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.model.items.RowItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The support chat session: its state and log for the chat screen, and the count of the agent's
 * messages the user hasn't read for the badges. While the chat screen is open (paused) every
 * message counts as read. A chat idle for TIMEOUT_MILLIS while the screen watches it ends.
 * Listeners hear of changes on the main thread, after the caller's turn.
 */
public class ChatManager {

    public interface UnreadListener {
        void onUnreadChanged(int count);

        void onUnreadCleared();
    }

    public interface ChatStateListener {
        void onConnecting();

        void onConnected();

        void onItems(List<RowItem> items);

        void onDisconnected();

        void onTimeout();
    }

    static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10);
    private static final String READ_COUNT = "chat.read_agent_messages";

    private final SharedPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UnreadListener> unreadListeners = new CopyOnWriteArrayList<>();
    private final List<ChatStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private ChatApi chatApi;
    private List<RowItem> items;
    private boolean paused;
    private boolean timeoutsRegistered;

    private final ChatApi.ChatLogObserver logObserver = log -> handler.post(() -> onLog(log));

    private final Runnable timeout = () -> {
        if (chatApi != null) chatApi.endChat();
        for (ChatStateListener listener : stateListeners) listener.onTimeout();
    };

    public ChatManager(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
    }

    public void setChatApi(final ChatApi chatApi) {
        if (this.chatApi != null) this.chatApi.removeChatLogObserver(logObserver);
        this.chatApi = chatApi;
        chatApi.addChatLogObserver(logObserver);
        handler.post(() -> {
            for (ChatStateListener listener : stateListeners) listener.onConnecting();
            if (chatApi.hasEnded()) {
                for (ChatStateListener listener : stateListeners) listener.onDisconnected();
                return;
            }
            for (ChatStateListener listener : stateListeners) listener.onConnected();
            onLog(chatApi.getChatLog());
        });
    }

    public void sendMessage(String message) {
        if (chatApi != null) chatApi.send(message);
    }

    private void onLog(List<RowItem> log) {
        items = log;
        for (ChatStateListener listener : stateListeners) listener.onItems(log);
        handler.removeCallbacks(timeout);
        if (timeoutsRegistered) handler.postDelayed(timeout, TIMEOUT_MILLIS);
        if (paused) markRead();
        else notifyUnread();
    }

    private int agentMessages() {
        int count = 0;
        if (items != null) {
            for (RowItem item : items) {
                if (item.getType() == RowItem.Type.AGENT_MESSAGE) count++;
            }
        }
        return count;
    }

    private void markRead() {
        preferences.edit().putInt(READ_COUNT, agentMessages()).apply();
        for (UnreadListener listener : unreadListeners) listener.onUnreadCleared();
    }

    private void notifyUnread() {
        int unread = agentMessages() - preferences.getInt(READ_COUNT, 0);
        for (UnreadListener listener : unreadListeners) {
            if (unread > 0) listener.onUnreadChanged(unread);
            else listener.onUnreadCleared();
        }
    }

    /**
     * The chat screen is open: what it shows counts as read.
     */
    public void pause() {
        paused = true;
        markRead();
    }

    public void resume() {
        paused = false;
        notifyUnread();
    }

    public void registerTimeouts() {
        timeoutsRegistered = true;
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    public void unregisterTimeouts() {
        timeoutsRegistered = false;
        handler.removeCallbacks(timeout);
    }

    public void addStateListener(ChatStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(ChatStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * The listener is told the current count at once, as its badge starts empty.
     */
    public void addUnreadListener(UnreadListener listener) {
        unreadListeners.add(listener);
        int unread = paused ? 0 : agentMessages() - preferences.getInt(READ_COUNT, 0);
        if (unread > 0) listener.onUnreadChanged(unread);
    }

    public void removeUnreadListener(UnreadListener listener) {
        unreadListeners.remove(listener);
    }
}
