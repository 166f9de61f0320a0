// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.core.IAttachable;

/** One ring of a pie or donut chart. */
public interface IPieRenderableSeries extends IAttachable {
    boolean getIsSelected();

    void addIsSelectedChangeListener(PieRenderableSeriesChangeListener listener);

    void removeIsSelectedChangeListener(PieRenderableSeriesChangeListener listener);

    void applyThemeProvider(IThemeProvider themeProvider);

    SizingMode getHeightSizingMode();

    float getHeight();

    float getSelectedSegmentOffset();

    /** Takes the ring geometry from the layout state; outerRadius is where this ring starts. */
    void updateLayoutPassData(PieChartLayoutState layoutState);
}
