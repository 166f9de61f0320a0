// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

/** How a batch of points is drawn (lines, strips, rectangles). */
public interface IDrawingContext {
}
