/*
 * Caches pens, brushes and fonts made by the subclass's factory methods, and keeps a map of
 * disposable resources by id. Each create method derives an int key from the style's hashCode
 * (with mapping mode and scale where present) and looks it up in its SparseArray. It calls the
 * abstract createNewXxxFrom method only on a miss, then stores the result. Overloads without a
 * scale pass 1, and dispose hands the three caches and the resource map to tryDispose.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IDisposable;

import java.util.HashMap;

public abstract class AssetManagerBase extends DisposableBase implements IAssetManager2D {

    /**
     * Zero-to-one rectangle passed as the region by createTexture(Bitmap); this one static object
     * is shared by every manager.
     */
    private static RectF unitRect = new RectF(0, 0, 1, 1);

    private final SparseArray<IFont> fonts = new SparseArray<>();
    private final SparseArray<IBrush2D> brushes = new SparseArray<>();
    private final SparseArray<IPen2D> pens = new SparseArray<>();
    private final HashMap<ResourceId, IDisposable> resources = new HashMap<>();

    protected abstract IFont createNewFontFrom(FontStyle fontStyle);
    protected abstract IPen2D createNewPenFrom(PenStyle penStyle, float dpiScaleFactor);
    protected abstract IBrush2D createNewBrushFrom(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScaleFactor);

    @Override
    public final IPen2D createPen(PenStyle penStyle) {
        return createPen(penStyle, 1);
    }

    @Override
    public final IPen2D createPen(PenStyle penStyle, float dpiScaleFactor) {
        // Lookup goes by the int key alone: whenever the key is already present, the stored pen is
        // returned without calling createNewPenFrom.
        int key = penKey(penStyle, dpiScaleFactor);
        IPen2D penInstance = pens.get(key);
        if (penInstance == null) {
            penInstance = createNewPenFrom(penStyle, dpiScaleFactor);
            // append is quickest when the key exceeds every present key, and otherwise inserts in
            // sorted position as put does.
            pens.append(key, penInstance);
        }

        return penInstance;
    }

    private int penKey(PenStyle penStyle, float dpiScaleFactor) {
        // Combines the style hash and the scale bits, with int overflow wrapping; scale 1 adds
        // floatToIntBits(1f) = 1065353216 to 31 times the style hash, and both 0 and -0 scales add
        // 0.
        return 31 * penStyle.hashCode() + (dpiScaleFactor != 0 ? Float.floatToIntBits(dpiScaleFactor) : 0);
    }

    @Override
    public final IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode) {
        return createBrush(brushStyle, textureMappingMode, 1);
    }

    @Override
    public final IBrush2D createBrush(BrushStyle brushStyle) {
        // Falls back to PerPrimitive mapping and scale 1.
        return createBrush(brushStyle, TextureMappingMode.PerPrimitive, 1);
    }

    @Override
    public final IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScaleFactor) {
        int key = brushKey(brushStyle, textureMappingMode, dpiScaleFactor);
        IBrush2D brushInstance = brushes.get(key);
        if (brushInstance == null) {
            brushInstance = createNewBrushFrom(brushStyle, textureMappingMode, dpiScaleFactor);
            brushes.append(key, brushInstance);
        }

        return brushInstance;
    }

    private int brushKey(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScaleFactor) {
        // Same folding as penKey, with the mapping mode mixed in before the scale: 31 * (31 *
        // style + mode) + scale bits.
        return 31 * (31 * brushStyle.hashCode() + textureMappingMode.hashCode()) + (dpiScaleFactor != 0 ? Float.floatToIntBits(dpiScaleFactor) : 0);
    }

    @Override
    public final IFont createFont(FontStyle fontStyle) {
        // Fonts carry no scale or mode, so the font style's hashCode is the key by itself.
        int key = fontStyle.hashCode();

        IFont fontInstance = fonts.get(key);
        if (fontInstance == null) {
            fontInstance = createNewFontFrom(fontStyle);
            fonts.append(key, fontInstance);
        }

        return fontInstance;
    }

    @Override
    public final IPixelTexture2D createTexture(Bitmap image) {
        return createTexture(image, unitRect);
    }

    @Override
    public final IDisposable getResource(ResourceId id) {
        return resources.get(id);
    }

    @Override
    public final boolean hasResource(ResourceId id) {
        return resources.containsKey(id);
    }

    @Override
    public final void storeResource(ResourceId id, IDisposable disposable) {
        // put returns the value previously stored under id, or null for a new id, so replacing a
        // resource passes the displaced one to tryDispose.
        tryDispose(resources.put(id, disposable));
    }

    @Override
    public final void disposeResource(ResourceId id) {
        // remove likewise returns the stored value, or null when id is absent.
        tryDispose(resources.remove(id));
    }

    @Override
    public void dispose() {
        // Not final, unlike the other overrides, so subclasses can extend teardown.
        tryDispose(fonts);
        tryDispose(pens);
        tryDispose(brushes);
        tryDispose(resources);
    }

}
