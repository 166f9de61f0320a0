/*
 * Callback pair that reports whether a join request for a topic succeeded or failed.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.topic;

public interface TopicJoinEvents {
    void onJoinSuccess(Topic topic);

    void onJoinFailed(Topic topic);
}
