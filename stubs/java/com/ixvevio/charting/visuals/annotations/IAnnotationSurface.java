// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.annotations;

import android.view.View;

/** A layer of a chart that holds annotation views. */
public interface IAnnotationSurface {
    int getLayoutWidth();

    int getLayoutHeight();

    void safeAdd(View view);

    void safeRemove(View view);
}
