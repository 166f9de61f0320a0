// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.IAttachable;

public interface IAnnotation extends IAttachable {
    /** Works out the annotation's pixel position from its coordinates and the current axes, and moves it there. */
    void updateAnnotationPlacement();
}
