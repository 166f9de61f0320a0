/*
 * Holds user profile values and the keys changed since the last payload. storeAttributes filters
 * and records incoming pairs, and buildPayload drains the pending keys into a PeopleMetric. A pair
 * is kept only if its key is non-empty, any of the listed keys has a value of its expected type,
 * and isPluginEnabled in the network settings is false for the key. Keys not in KEYS accept any
 * value type.
 */
package com.eltenix.core.logic.userdata;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.metrics.event.payload.PeopleMetric;
import com.eltenix.core.metrics.type.Gender;
import com.eltenix.core.utils.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserDataStore implements Serializable {

    /**
     * Order matters here: matchesExpectedType switches on the index where a key sits in this
     * array. Reordering the array without changing the switch changes which type each key
     * requires.
     */
    private static final String[] KEYS = new String[] {
            "name", "email", "phone", "photo", "age", "gender", "cheater"
    };

    // Parallel to KEYS; the value types name the expected type in validation messages
    private static final Object[] DEFAULT_VALUES = new Object[] {
            "", "", "", "", 0, Gender.Unknown, false
    };

    private ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
    /**
     * A key repeats here when it is stored twice before a payload is built; the payload map
     * collapses the repeats to the latest value.
     */
    private CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();

    public boolean hasPendingData() {
        return pendingKeys.size() > 0;
    }

    void storeAttributes(Map<String, Object> attributes) {
        boolean isHaveData = false;
        for (Map.Entry<String, Object> pair : attributes.entrySet()) {
            String key = pair.getKey();
            Object value = pair.getValue();

            // The checks run in this order, so a wrongly typed value is reported and skipped
            // before the ignore check runs, and an empty key is logged and skipped.
            if (!isKeyNonEmpty(key)) {
                continue;
            }

            if (!isValidValue(key, value)) {
                continue;
            }

            if (isIgnoredKey(key)) {
                continue;
            }

            // Gender is stored as its reason code rather than as the enum, so the payload carries
            // that code.
            if (value instanceof Gender) {
                values.put(key, ((Gender)value).getReasonCode());
            } else {
                values.put(key, value);
            }
            pendingKeys.add(key);
            isHaveData = true;
            Logger.debug("ElteNix", "\tSet '" + key + "' with value '" + value + "'");
        }
        if (isHaveData) {
            Logger.info("ElteNix", "User data was set successfully");
        }
    }

    public PeopleMetric buildPayload() {
        PeopleMetric p = null;
        if (pendingKeys.size() > 0) {
            HashMap<String, Object> data = new HashMap<>();
            for (String key : pendingKeys) {
                data.put(key, values.get(key) == null ? "[eltenix_null]" : values.get(key));
            }
            p = new PeopleMetric(data);
            // Pending keys are cleared only after the metric is built. With nothing pending, the
            // method returns null and changes nothing.
            pendingKeys.clear();
        }
        return p;
    }

    private boolean isIgnoredKey(String key) {
        boolean ignored = SdkController.getInstance().getNetworkSettings().isPluginEnabled(key);
        if (ignored) {
            Logger.info("ElteNix", "Key '" + key + "' was ignored");
        }
        return ignored;
    }

    private boolean isKeyNonEmpty(String key) {
        if (key.length() == 0) {
            Logger.info("ElteNix", "Key can't be empty");
            return false;
        }
        return true;
    }

    private boolean isValidValue(String key, Object value) {
        // Matching ignores case, so a value under "AGE" must also be an Integer, yet the value is
        // stored under the key as given.
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equalsIgnoreCase(key)) {
                if (!matchesExpectedType(value, i)) {
                    Logger.info("ElteNix", "Key '" + key + "' must be a '" + DEFAULT_VALUES[i].getClass().getSimpleName() + "' type");
                    return false;
                }
            }
        }
        return true;
    }

    private boolean matchesExpectedType(Object value, int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
                return value instanceof String;
            case 4:
                return value instanceof Integer;
            case 5:
                return value instanceof Gender;
            case 6:
                return value instanceof Boolean;
        }
        // Indices outside the switch accept any value; with seven entries in KEYS, every index a
        // caller passes is covered.
        return true;
    }

}
