// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

/** The view layer over a chart on which modifiers draw. */
public interface IChartModifierSurface {
}
