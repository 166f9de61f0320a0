// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

public class PieDrawingManager implements IPieDrawingManager {
}
