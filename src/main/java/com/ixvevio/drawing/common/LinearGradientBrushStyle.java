/*
 * Describes a two-point linear gradient whose endpoints are fractions of the bounds being filled.
 * initPaint scales the endpoints by the bounds size and builds a clamped LinearGradient from
 * colors and stops. It then moves the gradient to the bounds origin through the shared matrix
 * field and sets it on the Paint. equals and hashCode compare the array contents, so equal styles
 * yield equal cache keys.
 */
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public class LinearGradientBrushStyle extends BrushStyle {

    public final float x0;
    public final float y0;
    public final float x1;
    public final float y1;

    /**
     * Stored as given, not copied; changing an array afterwards changes equals and hashCode.
     */
    public final int[] colors;
    public final float[] stops;

    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int[] colors, float[] stops) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.colors = colors;
        this.stops = stops;
    }

    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int startColor, int endColor) {
        // Two colours at stops 0 and 1 run from the start point to the end point.
        this(x0, y0, x1, y1, new int[]{startColor, endColor}, new float[]{0f, 1.0f});
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        // The first gradient colour stands in for the whole brush where one colour is needed; an
        // empty colors array makes this throw.
        return colors[0];
    }

    /**
     * Reused by every initPaint call instead of being allocated per call.
     */
    private final Matrix matrix = new Matrix();

    @Override
    public void initPaint(Paint paint, int offsetX, int offsetY, int boundsWidth, int boundsHeight) {
        float width = boundsWidth;
        float height = boundsHeight;

        // Example: x0 0, x1 1 and width 200 give 0 and 200; the translation below then places them
        // at offsetX and offsetX + 200.
        float x0 = this.x0 * width;
        float x1 = this.x1 * width;

        float y0 = this.y0 * height;
        float y1 = this.y1 * height;

        // CLAMP extends the end colours past the two points.
        Shader shader = new LinearGradient(x0, y0, x1, y1, colors, stops, Shader.TileMode.CLAMP);
        matrix.setTranslate(offsetX, offsetY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinearGradientBrushStyle that = (LinearGradientBrushStyle) o;

        return Float.compare(that.x0, x0) == 0
                && Float.compare(that.x1, x1) == 0
                && Float.compare(that.y0, y0) == 0
                && Float.compare(that.y1, y1) == 0
                && Arrays.equals(colors, that.colors)
                && Arrays.equals(stops, that.stops);
    }

    @Override
    public int hashCode() {
        // Each float hashes to 0 when zero and to its bit pattern otherwise, as in the pen styles.
        int result = x0 != 0 ? Float.floatToIntBits(x0) : 0;
        result = 31 * result + (x1 != 0 ? Float.floatToIntBits(x1) : 0);
        result = 31 * result + (y0 != 0 ? Float.floatToIntBits(y0) : 0);
        result = 31 * result + (y1 != 0 ? Float.floatToIntBits(y1) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(stops);
        return result;
    }
}
