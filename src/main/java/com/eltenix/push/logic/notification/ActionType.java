package com.eltenix.push.logic.notification;

/**
 * What a tap on a push does; the push carries the target under the type's key.
 */
public enum ActionType {
    URL("_url"),
    SHARE("_share"),
    DEEPLINK("_deeplink");

    private final String key;

    ActionType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
