package com.solritra.androidbinomo.common.logging.loggers;

import android.util.Log;

import com.solritra.androidbinomo.common.logging.AppLog;

/**
 * Writes each message, and the stack trace of each throwable, to logcat.
 */
public class LogcatLogger implements AppLog.Listener {
    @Override
    public void onLog(int level, String tag, String message, Throwable throwable) {
        Log.println(level, tag, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }
}
