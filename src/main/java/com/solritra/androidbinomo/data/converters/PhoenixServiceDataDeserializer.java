/*
 * Turns one Phoenix channel message into a one-entry map from its envelope to its typed payload.
 * The envelope, a PhoenixBaseResponse, is built from the message's topic, ref and event fields.
 * The event name is then looked up in EVENT_TO_STRUCT to pick the class that Gson decodes the
 * payload into. An event missing from the table still yields an entry, but with a null payload, so
 * the caller still receives the envelope.
 */
package com.solritra.androidbinomo.data.converters;

import com.solritra.androidbinomo.data.types.AssetNetwork;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.websockets.phoenix.response.BalanceWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.CloseDealBatchWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.CouponsWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.FreeDealsWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseReplyPayload;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixCurrencyUpdatedEvent;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.SyncTimeWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.Topic;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ReturnOfInnerClass")
public class PhoenixServiceDataDeserializer implements JsonDeserializer<Map<PhoenixBaseResponse, PhoenixWebServiceData>> {
    /**
     * JSON keys of the message envelope.
     */
    private static final String FIELD_TOPIC = "topic";
    private static final String FIELD_EVENT = "event";
    private static final String FIELD_PAYLOAD = "payload";
    private static final String FIELD_REF = "ref";
    private static final String FIELD_JOIN_REF = "join_ref";

    /**
     * Maps event names to payload classes. Several events share a class: authorized and
     * change_balance both decode to BalanceWebServiceData, opened and closed to DealCfd, and
     * profile_changed and confirm_email to Profile. The map is filled once in an instance
     * initializer and is only read after that.
     */
    private static final HashMap<String, Class<? extends PhoenixWebServiceData>> EVENT_TO_STRUCT
            = new HashMap<String, Class<? extends PhoenixWebServiceData>>() {{
        put("authorized", BalanceWebServiceData.class);
        put("deal_created", DealBin.class);
        put("opened", DealCfd.class);
        put("closed", DealCfd.class);
        put("close_deal_batch", CloseDealBatchWebServiceData.class);
        put("majority_opinion", MajorityOpinionWebServiceData.class);
        put("asset_updated", AssetNetwork.class);
        put("free_deals", FreeDealsWebServiceData.class);
        put("change_balance", BalanceWebServiceData.class);
        put("profile_changed", Profile.class);
        put("confirm_email", Profile.class);
        put("coupons", CouponsWebServiceData.class);
        put("payment", PaymentWebServiceData.class);
        put("sync_time", SyncTimeWebServiceData.class);
        put("phx_reply", PhoenixBaseReplyPayload.class);
        put("currency_updated", PhoenixCurrencyUpdatedEvent.class);
    }};

    @SuppressWarnings({"HardCodedStringLiteral", "StringConcatenationMissingWhitespace"})
    @Override
    public Map<PhoenixBaseResponse, PhoenixWebServiceData> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Null or non-object input returns null rather than an empty map.
        if (json.isJsonNull() || !json.isJsonObject())
            return null;
        Map<PhoenixBaseResponse, PhoenixWebServiceData> result = new HashMap<>();
        JsonObject jsonObject = json.getAsJsonObject();
        // A JSON null ref becomes a null Long. The ref key must still be present, because get
        // returns null for a missing key and the call on it would throw.
        Long ref = jsonObject.get(FIELD_REF).isJsonNull() ? null : jsonObject.get(FIELD_REF).getAsLong();
        // event must be present and primitive. It is stored in the envelope and is also the lookup
        // key into EVENT_TO_STRUCT.
        String event = jsonObject.get(FIELD_EVENT).getAsString();

        PhoenixBaseResponse phoenixBaseResponse
                = new PhoenixBaseResponse(Topic.createNewTopic(jsonObject.get(FIELD_TOPIC).getAsString()), ref, event);

        final Class<? extends PhoenixWebServiceData> aClass = EVENT_TO_STRUCT.get(event);
        // The cast to Type selects Gson's Type overload. For example, event "sync_time" decodes
        // payload as SyncTimeWebServiceData, while an unlisted event stores null without reading
        // payload.
        result.put(phoenixBaseResponse, aClass != null
                ? context.<PhoenixWebServiceData>deserialize(jsonObject.get(FIELD_PAYLOAD), (Type) aClass) : null);
        if (result.isEmpty())
            result = null;

        return result;
    }
}
