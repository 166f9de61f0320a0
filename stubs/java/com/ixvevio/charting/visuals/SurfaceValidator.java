// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import android.view.View;

/** Checks a chart view when it is created; this stand-in has nothing to check. */
public class SurfaceValidator {
    public void validate(View surface) {
    }
}
