package com.solritra.androidbinomo.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.modules.singup.SignUpActivity;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.robolectric.RuntimeEnvironment;

/** Install attribution: conversion data that the AppsFlyer SDK hands to the app's listener is worked out into affiliate codes and sent to the server. */
public class InstallTrackerTest extends AppTestBase {

    @Test
    public void conversionDataIsSentWithWorkedOutCodes() throws Throwable {
        start();
        waitForScreen(SignUpActivity.class);
        JsonObject install = conversion("media_source", "googleadwords_int", "campaign", "Spring_Sale", "af_status", "Non-organic",
                "clickid", "click-1", "af_siteid", "site-1", "af_sub3", "t-1");

        assertEquals("f20f4208eb1a", str(install, "a"));
        assertEquals("spring_sale", str(install, "ac"));
        assertEquals("click-1", str(install, "click_id"));
        assertEquals("site-1", str(install, "site_id"));
        assertEquals("t-1", str(install, "t"));
        assertNotNull(str(install, "appsflyer_id"));
        assertEquals(str(install, "device_id"), str(install, "appsflyer_id"));
        assertNotNull(str(install, "eltenix_id"));
    }

    /** Each conversion stands for a new install (the install preferences cleared), so that the table is applied again. */
    @Test
    public void tableRulesAppliedInOrder() throws Throwable {
        start();
        waitForScreen(SignUpActivity.class);
        // "qmobi_tr" is matched before the plain "qmobi" rule, with the campaign id and the adset.
        JsonObject qmobi = conversion("adset", "QMobi_TR_5", "campaign_id", "77", "af_status", "Non-organic");
        // An unknown non-organic source gets the default code, and its media source as ac.
        JsonObject unknown = conversion("media_source", "SomeAds", "af_status", "Non-organic");
        // An organic install gets no code.
        JsonObject organic = conversion("af_status", "Organic");

        assertEquals("a710fe2d9f3f", str(qmobi, "a"));
        assertEquals("77", str(qmobi, "ac"));
        assertEquals("qmobi_tr_5", str(qmobi, "sa"));
        assertEquals("50099aa4852a", str(unknown, "a"));
        assertEquals("someads", str(unknown, "ac"));
        assertNull(str(organic, "a"));
        assertNull(str(organic, "ac"));
    }

    /** Hands the conversion data to the app as the SDK does and returns what reached the server. */
    JsonObject conversion(String... pairs) throws Throwable {
        int before = server.installs().size();
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.install", Context.MODE_PRIVATE).edit().clear().commit();
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        conversionListener().onInstallConversionDataLoaded(data);
        waitFor("the install at the server", () -> server.installs().size() > before);
        return server.installs().get(before);
    }

    /**
     * The listener that the app registered with the AppsFlyer SDK, which hands it the conversion
     * data of its server. The SDK keeps it in a static field of a minified name; its class can't be
     * listed by reflection here (a type of another field isn't in the build), so the field is found
     * in the class file.
     */
    static AppsFlyerConversionListener conversionListener() throws Throwable {
        String type = Type.getDescriptor(AppsFlyerConversionListener.class);
        String[] name = new String[1];
        try (InputStream in = AppsFlyerLib.class.getResourceAsStream("AppsFlyerLib.class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String field, String descriptor, String signature, Object value) {
                    if ((access & Opcodes.ACC_STATIC) != 0 && descriptor.equals(type)) name[0] = field;
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return (AppsFlyerConversionListener) MethodHandles.privateLookupIn(AppsFlyerLib.class, MethodHandles.lookup())
                .findStaticGetter(AppsFlyerLib.class, name[0], AppsFlyerConversionListener.class).invoke();
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
