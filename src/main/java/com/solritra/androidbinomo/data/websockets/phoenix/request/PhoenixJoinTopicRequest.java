/*
 * Joins a topic with the phx_join event, keeping its own topic field instead of using the topic
 * base class.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

public class PhoenixJoinTopicRequest extends PhoenixBaseRequest {

    public static final String EVENT = "phx_join";

    private String topic;

    public PhoenixJoinTopicRequest(String topic) {
        this.topic = topic;
        this.event = EVENT;
    }
}
