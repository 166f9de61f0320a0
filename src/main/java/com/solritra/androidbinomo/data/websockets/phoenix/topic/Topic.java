/*
 * Holds one channel's type and its current join state, which starts as CLOSED and is changed from
 * outside through setTopicState.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.topic;

public class Topic {

    private TopicState topicState = TopicState.CLOSED;
    private TopicType topicType;

    public Topic(TopicType topicType) {
        this.topicType = topicType;
    }

    /**
     * Matches on the wire name, not the constant name: "cfd" yields a CFD topic, while "CFD" or
     * any unknown name returns null, and a null type throws NullPointerException.
     */
    public static Topic createNewTopic(String type){
        if (type.equals(TopicType.BIN.toString())){
            return new Topic(TopicType.BIN);
        } else if (type.equals(TopicType.CFD.toString())){
            return new Topic(TopicType.CFD);
        } else if (type.equals(TopicType.PHOENIX.toString())){
            return new Topic(TopicType.PHOENIX);
        }

        return null;
    }


    public TopicType getTopicType() {
        return topicType;
    }

    public String getTopicTypeName() {
        return topicType.toString();
    }

    public TopicState getTopicState() {
        return topicState;
    }

    public void setTopicState(TopicState topicState) {
        this.topicState = topicState;
    }
}
