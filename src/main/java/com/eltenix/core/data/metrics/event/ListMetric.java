package com.eltenix.core.data.metrics.event;

import com.eltenix.core.metrics.event.Metric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A metric made of entries: metrics of the same code merge into one, and size() counts the
 * entries. Subclasses write their entries in toJson().
 */
public abstract class ListMetric<T extends Metric> extends Metric {

    protected ListMetric(String name, String code) {
        super(name, code);
    }

    public abstract boolean merge(T other);

    public abstract int size();

    /**
     * Puts the attribute on every entry; by default it is stored as a parameter of the metric.
     */
    public void putAttribute(String key, Object value) {
        put(key, value);
    }

    /**
     * Writes an entry's attributes into its JSON object.
     */
    protected void putAttributes(JSONObject json, HashMap<String, Object> attributes) throws JSONException {
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }
}
