/*
 * Reads a weekly schedule object keyed by three-letter day names into a map from each day to one
 * TimeInterval. For each listed day that has at least one [start, end] pair, only the first pair
 * is kept. Days that are absent, empty or have a first pair shorter than two elements are left out
 * of the map.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.data.types.TimeInterval;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ScheduleDeserializer implements JsonDeserializer<Map<String, TimeInterval>> {
    /**
     * Only these keys are read and any other key is ignored. Their order only sets the iteration
     * order, because the result is a HashMap.
     */
    private static final String[] WORK_DAYS = new String[]{"wed", "thu", "fri", "sat", "sun", "mon", "tue"};

    @Override
    public Map<String, TimeInterval> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The input must be a JSON object, since getAsJsonObject throws on any other element.
        JsonObject jsonObject = json.getAsJsonObject();
        Map<String, TimeInterval> result = new HashMap<>();
        for (String workDay : WORK_DAYS) {
            if (jsonObject.has(workDay)) {
                JsonArray day = jsonObject.getAsJsonArray(workDay);
                if (day.size() > 0) {
                    // For example, {"mon":[["09:00","18:00"],["20:00","22:00"]]} gives mon ->
                    // TimeInterval("09:00","18:00"), and the second pair is dropped.
                    JsonArray timeTuple = day.get(0).getAsJsonArray();
                    if (timeTuple.size() > 1) {
                        String start = timeTuple.get(0).getAsString();
                        String to = timeTuple.get(1).getAsString();
                        result.put(workDay, new TimeInterval(start, to));
                    }
                }
            }
        }
        return result;
    }
}
