// Stand-in for the Zendesk (Zopim) chat SDK's session starter (not served here): gives the running chat, or a new one once it has ended.
package com.zopim.android.sdk.api;

import android.app.Activity;

public final class ZopimChatApi {

    private static ChatApi chat;

    public static synchronized ChatApi start(Activity activity) {
        if (chat == null || chat.hasEnded()) {
            chat = new ChatApi(ZopimChat.getAccountKey());
        }
        return chat;
    }
}
