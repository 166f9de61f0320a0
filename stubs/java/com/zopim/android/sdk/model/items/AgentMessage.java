// Stand-in for the Zendesk (Zopim) chat SDK's agent message row (not served here); no agent exists, so none is ever made.
package com.zopim.android.sdk.model.items;

public class AgentMessage extends RowItem {

    private final String avatarUri;

    public AgentMessage(String message, String avatarUri) {
        super(Type.AGENT_MESSAGE, message);
        this.avatarUri = avatarUri;
    }

    public String getAvatarUri() {
        return avatarUri;
    }
}
