// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

public class LinesDrawingContext implements IDrawingContext {
}
