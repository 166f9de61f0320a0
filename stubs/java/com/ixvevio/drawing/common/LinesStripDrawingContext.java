// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

public class LinesStripDrawingContext implements IDrawingContext {
}
