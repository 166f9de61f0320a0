// Stand-in of the ixvevio charting library.
package com.ixvevio.core.framework;

import java.util.Objects;

/** A value with a listener. A strong (explicit) value is kept over later weak (default) values. */
public class SmartProperty<T> {
    public interface IPropertyChangeListener {
        void onPropertyChanged(Object oldValue, Object newValue);
    }

    private final IPropertyChangeListener listener;
    private T value;
    private boolean strong;

    public SmartProperty(IPropertyChangeListener listener, T defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public T getValue() {
        return value;
    }

    public void setStrongValue(T newValue) {
        strong = true;
        set(newValue);
    }

    public void setWeakValue(T newValue) {
        if (!strong) set(newValue);
    }

    private void set(T newValue) {
        T old = value;
        value = newValue;
        if (listener != null && !Objects.equals(old, newValue)) listener.onPropertyChanged(old, newValue);
    }
}
