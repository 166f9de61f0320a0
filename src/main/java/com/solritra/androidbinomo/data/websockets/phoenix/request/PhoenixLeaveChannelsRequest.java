/*
 * Leaves the given topic by sending the phx_leave event through the topic base request.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

public class PhoenixLeaveChannelsRequest extends PhoenixBaseTopicRequest {

    public static final String EVENT = "phx_leave";

    public PhoenixLeaveChannelsRequest(String topic) {
        super(topic);
        this.event = EVENT;
    }
}
