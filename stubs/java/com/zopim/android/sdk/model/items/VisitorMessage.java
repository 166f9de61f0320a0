// Stand-in for the Zendesk (Zopim) chat SDK's visitor message row (not served here).
package com.zopim.android.sdk.model.items;

public class VisitorMessage extends RowItem {

    private final boolean failed;

    public VisitorMessage(String message, boolean failed) {
        super(Type.VISITOR_MESSAGE, message);
        this.failed = failed;
    }

    /**
     * True when the message could not be sent: the chat had ended, or ZopimChat.init was never called.
     */
    public boolean isFailed() {
        return failed;
    }
}
