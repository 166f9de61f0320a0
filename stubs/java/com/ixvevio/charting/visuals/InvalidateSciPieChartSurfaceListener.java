// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.SmartProperty;

/** Redraws the pie chart when a property changes. */
public class InvalidateSciPieChartSurfaceListener implements SmartProperty.IPropertyChangeListener {
    private final ISciPieChartSurface surface;

    public InvalidateSciPieChartSurfaceListener(ISciPieChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        surface.invalidateElement();
    }
}
