/*
 * Holds one batch of people data together with its creation time and a separate extras map. A null
 * data map has a special meaning to PeopleMetric, which treats it as replacing earlier entries,
 * and withCheaterOnly derives a new payload that keeps only the cheater entry.
 */
package com.eltenix.core.metrics.event.payload;

import com.eltenix.core.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;

public class MetricPayload implements Serializable {

    private HashMap<String, Object> data;
    private long timestamp;
    private HashMap<String, Object> extras;

    public MetricPayload (HashMap<String, Object> data) {
        this.data = data;
        this.timestamp = TimeUtils.currentTimeSeconds();
        this.extras = new HashMap<>();
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void mergeData(HashMap<String, Object> data) {
        if (data == null) {
            // Merging null clears the data instead of being ignored, after which getData returns
            // null.
            this.data = null;
        } else {
            // Incoming keys overwrite existing ones; this requires the current data to be non-null
            // when the argument is non-null.
            this.data.putAll(data);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public MetricPayload withCheaterOnly() {
        if (data != null) {
            HashMap<String, Object> dataWithCheaterOnly = new HashMap<>();
            if (data.get("cheater") != null) {
                dataWithCheaterOnly.put("cheater", data.get("cheater"));
            }
            // The new payload gets the current time rather than this payload's timestamp, and it
            // starts with empty extras.
            MetricPayload payload = new MetricPayload(dataWithCheaterOnly);

            return payload;
        }

        return null;
    }

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public HashMap<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }
}
