/*
 * Closes one CFD deal by its uuid, sending the close event on the CFD topic with a payload that
 * holds only the uuid.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;

public class PhoenixCloseDealCfdRequest extends PhoenixBaseTopicRequest {
    public static final String EVENT_CLOSE_DEAL = "close";

    @SuppressWarnings("unused")
    protected class Payload {
        String uuid;

        public Payload ( String uuid ) {
            this.uuid = uuid;
        }
    }

    public PhoenixCloseDealCfdRequest(String uuid) {
        super(TopicType.CFD.toString());
        // Replaces the empty default payload, so the uuid is the only payload content.
        this.payload = new Payload(uuid);
        this.event = EVENT_CLOSE_DEAL;
    }
}
