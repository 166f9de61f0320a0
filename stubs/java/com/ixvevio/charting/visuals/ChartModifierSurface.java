// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.view.View;

public class ChartModifierSurface extends View implements IChartModifierSurface {
    public ChartModifierSurface(Context context) {
        super(context);
    }
}
