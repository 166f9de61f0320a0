package com.solritra.androidbinomo.common.logging.loggers;

import android.content.Context;
import android.util.Log;

/**
 * The release build's crash log. The crash reporting service isn't part of this build, so the
 * warnings, errors and non-fatal throwables it would receive are kept in the app's files folder
 * (crashlytics.log).
 */
public class CrashlyticsLogger extends DebugLogger {

    public CrashlyticsLogger(Context context) {
        super(context, "crashlytics.log");
    }

    @Override
    public void onLog(int level, String tag, String message, Throwable throwable) {
        if (level >= Log.WARN || throwable != null) {
            super.onLog(level, tag, message, throwable);
        }
    }
}
