// Stand-in for the Zendesk (Zopim) chat SDK's chat log row (not served here).
package com.zopim.android.sdk.model.items;

public abstract class RowItem {

    public enum Type {
        AGENT_MESSAGE,
        VISITOR_MESSAGE,
        MEMBER_EVENT,
        CHAT_EVENT
    }

    private final Type type;
    private final String message;
    private final long timestamp;

    RowItem(Type type, String message) {
        this.type = type;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Epoch milliseconds of the row's creation.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
