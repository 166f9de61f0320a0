// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.utility;

import android.content.Context;

public class DisplayMetricsTransformer implements IDisplayMetricsTransformer {
    public DisplayMetricsTransformer(Context context) {
    }
}
