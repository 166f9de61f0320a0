// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.core.framework.IDisposable;

public interface IAssetManager2D extends IDisposable {
    IPen2D createPen(PenStyle penStyle);

    IPen2D createPen(PenStyle penStyle, float dpiScaleFactor);

    IBrush2D createBrush(BrushStyle brushStyle);

    IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode);

    IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScaleFactor);

    IFont createFont(FontStyle fontStyle);

    IPixelTexture2D createTexture(Bitmap image);

    /** A texture of the part of image given by region, in fractions of its size. */
    IPixelTexture2D createTexture(Bitmap image, RectF region);

    IDisposable getResource(ResourceId id);

    boolean hasResource(ResourceId id);

    void storeResource(ResourceId id, IDisposable resource);

    void disposeResource(ResourceId id);
}
