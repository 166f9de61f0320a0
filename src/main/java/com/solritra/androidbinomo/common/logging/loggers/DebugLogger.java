package com.solritra.androidbinomo.common.logging.loggers;

import android.content.Context;
import android.util.Log;

import com.solritra.androidbinomo.common.logging.AppLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's log in a file of the app's files folder (debug.log), a line per message with
 * its time, level and source, followed by the stack trace of a throwable.
 */
public class DebugLogger implements AppLog.Listener {
    private final File file;

    public DebugLogger(Context context) {
        this(context, "debug.log");
    }

    protected DebugLogger(Context context, String fileName) {
        file = new File(context.getFilesDir(), fileName);
    }

    @Override
    public synchronized void onLog(int level, String tag, String message, Throwable throwable) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + " " + tag + ": " + message + "\n");
            if (throwable != null) writer.write(Log.getStackTraceString(throwable) + "\n");
        } catch (IOException ignored) {
            // A log that can't be written is dropped.
        }
    }
}
