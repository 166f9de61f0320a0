// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

public interface IAnnotationPlacementStrategy {
    /** Sets the annotation's layout position from its pixel coordinates. */
    void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface);
}
