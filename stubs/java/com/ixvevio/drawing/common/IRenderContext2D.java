// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

public interface IRenderContext2D {
    void save();

    void translate(float dx, float dy);

    void drawSprite(ITexture2D texture, float x, float y);

    void restore();
}
