// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.SmartProperty;

/** Lays the pie chart out again when a property changes. */
public class InvalidateSciPieChartSurfaceLayoutListener implements SmartProperty.IPropertyChangeListener {
    private final ISciPieChartSurface surface;

    public InvalidateSciPieChartSurfaceLayoutListener(ISciPieChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        surface.invalidateLayout();
    }
}
