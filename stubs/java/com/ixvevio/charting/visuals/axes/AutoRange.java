// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

/** Never: callers set the visible range. Always: every drawing pass shows the maximum range. */
public enum AutoRange {
    Never, Always
}
