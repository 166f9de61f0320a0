// Stand-in of the ixvevio charting library.
package com.ixvevio.charting;

public enum Direction2D {
    XDirection, YDirection, XyDirection;

    public boolean hasX() {
        return this != YDirection;
    }

    public boolean hasY() {
        return this != XDirection;
    }
}
