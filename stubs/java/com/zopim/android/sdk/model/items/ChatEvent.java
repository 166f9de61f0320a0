// Stand-in for the Zendesk (Zopim) chat SDK's chat event row (not served here).
package com.zopim.android.sdk.model.items;

public class ChatEvent extends RowItem {

    public ChatEvent(String message) {
        super(Type.CHAT_EVENT, message);
    }
}
