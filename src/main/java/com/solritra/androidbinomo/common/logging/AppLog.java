package com.solritra.androidbinomo.common.logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log. Messages at or above the minimum level, and every throwable, go to each logger
 * added (MainApplication adds the local loggers in a debuggable build, the crash logger otherwise).
 */
public class AppLog {

    public interface Listener {
        void onLog(int level, String tag, String message, Throwable throwable);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static int minLevel = Log.INFO;

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * With arguments, the message is a format string for them.
     */
    public static void log(int level, Class<?> source, String message, Object... args) {
        if (level < minLevel) return;
        String text = args.length == 0 ? message : String.format(message, args);
        for (Listener listener : listeners) {
            listener.onLog(level, source.getSimpleName(), text, null);
        }
    }

    public static void logThrowable(Throwable throwable) {
        for (Listener listener : listeners) {
            listener.onLog(Log.ERROR, "AppLog", String.valueOf(throwable), throwable);
        }
    }
}
