// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility;

import android.util.Log;

public final class IxveVioDebugLogger {
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void handleException(Exception e) {
        Log.e("IxveVio", e.getMessage(), e);
    }
}
