// Stand-in for the MoEngage SDK's push helper (not served here): a message sync goes to the messaging module's handler, when one is loaded.
package com.moe.pushlibrary;

import android.content.Context;

import com.moengage.messaging.MessagingManager;

public final class PushHelper {

    private static PushHelper instance;
    private final Context context;

    private PushHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushHelper(context);
        }
        return instance;
    }

    public void syncMessages() {
        MessagingManager.MessagingHandler handler = MessagingManager.getInstance().getHandler(context);
        if (handler != null) {
            handler.syncMessages(context);
        }
    }
}
