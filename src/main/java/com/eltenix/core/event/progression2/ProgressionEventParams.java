/*
 * Holds a success flag and named earned and spent amounts for a progression event, and turns them
 * into a JSON object. merge folds another instance's amounts into this one, so several updates can
 * be sent together.
 */
package com.eltenix.core.event.progression2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.eltenix.core.utils.encoding.UrlEncoder;

public class ProgressionEventParams implements Serializable, Cloneable {

    protected boolean success;
    /**
     * Keys are kept raw and pass through UrlEncoder.encodeUrlSafe only in toJson. Null and empty
     * maps are both left out of the JSON.
     */
    protected HashMap<String, Number> earned;
    protected HashMap<String, Number> spent;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (earned != null && earned.size() > 0) {
                JSONObject jsonEarned = new JSONObject();
                for (Map.Entry<String, Number> entry : earned.entrySet()) {
                    jsonEarned.put(UrlEncoder.encodeUrlSafe(entry.getKey(), "UTF-8"), entry.getValue());
                }
                json.put("earned", jsonEarned);
            }
            if (spent != null && spent.size() > 0) {
                JSONObject jsonSpent = new JSONObject();
                for (Map.Entry<String, Number> entry : spent.entrySet()) {
                    jsonSpent.put(UrlEncoder.encodeUrlSafe(entry.getKey(), "UTF-8"), entry.getValue());
                }
                json.put("spent", jsonSpent);
            }
            JSONObject params = new JSONObject();
            // The params object is always written, even when both maps are empty, so the smallest
            // output is {"params":{"success":false}}.
            params.put("success", success);
            json.put("params", params);
        } catch (Exception e) {
            // Any failure is only printed, and the caller gets whatever was put before it.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The argument must not be null. putAll overwrites duplicate keys instead of adding: earned
     * {gold=5} merged with {gold=3, gems=1} becomes {gold=3, gems=1}.
     */
    public void merge(ProgressionEventParams params) {
        if (params.earned != null) {
            if (earned == null) {
                earned = new HashMap<String, Number>();
            }
            earned.putAll(params.earned);
        }
        if (params.spent != null) {
            if (spent == null) {
                spent = new HashMap<String, Number>();
            }
            spent.putAll(params.spent);
        }
    }

    @Override
    public String toString() {
        return "ProgressionEventParams{" +
                "earned=" + earned +
                ", spent=" + spent +
                '}';
    }
}
