// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

/** A fill painted with a texture. */
public abstract class TextureBrushStyle extends BrushStyle {
}
