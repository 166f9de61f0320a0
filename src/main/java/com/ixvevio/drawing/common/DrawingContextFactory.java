/*
 * Holds five drawing contexts as static final constants, one each for lines, line strips, triangle
 * strips, filled rectangles and outlined rectangles, created once when the class loads and shared
 * by every caller.
 */
package com.ixvevio.drawing.common;

public class DrawingContextFactory {
    public static final IDrawingContext LINES_DRAWING_CONTEXT = new LinesDrawingContext();
    public static final IDrawingContext LINES_STRIP_DRAWING_CONTEXT = new LinesStripDrawingContext();
    public static final IDrawingContext TRIANGLES_STRIP_DRAWING_CONTEXT = new TrianglesStripDrawingContext();
    public static final IDrawingContext FILL_RECTS_DRAWING_CONTEXT = new FillRectsDrawingContext();
    public static final IDrawingContext DRAW_RECTS_DRAWING_CONTEXT = new DrawRectsDrawingContext();
}
