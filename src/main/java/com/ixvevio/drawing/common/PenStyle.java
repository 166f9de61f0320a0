/*
 * Base for stroke styles, holding thickness, antialiasing and an optional dash pattern. initPaint
 * writes these, plus the subclass's getColor, onto a Paint as stroke settings.
 */
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.Arrays;

public abstract class PenStyle extends Style {
    public final float thickness;
    public final boolean antiAliasing;
    public final float[] strokeDashArray;

    protected PenStyle(boolean antiAliasing, float thickness, float[] strokeDashArray) {
        this.antiAliasing = antiAliasing;
        this.thickness = thickness;
        this.strokeDashArray = strokeDashArray;
    }

    public void initPaint(Paint paint) {
        // Butt caps end each segment exactly at its endpoints.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor());
        paint.setStrokeWidth(thickness);
        paint.setAntiAlias(antiAliasing);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // A null array leaves the Paint's current path effect in place; a non-null one must hold
        // an even number, at least two, of on/off lengths for DashPathEffect, starting at phase 0.
        if (strokeDashArray != null) {
            paint.setPathEffect(new DashPathEffect(strokeDashArray, 0));
        }
    }

    public abstract int getColor();

    @Override
    public boolean isVisible() {
        // Base visibility needs only a positive thickness; subclasses add colour checks on top.
        return thickness > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof keeps styles of different subclasses unequal even when
        // their stroke fields match.
        if (o == null || getClass() != o.getClass()) return false;

        PenStyle penStyle = (PenStyle) o;

        return antiAliasing == penStyle.antiAliasing
                && Float.compare(penStyle.thickness, thickness) == 0
                && Arrays.equals(strokeDashArray, penStyle.strokeDashArray);
    }

    @Override
    public int hashCode() {
        int result = (antiAliasing ? 1 : 0);
        result = 31 * result + (thickness != 0 ? Float.floatToIntBits(thickness) : 0);
        result = 31 * result + (strokeDashArray != null ? Arrays.hashCode(strokeDashArray) : 0);
        return result;
    }
}
