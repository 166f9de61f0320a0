/*
 * Describes an elliptical radial gradient whose centre and radii are fractions of the bounds being
 * filled. initPaint turns them into pixels and builds a clamped circular RadialGradient of the
 * horizontal radius. It then scales that circle vertically about the centre, through the shared
 * matrix field, to reach the vertical radius. equals and hashCode compare array contents, so equal
 * styles yield equal cache keys.
 */
package com.ixvevio.drawing.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

public class RadialGradientBrushStyle extends BrushStyle {

    public final float centerX;
    public final float centerY;
    public final float radiusX;
    public final float radiusY;

    public final int[] colors;
    /**
     * Stored as given, not copied, like colors.
     */
    public final float[] stops;

    public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int[] colors, float[] stops) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.colors = colors;
        this.stops = stops;
    }


    public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int startColor, int endColor) {
        this(centerX, centerY, radiusX, radiusY, new int[]{startColor, endColor}, new float[]{0f, 1.0f});
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        // The first colour stands in for the whole brush; an empty colors array makes this throw.
        return colors[0];
    }

    private final Matrix matrix = new Matrix();

    @Override
    public void initPaint(Paint paint, int offsetX, int offsetY, int boundsWidth, int boundsHeight) {
        float width = boundsWidth;
        float height = boundsHeight;

        // Unlike the linear gradient, the offset is added straight into the centre instead of
        // being applied as a translation; offset 10, centerX 0.5 and width 200 give cx 110.
        float cx = offsetX + centerX * width;
        float cy = offsetY + centerY * height;
        // Only radiusX sets the circle radius, and RadialGradient requires it to be positive, so a
        // zero width or radiusX fails at the constructor below.
        float radius = radiusX * width;

        float radiusY = this.radiusY * height;

        // CLAMP keeps the outer colour beyond the radius.
        Shader shader = new RadialGradient(cx, cy, radius, colors, stops, Shader.TileMode.CLAMP);

        // The gradient is a circle of radius radiusX * width, squashed vertically about the
        // gradient centre. Width 200, height 100 and both radii 0.5 give radius 100, radiusY 50 and
        // a y scale of 0.5.
        matrix.setScale(1f, radiusY / radius, cx, cy);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadialGradientBrushStyle that = (RadialGradientBrushStyle) o;

        return Float.compare(that.centerX, centerX) == 0
                && Float.compare(that.centerY, centerY) == 0
                && Float.compare(that.radiusX, radiusX) == 0
                && Float.compare(that.radiusY, radiusY) == 0
                && Arrays.equals(colors, that.colors)
                && Arrays.equals(stops, that.stops);
    }

    @Override
    public int hashCode() {
        // Each float hashes to 0 when zero and to its bit pattern otherwise, as in the other
        // styles.
        int result = (centerX != 0 ? Float.floatToIntBits(centerX) : 0);
        result = 31 * result + (centerY != 0 ? Float.floatToIntBits(centerY) : 0);
        result = 31 * result + (radiusX != 0 ? Float.floatToIntBits(radiusX) : 0);
        result = 31 * result + (radiusY != 0 ? Float.floatToIntBits(radiusY) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(stops);
        return result;
    }
}
