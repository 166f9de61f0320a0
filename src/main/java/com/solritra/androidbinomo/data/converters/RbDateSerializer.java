/*
 * Writes an RbDate as a JSON number holding its getTime() milliseconds.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.data.types.date.RbDate;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RbDateSerializer implements JsonSerializer<RbDate> {
    @Override
    public JsonElement serialize(RbDate src, Type typeOfSrc, JsonSerializationContext context) {
        // A null source returns null instead of a JsonNull element.
        if (src != null) {
            return new JsonPrimitive(src.getTime());
        }
        return null;
    }
}
