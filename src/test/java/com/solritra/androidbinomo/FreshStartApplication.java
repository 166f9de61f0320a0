package com.solritra.androidbinomo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.solritra.androidbinomo.common.analytics.Analytics;
import com.zopim.android.sdk.api.ZopimChatApi;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * MainApplication as Android starts it in a new process. A device grants the manifest's INTERNET
 * permission at install, Robolectric does not; and the process-wide registries that the earlier
 * tests of this JVM filled (the analytics listeners, the push SDK's listeners, the chat SDK's chat)
 * start empty, as in a new process.
 */
public class FreshStartApplication extends MainApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        try {
            ((Collection<?>) get(Analytics.class, null, "listeners")).clear();
            ((Collection<?>) get(com.moengage.c.b_2.class, com.moengage.c.b_2.a(), "listeners")).clear();
            ((Collection<?>) get(com.moengage.pushbase.push.b_2.class, com.moengage.pushbase.push.b_2.a(), "listeners")).clear();
            set(ZopimChatApi.class, null, "chat", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
