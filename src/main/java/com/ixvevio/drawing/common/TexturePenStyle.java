/*
 * Stroke style that takes its colour and visibility from a TextureBrushStyle. It is visible only
 * when the thickness is positive and the brush reports itself visible, and the brush joins the
 * PenStyle fields in equality.
 */
package com.ixvevio.drawing.common;

public class TexturePenStyle extends PenStyle {

    public final TextureBrushStyle textureBrushStyle;

    public TexturePenStyle(TextureBrushStyle textureBrushStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.textureBrushStyle = textureBrushStyle;
    }

    @Override
    public boolean isVisible() {
        if (!super.isVisible()) return false;
        return textureBrushStyle.isVisible();
    }

    @Override
    public int getColor() {
        // PenStyle.initPaint sets the Paint colour from this value, so the stroke colour is the
        // brush's getColor.
        return textureBrushStyle.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TexturePenStyle that = (TexturePenStyle) o;

        return textureBrushStyle.equals(that.textureBrushStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the brush into the hash that AssetManagerBase folds into its pen cache key.
        result = 31 * result + textureBrushStyle.hashCode();
        return result;
    }
}
