/*
 * Keep-alive request: the phoenix topic gets the heartbeat event and any other topic gets ping.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;

public class PhoenixPingRequest extends PhoenixBaseTopicRequest {

    public PhoenixPingRequest(String topic) {
        super(topic);
        this.event = topic.equals(TopicType.PHOENIX.toString()) ? "heartbeat" : "ping";
    }
}
