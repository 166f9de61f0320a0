// Stand-in for the MoEngage SDK's logger (not served here): writes to the Android log.
package com.moengage.core;

import android.util.Log;

public final class Logger {

    private static final String TAG = "MoEngage";

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
