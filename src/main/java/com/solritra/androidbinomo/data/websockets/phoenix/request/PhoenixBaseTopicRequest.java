/*
 * Adds a topic to the base request for messages that address one channel.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

@SuppressWarnings("WeakerAccess")
class PhoenixBaseTopicRequest extends PhoenixBaseRequest {

    private String topic;

    PhoenixBaseTopicRequest(String topic) {
        this.topic = topic;
    }

}
