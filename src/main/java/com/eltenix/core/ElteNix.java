package com.eltenix.core;

import android.content.Context;

import com.eltenix.core.event.params.EventParams;
import com.eltenix.core.logic.SdkController;
import com.eltenix.core.metrics.type.Gender;

/**
 * Entry point of the SDK: the app initialises it with its keys and sends events and user data
 * through it; the work is done by SdkController.
 */
public final class ElteNix {

    private static final String SDK_VERSION = "1.0";
    private static final ElteNix instance = new ElteNix();

    private ElteNix() {
    }

    public static ElteNix getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Starts the SDK: the balancer is asked for settings, and calls made before they arrive wait
     * until then. Call it on the main thread.
     */
    public static void init(Context context, String appKey, String secretKey) {
        SdkController.getInstance().init(context, appKey, secretKey);
    }

    /**
     * params may be null for an event without parameters.
     */
    public static void customEvent(String eventName, EventParams params) {
        SdkController.getInstance().sendEvent(eventName, params);
    }

    public static void setUserId(String userId) {
        SdkController.getInstance().setUserId(userId);
    }

    /**
     * Sends the pending events now instead of waiting for the event limit or the timer.
     */
    public static void flush() {
        SdkController.getInstance().checkSessionTimeout();
    }

    public void setGender(Gender gender) {
        SdkController.getInstance().getEventStore().setGender(gender);
    }

    public void setAge(int age) {
        SdkController.getInstance().getEventStore().setAge(age);
    }
}
