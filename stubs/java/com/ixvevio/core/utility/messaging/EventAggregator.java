// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each published message to the actions subscribed to its class. */
public class EventAggregator implements IEventAggregator {
    private final Map<Class<?>, List<Action1<Object>>> actions = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> void subscribe(Class<T> messageType, Action1<T> action, boolean keepAlive) {
        actions.computeIfAbsent(messageType, k -> new CopyOnWriteArrayList<>()).add((Action1<Object>) action);
    }

    @Override
    public void publish(Object message) {
        List<Action1<Object>> list = actions.get(message.getClass());
        if (list != null) for (Action1<Object> a : list) a.execute(message);
    }
}
