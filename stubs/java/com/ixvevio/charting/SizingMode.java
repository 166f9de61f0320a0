// Stand-in of the ixvevio charting library.
package com.ixvevio.charting;

public enum SizingMode {
    Absolute, Relative
}
