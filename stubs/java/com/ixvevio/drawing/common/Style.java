// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

public abstract class Style {
    public abstract boolean isVisible();
}
