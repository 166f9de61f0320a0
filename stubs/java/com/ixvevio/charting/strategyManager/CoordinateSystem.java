// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.strategyManager;

/** Annotation coordinates are data values on the annotation's axes. */
public enum CoordinateSystem {
    Absolute
}
