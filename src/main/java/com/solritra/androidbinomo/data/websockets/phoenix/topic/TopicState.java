/*
 * Lifecycle states a topic moves through while joining and leaving its channel.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.topic;

public enum TopicState {

    JOINED,
    CLOSED,
    ERRORED,
    JOINING;
}
