/*
 * Holds one occurrence of a custom event and builds the JSON sent for it. A record keeps its
 * params, a start time in seconds taken at construction, a timed flag and an attribute map. toJson
 * writes "t1" for the start, "t2" and "d" only when nonzero, and a "p" object whose "t1" carries
 * the params and whose "t2" carries template params. paramsToJson splits one parameter set into
 * "double", "string" and "date" groups, each written only when non-empty.
 */
package com.eltenix.core.event.params;

import com.eltenix.core.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores data about a single event record. Provides service methods for operating with the record data.
 * Provides a method for creating a JSONObject from data about event.
 */
final class EventRecord implements Serializable {

    private EventParams params;
    /**
     * For timed records, a parameter set with the same keys as params but default values; created
     * lazily inside toJson.
     */
    private EventParams templateParams;
    private int recordId;
    private long startTime;
    private long endTime;
    private int duration;
    private boolean timed;
    private HashMap<String, Object> attributes;

    EventRecord(EventParams params, boolean timed) {
        this.params = params;
        // The start time is fixed when the record is created, not when it is serialized.
        this.startTime = TimeUtils.currentTimeSeconds();
        this.timed = timed;
        attributes = new HashMap<String, Object>();
    }

    /**
     * Add a custom attribute (e.g "sessionId") to the custom event records
     * @param key Attribute name
     * @param value Attribute value
     */
    public void putAttribute(String key, Object value){
        // The map is recreated if null, so writes and reads always find a map.
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        attributes.put(key, value);
    }
    
    HashMap<String, Object> getAttributes() {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        return attributes;
    }

    JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            /* Записываем в результирующий JSON дату старта */
            result.put("t1", startTime);

            // A zero end time means none was recorded, so "t2" is left out; "d" follows the same
            // rule.
            if (endTime != 0)
                result.put("t2", endTime);

            if (duration != 0)
                result.put("d", duration);

            JSONObject allParams = new JSONObject();

            // Records with null or empty params get no "p" key at all, and the template step is
            // skipped.
            if (params != null && params.size() > 0) {
                new JSONObject();

                allParams.put("t1", paramsToJson(params));

                if (timed) {
                    // The template is created once and reused; later toJson calls only adjust its
                    // keys. Creating it runs the EventParams constructor, which rereads the shared
                    // parameter cap from network settings.
                    if (templateParams == null) {
                        templateParams = new EventParams();
                    }
                    // Each params key missing from the template is added with a default: 0 for
                    // numbers, "" for strings, 0L for dates. Example: params {level: 3, mode:
                    // "hard"} gives template {level: 0, mode: ""}.
                    for (String key : params.getNumbers().keySet()) {
                        if (!templateParams.getNumbers().containsKey(key)) {
                            templateParams.getNumbers().put(key, 0);
                        }
                    }
                    for (String key : params.getStrings().keySet()) {
                        if (!templateParams.getStrings().containsKey(key)) {
                            templateParams.getStrings().put(key, "");
                        }
                    }
                    for (String key: params.getDates().keySet()) {
                        if (!templateParams.getDates().containsKey(key)) {
                            templateParams.getDates().put(key, 0L);
                        }
                    }

                    // Template keys no longer present in params are then removed, so the template
                    // ends with exactly the keys of params.
                    for (String key : templateParams.getNumbers().keySet()) {
                        if (!params.getNumbers().containsKey(key)) {
                            templateParams.getNumbers().remove(key);
                        }
                    }
                    for (String key : templateParams.getStrings().keySet()) {
                        if (!params.getStrings().containsKey(key)) {
                            templateParams.getStrings().remove(key);
                        }
                    }
                    for (String key: templateParams.getDates().keySet()) {
                        if (!params.getDates().containsKey(key)) {
                            templateParams.getDates().remove(key);
                        }
                    }
                }

                /* Заносим в JSON Event templates, если его размер не равен 0 */
                if (templateParams != null && templateParams.size() > 0)
                    allParams.put("t2", paramsToJson(templateParams));

                // allParams already holds "t1" at this point, so "p" is written whenever params
                // were non-empty.
                if (allParams.length() > 0)
                    result.put("p", allParams);
            }
        } catch (JSONException e) {
            // A JSON failure is printed and whatever was written so far is still returned.
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject paramsToJson(EventParams params) {
        // Collects all three type groups of the given parameter set, not only numbers.
        JSONObject nodeNumbers = new JSONObject();

        //Параметры с числовыми значениями
        HashMap<String, Number> numbers = params.getNumbers();
        // Empty groups are skipped, so an empty parameter set yields an empty object.
        if (numbers.size() > 0) {
            JSONObject jsonDouble;
            jsonDouble = new JSONObject();

            try {
                for (Map.Entry<String, Number> item : numbers.entrySet()) {
                    // Keys arrive already URL-encoded from EventParams, and every boxed number
                    // type goes into the "double" group.
                    jsonDouble.put(item.getKey(), item.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                nodeNumbers.put("double", jsonDouble);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Параметры со строковыми значениями
        HashMap<String, String> strings = params.getStrings();
        if (strings.size() > 0) {
            JSONObject jsonString;
            jsonString = new JSONObject();

            try {
                for (Map.Entry<String, String> item : strings.entrySet()) {
                    // String values were encoded when stored and are not encoded again here.
                    jsonString.put(item.getKey(), item.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                nodeNumbers.put("string", jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Параметры с датами
        HashMap<String, Long> dates = params.getDates();
        if (dates.size() > 0) {
            JSONObject jsonDates;
            jsonDates = new JSONObject();

            try {
                for (Map.Entry<String, Long> item : dates.entrySet()) {
                    // Date values are written as raw longs.
                    jsonDates.put(item.getKey(), item.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                nodeNumbers.put("date", jsonDates);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return nodeNumbers;
    }

    @Override
    public String toString() {
        // Attributes and params are not included in this text.
        return "Record Id: " + recordId
                + " StartTime: " + startTime
                + " EndTime: " + endTime
                + " Duration: " + duration
                + " IsTimed: " + timed;
    }
}
