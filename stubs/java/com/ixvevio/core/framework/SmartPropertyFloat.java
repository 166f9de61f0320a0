// Stand-in of the ixvevio charting library.
package com.ixvevio.core.framework;

public class SmartPropertyFloat extends SmartProperty<Float> {
    public SmartPropertyFloat(IPropertyChangeListener listener, float defaultValue) {
        super(listener, defaultValue);
    }
}
