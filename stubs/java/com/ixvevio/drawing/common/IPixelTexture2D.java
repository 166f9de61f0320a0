// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

public interface IPixelTexture2D extends ITexture2D {
}
