// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

public class AxisCollection extends ObservableCollection<IAxis> {
    public IAxis getAxisById(String axisId, boolean throwIfNotFound) {
        for (IAxis axis : toArray(new IAxis[0])) {
            if (axis.getAxisId().equals(axisId)) return axis;
        }
        if (throwIfNotFound) throw new IllegalArgumentException("No axis with id " + axisId);
        return null;
    }
}
