package com.eltenix.push.logic.notification;

import org.json.JSONObject;

/**
 * A button of an interactive push, from one entry of its "buttons" array.
 */
public class PushButton {

    private final String id;
    private final String text;

    public PushButton(JSONObject json) {
        id = json.optString("id");
        text = json.optString("text");
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
