// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.themes;

import android.content.Context;
import android.content.res.TypedArray;

import com.ixvevio.charting.visuals.ISciPieChartSurface;

/** A theme is a style resource; the surface takes its android:background. */
public final class ThemeManager {
    public static final int DEFAULT_THEME = 0;

    private ThemeManager() {
    }

    public static IThemeProvider getThemeProvider(Context context, final int themeId) {
        TypedArray values = context.obtainStyledAttributes(themeId, new int[]{android.R.attr.background});
        final int background = values.getResourceId(0, 0);
        values.recycle();
        return new IThemeProvider() {
            @Override
            public int getThemeId() {
                return themeId;
            }

            @Override
            public int getIxveVioSurfaceBackground() {
                return background;
            }
        };
    }

    public static void applyTheme(ISciPieChartSurface surface, int themeId, Context context) {
        surface.applyThemeProvider(getThemeProvider(context, themeId));
    }
}
