// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

public enum AxisAlignment {
    Auto, Left, Right, Top, Bottom
}
