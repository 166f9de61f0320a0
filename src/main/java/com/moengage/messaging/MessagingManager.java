/*
 * Lazily created singleton that reflectively loads an optional messaging handler once, in its
 * constructor, and exposes it only while configuration reports messaging enabled; getHandler
 * returns null otherwise or when loading failed.
 */
package com.moengage.messaging;

import android.content.Context;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.Logger;

import org.json.JSONObject;

public class MessagingManager {

    public interface MessagingHandler {
        void handleNotification(Context context, JSONObject payload);

        void setPushEnabled(Context context, boolean enable);

        void syncMessages(Context context);
    }

    private static MessagingManager instance;

    private MessagingManager() {
        loadHandler();
    }

    public static MessagingManager getInstance() {
        if (instance == null) {
            instance = new MessagingManager();
        }
        return instance;
    }

    /**
     * Stays null when loadHandler fails; field initializers run before the constructor body, so
     * this assignment does not overwrite the loaded handler.
     */
    private MessagingHandler handler = null;

    // The messaging module is optional; its handler is loaded reflectively when present.
    private void loadHandler() {
        try {
            Class<?> handlerClass = Class.forName("com.moengage.addon.messaging.a");
            handler = (MessagingHandler) handlerClass.newInstance();
            Logger.verbose("MoEMessagingManager:loadHandler Messaging module Enabled");
        } catch (Exception e) {
            // Any failure, such as the class being absent or not implementing MessagingHandler, is
            // logged and leaves handler null.
            Logger.error("MoEMessagingManager : loadHandler : did not find supported module: " + e.getMessage());
        }
    }

    public MessagingHandler getHandler(Context context) {
        if (ConfigurationProvider.getInstance(context).isMessagingEnabled())
            return handler;
        return null;
    }

}
