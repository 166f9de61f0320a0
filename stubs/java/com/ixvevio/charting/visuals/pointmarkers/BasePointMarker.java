// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.IAttachable;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/** Draws a marker at each of a series' points (x,y pairs in points). */
public abstract class BasePointMarker implements IAttachable {
    private IServiceContainer services;
    private int width;
    private int height;

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
    }

    @Override
    public void detach() {
        services = null;
    }

    @Override
    public boolean isAttached() {
        return services != null;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateElement();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void invalidateElement() {
        IServiceContainer s = services;
        if (s != null) s.getService(IxveVioSurface.class).invalidateElement();
    }

    public abstract void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle, float[] points, int startIndex, int endIndex);
}
