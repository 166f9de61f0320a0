/*
 * Gathers an event's named number and string parameters, up to a cap read from network settings.
 * Each public put ignores a null name, checks capacity against the combined count of all three
 * maps, then either stores the value or logs that the cap was hit. Names, and string values, are
 * URL-safe encoded as UTF-8 before storing. EventRecord reads the maps through the package-private
 * getters to build its JSON.
 */
package com.eltenix.core.event.params;

import com.eltenix.core.logic.NetworkSettings;
import com.eltenix.core.logic.SdkController;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.Logger;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Provides a container for event parameters. Contains basic types (int, string, float, etc.)
 */
public final class EventParams implements Serializable {
    /**
     * Only putDouble logs under this tag; the other setters use "ElteNix".
     */
    private final static String logTag = "b";

    /**
     * Static, so shared by all instances; each constructor rewrites it, and the value read by the
     * latest construction limits every instance.
     */
    private static int maxArgs = 10;

    private HashMap<String, Number> numbers = new HashMap<String, Number>();
    private HashMap<String, String> strings = new HashMap<String, String>();
    private HashMap<String, Long> dates = new HashMap<String, Long>();

    public EventParams() {
        NetworkSettings networkSettings = SdkController.getInstance().getNetworkSettings();
        if (networkSettings == null) {
            // Without network settings the cap falls back to 10.
            maxArgs = 10;
        } else {
            maxArgs = networkSettings.getEventParamsCount();
        }
    }

    public void putInt(String name, int value) {
        if (name == null)
            return;

        // Capacity is checked before knowing whether the name is new, so once the cap is reached
        // even overwriting an existing name is refused.
        if (hasCapacity()) {
            // The int is boxed as an Integer; the float, double and long setters keep their own
            // boxed types, and all of them later land in the JSON "double" group.
            storeNumber(name, value);
        } else {
            Logger.info("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxArgs);
        }
    }

    public void putString(String name, String value) {
        if (name == null)
            return;

        if (hasCapacity()) {
            storeString(name, value);
        } else {
            Logger.info("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxArgs);
        }
    }

    public void putFloat(String name, float value) {
        if (name == null)
            return;

        if (hasCapacity()) {
            storeNumber(name, value);
        } else {
            Logger.info("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxArgs);
        }
    }

    public void putDouble(String name, double value) {
        if (name == null)
            return;

        if (hasCapacity()) {
            storeNumber(name, value);
        } else {
            Logger.info(logTag, "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxArgs);
        }
    }

    public void putLong(String name, long value) {
        if (name == null)
            return;

        if (hasCapacity()) {
            storeNumber(name, value);
        } else {
            Logger.info("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxArgs);
        }
    }

    private void storeString(String name, String value) {
        // A null string value is dropped silently: nothing is logged and nothing counts toward the
        // cap.
        if (name == null || value == null) return;

        try {
            // Encoded names become the keys, so two names that encode to the same text share one
            // slot and the later value wins.
            strings.put(UrlEncoder.encodeUrlSafe(name, "UTF-8"), UrlEncoder.encodeUrlSafe(value, "UTF-8"));
        } catch (Exception e) {
            // On an encoding failure the parameter is lost and the error is logged with its stack
            // trace.
            Logger.errorWithTrace("ElteNix", "", e);
        }
    }

    private void storeNumber(String name, Number value) {
        if (name == null || value == null) return;

        try {
            numbers.put(UrlEncoder.encodeUrlSafe(name, "UTF-8"), value);
        } catch (Exception e) {
            Logger.errorWithTrace("ElteNix", "", e);
        }
    }

    private boolean hasCapacity() {
        // Example: with maxArgs 10 and 9 stored, a put succeeds and makes 10; the next put is
        // refused.
        return size() < maxArgs;
    }

    int size() {
        return numbers.size() + strings.size() + dates.size();
    }

    /**
     * Returns the live map, not a copy; EventRecord writes template defaults into these maps
     * directly.
     */
    HashMap<String, Number> getNumbers() {
        return numbers;
    }

    HashMap<String, String> getStrings() {
        return strings;
    }

    HashMap<String, Long> getDates() {
        return dates;
    }
}
