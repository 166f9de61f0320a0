/*
 * Builds a Country from a JSON array for Gson; any other JSON shape gives null.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.data.types.Country;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CountryDeserializer implements JsonDeserializer<Country> {
    @Override
    public Country deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            // Fewer than two elements gives null; elements past the second are ignored.
            if (jsonArray.size() < 2) return null;
            // Both elements are read as strings and passed in array order, so ["a", "b"] becomes
            // Country("a", "b").
            return new Country(jsonArray.get(0).getAsString(), jsonArray.get(1).getAsString());
        }

        return null;
    }
}
