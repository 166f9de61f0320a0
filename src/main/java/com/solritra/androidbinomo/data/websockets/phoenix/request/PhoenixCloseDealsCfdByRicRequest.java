/*
 * Closes every CFD deal for one ric and deal type in a single close_all message on the CFD topic.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;

public class PhoenixCloseDealsCfdByRicRequest extends PhoenixBaseTopicRequest {
    public static final String EVENT_CLOSE_DEALS = "close_all";

    @SuppressWarnings("unused")
    protected class Payload {
        public String ric;
        public String deal_type;

        public Payload ( String ric, String deal_type ) {
            this.ric = ric;
            this.deal_type = deal_type;
        }
    }

    public PhoenixCloseDealsCfdByRicRequest(String ric, String dealType) {
        super(TopicType.CFD.toString());
        // The constructor argument dealType is stored as deal_type, the snake_case name used
        // across the payloads in this package.
        this.payload = new Payload(ric, dealType);
        this.event = EVENT_CLOSE_DEALS;
    }
}
