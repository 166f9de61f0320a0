package com.solritra.androidbinomo.session;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the last result of type ResultType and hands each new one to its listeners, through
 * notifyListener. type is the result's full generic type.
 */
public abstract class ResultHolder<ResultType, Listener> {
    protected final Type type;
    protected ResultType result;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    protected ResultHolder(Type type) {
        this.type = type;
    }

    public ResultType getValue() {
        return result;
    }

    public void setValue(ResultType value) {
        result = value;
        for (Listener listener : listeners) {
            notifyListener(listener);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected abstract void notifyListener(Listener listener, Object... params);
}
