/*
 * Base event holding a name, a short code and a parameter map stamped with its creation time in
 * seconds; subclasses set the name and code through the protected constructor. Strings are
 * URL-encoded as put stores them, and toJson later copies each stored parameter, turning
 * collections into JSON arrays. isStandard compares the code against the fixed list in
 * MetricCodes.
 */
package com.eltenix.core.metrics.event;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.utils.TimeUtils;
import com.eltenix.core.utils.encoding.UrlEncoder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Metric implements Serializable {
    public static final String TAG = "a";

    protected String name;
    private String code;
    private HashMap<String, Object> parameters = new HashMap<String, Object>();

    protected Metric() {
        // Every instance, subclasses included, starts with this timestamp entry, so the map is
        // never empty.
        put("timestamp", TimeUtils.currentTimeSeconds());
    }

    protected Metric(String name, String code) {
        this();
        this.name = name;
        this.code = code;
    }

    protected void addSessionId() {
        // Needs the SDK controller singleton and its active data storage to be available; whatever
        // getSessionEnd returns is stored as sessionId, and a null result stores nothing.
        put("sessionId", SdkController.getInstance().getUserMetrics().getActiveDataStorage().getSessionEnd());
    }

    public void put(String key, Object value) {
        // Null values are dropped instead of stored, so get returns null for that key and toJson
        // omits it.
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            // If encoding throws, the raw string is still stored below.
            try {
                value = UrlEncoder.encodeUrlSafe(value.toString(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            parameters.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object get(String key) {
        return parameters.get(key);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns whether the key had a value; an absent key adds nothing to json.
     */
    protected boolean putParameterInto(String key, JSONObject json) throws JSONException {
        Object o = parameters.get(key);
        if (o != null) {
            if (o instanceof Collection) {
                json.put(key, new JSONArray((Collection<?>)o));
            } else {
                json.put(key, o);
            }

            return true;
        } else {
            return false;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                putParameterInto(entry.getKey(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        return "Metric{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", parameters=" + parameters +
                '}';
    }

    public boolean isStandard() {
        List list = Arrays.asList(MetricCodes.STANDARD_CODES);
        // A null code matches no entry, so a metric without a code is not standard.
        return list.contains(code);
    }
}
