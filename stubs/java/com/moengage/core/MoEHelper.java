// Stand-in for the push SDK's tracking entry (not served here): no SDK server is reached; the user's attributes and the tracked events are kept in memory.
package com.moengage.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MoEHelper {
    private static MoEHelper instance;
    private final Map<String, String> userAttributes = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) instance = new MoEHelper();
        return instance;
    }

    public synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public synchronized void trackEvent(String name, Map<String, Object> attributes) {
        events.add(attributes == null ? name : name + " " + attributes);
    }
}
