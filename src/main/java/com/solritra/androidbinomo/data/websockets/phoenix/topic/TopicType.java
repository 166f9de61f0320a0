/*
 * Names each channel; toString returns the wire name, so BIN prints as "base" rather than "BIN".
 */
package com.solritra.androidbinomo.data.websockets.phoenix.topic;

public enum TopicType {

    BIN("base"),
    CFD("cfd"),
    PHOENIX("phoenix");

    private String topicName;

    TopicType(String action) {
        this.topicName = action;
    }

    @Override
    public String toString() {
        return this.topicName;
    }
}
