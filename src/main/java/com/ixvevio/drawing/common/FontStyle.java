/*
 * Immutable font description (typeface, text size in pixels, ARGB colour) that copies itself onto
 * a Paint or a TextView. Its equals and hashCode let AssetManagerBase use the style's hash as the
 * font cache key.
 */
package com.ixvevio.drawing.common;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.drawing.utility.ColorUtil;

public class FontStyle extends Style {
    /**
     * 16 pixels, opaque black, default typeface.
     */
    public static final FontStyle DEFAULT_FONT_STYLE = new FontStyle(16, Color.BLACK);

    public final float textSize;
    public final int textColor;
    public final Typeface typeface;

    public FontStyle(Typeface typeface, float textSize, int textColor) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public FontStyle(float textSize, int textColor) {
        this(Typeface.DEFAULT, textSize, textColor);
    }

    @Override
    public boolean isVisible() {
        // Only the alpha channel decides, so a fully transparent colour hides the text at any
        // size.
        return ColorUtil.alpha(textColor) > 0;
    }

    public void initPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    public void initTextView(TextView view) {
        // COMPLEX_UNIT_PX keeps the view in raw pixels, matching Paint.setTextSize in initPaint,
        // so both render at the same size.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setTextColor(textColor);
        view.setTypeface(typeface);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FontStyle fontStyle = (FontStyle) o;

        return Float.compare(fontStyle.textSize, textSize) == 0 && textColor == fontStyle.textColor && typeface.equals(fontStyle.typeface);
    }

    @Override
    public int hashCode() {
        int result = typeface.hashCode();
        // 0 and -0 both hash to 0, while equals still tells them apart with Float.compare; equal
        // styles therefore always get equal hashes.
        result = 31 * result + (textSize != 0 ? Float.floatToIntBits(textSize) : 0);
        result = 31 * result + textColor;
        return result;
    }
}
