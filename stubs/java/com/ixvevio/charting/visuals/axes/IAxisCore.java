// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

public interface IAxisCore {
    /** The live visible range: changing it in place moves the axis. */
    IRange getVisibleRange();
}
