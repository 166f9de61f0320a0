/*
 * Builds a City from a JSON array for Gson; any other JSON shape gives null.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.data.types.City;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CityDeserializer implements JsonDeserializer<City> {
    @Override
    public City deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            // Fewer than two elements gives null; elements past the second are ignored.
            if (jsonArray.size() < 2) return null;
            // Index 1 is read as a long and passed first, and index 0 as a string second, so ["x",
            // 7] becomes City(7, "x").
            return new City(jsonArray.get(1).getAsLong(), jsonArray.get(0).getAsString());
        }

        return null;
    }
}
