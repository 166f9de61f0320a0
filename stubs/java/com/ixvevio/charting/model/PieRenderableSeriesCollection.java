// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

public class PieRenderableSeriesCollection extends ObservableCollection<IPieRenderableSeries> {
}
