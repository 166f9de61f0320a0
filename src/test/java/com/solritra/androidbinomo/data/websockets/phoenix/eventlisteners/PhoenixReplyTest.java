/*
 * Feeds an "ok" reply payload, parsed with plain Gson, to a PhoenixSocketResponseListener built
 * for an action on the CFD topic. Whichever callback runs writes what it saw into a one-slot array
 * that reply returns. That way a failure or API error shows up as readable text in the assertion,
 * and if no callback runs the result is null.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseReplyPayload;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixDealCreateReplyResponse;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;

import java.util.List;

import org.junit.Test;

public class PhoenixReplyTest {

    /** A successful reply to each CFD request reaches its listener as the response of its action. */
    @Test
    public void cfdRepliesReachTheirListenersAsResponses() {
        assertEquals("uuid-1", reply("phx_reply_event_deal_create_response", "{\"uuid\":\"uuid-1\"}"));
        // A close reply carries no fields of its own, so its response is expected to be the base
        // payload class itself.
        assertEquals("PhoenixBaseReplyPayload", reply("close", "{}"));
        assertEquals("PhoenixBaseReplyPayload", reply("close_all", "{}"));
    }

    private static String reply(String action, String response) {
        // A one-element array lets the anonymous listener write a result the enclosing method can
        // read.
        String[] result = new String[1];
        new PhoenixSocketResponseListener<PhoenixWebServiceData>(action, TopicType.CFD) {
            @Override
            public void onResponse(PhoenixWebServiceData data) {
                // A deal-create reply is reduced to its uuid, and any other reply to its class's
                // simple name.
                result[0] = data instanceof PhoenixDealCreateReplyResponse ? ((PhoenixDealCreateReplyResponse) data).uuid
                        : data.getClass().getSimpleName();
            }

            @Override
            public void onFailure(Exception e) {
                result[0] = "failure " + e;
            }

            @Override
            public void onApiErrorResponse(List<Error> errors) {
                result[0] = "errors " + errors;
            }
        }.onAction(new Gson().fromJson("{\"status\":\"ok\",\"response\":" + response + "}", PhoenixBaseReplyPayload.class));
        return result[0];
    }
}
