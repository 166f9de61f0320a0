// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

public class AxisInfo {
    private final AxisBase<?> axis;
    public Comparable dataValue;

    AxisInfo(AxisBase<?> axis, double value) {
        this.axis = axis;
        update(value);
    }

    public IAxis getAxis() {
        return axis;
    }

    public void update(double value) {
        dataValue = (Comparable) axis.fromDouble(value);
    }
}
