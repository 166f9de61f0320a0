/*
 * Parses a JSON string into an RbExtDate with RbExtDate's per-thread date format. JSON null or
 * text that fails to parse gives null.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public class RbExtDateDeserializer implements JsonDeserializer<RbExtDate> {
    @Override
    public RbExtDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JSON null is handled up front, so getAsString below only runs on non-null elements.
        if (json.isJsonNull()) return null;
        Date date = null;
        try {
            date = RbExtDate.DATE_FORMAT_THREAD_LOCAL.get().parse(json.getAsString());
        } catch (NumberFormatException | ParseException e) {
            // The log holds a new RuntimeException whose message includes the raw input string,
            // not the exception that was caught.
            AppLog.logThrowable(new RuntimeException(String.format("Date parsing failed: %s", json.getAsString())));
            return null;
        }
        if (date != null)
            return new RbExtDate(date.getTime());
        return null;
    }
}
