// Stand-in of the ixvevio charting library.
package com.ixvevio.core.model;

public final class Size {
    public int width;
    public int height;

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
