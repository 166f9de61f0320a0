/*
 * Parses a JSON string into an RbDate with the per-thread format that RbDate supplies; on a parse
 * failure it logs and returns null.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.types.date.RbDate;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;

public class RbDateDeserializer implements JsonDeserializer<RbDate> {
    @Override
    public RbDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // The ThreadLocal gives each thread its own format instance. The parsed Date's
            // millisecond time is wrapped in a new RbDate.
            return new RbDate(RbDate.DATE_FORMAT_THREAD_LOCAL.get().parse(json.getAsString()).getTime());
        } catch (NumberFormatException | ParseException e) {
            AppLog.logThrowable(e);
        }
        return null;
    }
}
