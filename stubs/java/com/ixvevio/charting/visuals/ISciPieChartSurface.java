// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import android.graphics.Bitmap;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;

public interface ISciPieChartSurface {
    float getHoleRadius();

    void setHoleRadius(float radius);

    float getSeriesSpacing();

    void setSeriesSpacing(float spacing);

    SizingMode getSeriesSpacingMode();

    void setSeriesSpacingMode(SizingMode mode);

    int getTheme();

    void applyThemeProvider(IThemeProvider themeProvider);

    PieRenderableSeriesCollection getRenderableSeries();

    PieRenderableSeriesCollection getSelectedRenderableSeries();

    PieChartModifierCollection getChartModifiers();

    IChartModifierSurface getModifierSurface();

    IServiceContainer getServices();

    void invalidateElement();

    void invalidateLayout();

    void addMotionEventDispatcher(IMotionEventDispatcher dispatcher);

    void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher);

    void onIxveVioRendered(PieChartRenderedMessage message);

    void setRenderedListener(ISciPieChartSurfaceRenderedListener listener);

    Bitmap exportToBitmap();
}
