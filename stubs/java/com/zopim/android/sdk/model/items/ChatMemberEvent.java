// Stand-in for the Zendesk (Zopim) chat SDK's member joined/left row (not served here).
package com.zopim.android.sdk.model.items;

public class ChatMemberEvent extends RowItem {

    public ChatMemberEvent(String message) {
        super(Type.MEMBER_EVENT, message);
    }
}
