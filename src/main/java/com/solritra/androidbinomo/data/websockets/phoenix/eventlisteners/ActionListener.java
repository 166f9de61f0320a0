/*
 * Base for handlers of server actions: each listener is bound at construction to an action name
 * and a TopicType, exposed by final getters, and implements onAction for payloads of type T. A
 * TranslationHelper is injected later through the setter.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners;

import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType;
import com.solritra.androidbinomo.helpers.TranslationHelper;

public abstract class ActionListener<T extends PhoenixWebServiceData> {

    /**
     * Package-visible so subclasses here can translate error codes; null until
     * setTranslationHelper is called.
     */
    TranslationHelper translationHelper;
    private final String mAction;
	private final TopicType topicType;

	protected ActionListener(String action, TopicType topicType) {

        mAction = action;
	    this.topicType = topicType;
    }

    /**
     * Called when an action is received from the phoenix server.
     *
     * @param actionResponse
     */
    public abstract void onAction(T actionResponse);

    public final String getAction() {
        return mAction;
    }

	public final TopicType getTopicType() {
		return topicType;
	}

    public final void setTranslationHelper(TranslationHelper translationHelper) {
        this.translationHelper = translationHelper;
    }
}
