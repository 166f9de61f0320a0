/*
 * Holds one progression record: its params, state, start and end times in seconds, and an
 * attribute map. close marks it Closed, merges in the closing record's params and stamps the end
 * time. copyFrom takes another record's state, params and start time, leaving end time and
 * attributes unchanged. toJson reuses the params' JSON and adds a duration when one can be worked
 * out.
 */
package com.eltenix.core.event.progression;

import com.eltenix.core.event.progression2.ProgressionEventParams;
import com.eltenix.core.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class ProgressionRecord implements Serializable, Cloneable {
    private long startTime;
    private long endTime;
    private ProgressionEventParams params;
    private ProgressionState state;
    private HashMap<String, Object> attributes;

    public ProgressionRecord(ProgressionEventParams params, ProgressionState eventState) {
        this.state = eventState;
        this.params = params;
        startTime = TimeUtils.currentTimeSeconds();
    }

    public boolean isClosed() {
        return state == ProgressionState.Closed;
    }

    public long getStartTime() {
        return startTime;
    }

    public JSONObject toJson() {
        JSONObject json = params.toJson();
        // Example: start 100 and end 160 give 60; with no end time set the difference is negative
        // and nothing is added.
        long duration = endTime - startTime;
        JSONObject edited = json.optJSONObject("params");
        long ed = edited.optLong("duration", 0);
        // A nonzero duration already in the params is kept; only a missing or zero one is filled
        // in.
        if (ed == 0 && duration > 0) {
            try {
                edited.put("duration", duration);
            } catch (Exception e) {
            }
        }
        return json;
    }

    public void close(ProgressionRecord closingRecord) {
        state = ProgressionState.Closed;
        // The closing record's params are merged into this record's params before the end time is
        // stamped.
        params.merge(closingRecord.params);
        endTime = TimeUtils.currentTimeSeconds();
    }

    public ProgressionState getState() {
        return state;
    }

    public void copyFrom(ProgressionRecord newRecord) {
        state = newRecord.state;
        // The params object is shared with newRecord, not copied.
        params = newRecord.params;
        startTime = newRecord.startTime;
    }

    @Override
    public String toString() {
        return "ProgressionEventRecord{" +
                "eventState=" + state +
                ", params=" + params +
                ", timestampStart=" + startTime +
                ", timestampEnd=" + endTime +
                '}';
    }

    /**
     * Add a custom attribute (e.g "sessionId") to the progression events
     * @param key Attribute name
     * @param value Attribute value
     */
    public void putAttribute(String key, Object value){
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        attributes.put(key, value);
    }
    
    public HashMap<String, Object> getAttributes() {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        return attributes;
    }
}
