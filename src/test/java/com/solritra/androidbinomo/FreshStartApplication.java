package com.solritra.androidbinomo;

import com.eltenix.core.logic.SdkController;
import com.solritra.androidbinomo.common.analytics.Analytics;
import com.zopim.android.sdk.api.ZopimChatApi;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * MainApplication as Android starts it, in a new process: the process-wide registries that the
 * earlier tests of this JVM filled (the analytics listeners, the push SDK's listeners, the chat
 * SDK's chat, the analytics SDK's controller) start empty. Left filled, every event of a later test
 * also reached the trackers and callbacks of every earlier app, and the analytics SDK of the first
 * app kept every later app's events, unsent, in one growing store that it rewrote on the main
 * thread at each resume and send.
 */
public class FreshStartApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            ((Collection<?>) field(Analytics.class, "listeners").get(null)).clear();
            ((Collection<?>) field(com.moengage.c.PushTokenCallbacks.class, "listeners").get(com.moengage.c.PushTokenCallbacks.getInstance())).clear();
            ((Collection<?>) field(com.moengage.pushbase.push.PushCallbacks.class, "listeners").get(com.moengage.pushbase.push.PushCallbacks.getInstance())).clear();
            field(ZopimChatApi.class, "chat").set(null, null);
            field(SdkController.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
