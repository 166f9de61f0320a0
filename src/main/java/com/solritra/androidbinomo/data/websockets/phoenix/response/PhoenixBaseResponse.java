/*
 * Envelope of a received message holding topic, ref and event, all final and set once in the
 * constructor; BaseData is an empty abstract base nested here.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import com.solritra.androidbinomo.data.websockets.phoenix.topic.Topic;

public class PhoenixBaseResponse extends PhoenixWebServiceData {
    public final Topic topic;
    public final Long ref;
    public final String event;

    public static abstract class BaseData extends PhoenixWebServiceData {}

    public PhoenixBaseResponse(final Topic topic, final Long ref, final String event) {
        this.topic = topic;
        this.ref = ref;
        this.event = event;
    }
}
