// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

/** The layer an annotation lives on: over the chart area or over the y axis. */
public enum AnnotationSurfaceEnum {
    AboveChart, YAxis
}
