/*
 * Writes to the Android log, gated by a static level that starts at No, the lowest ordinal, so
 * every check fails and nothing is printed. Error enables info and error output, while Info
 * enables info but not error. Null messages are logged as empty strings.
 */
package com.eltenix.core.utils.log;

import android.util.Log;

public class Logger {


	private static LogLevel level = LogLevel.No;

	public static void info(String tag, String msg) {
		if (level.ordinal() >= LogLevel.Info.ordinal()) {
			Log.i(tag, msg == null ? "" : msg);
		}
	}

	public static void infoWithError(String tag, String msg, Exception e) {
		if (level.ordinal() >= LogLevel.Info.ordinal()) {
			Log.i(tag, msg == null ? "" : msg, e);
		}
	}

	public static void debug(String tag, String msg) {
		if (level.ordinal() >= LogLevel.Debug.ordinal()) {
			// debug messages are not printed
		}
	}

	public static void error(String tag, String msg) {
		if (level.ordinal() >= LogLevel.Error.ordinal()) {
			Log.e(tag, msg == null ? "" : msg);
		}
	}

	/**
	 * Also prints the stack trace to standard error.
	 */
	public static void errorWithTrace(String tag, String msg, Exception e) {
		if (level.ordinal() >= LogLevel.Error.ordinal()) {
			e.printStackTrace();
			Log.e(tag, msg == null ? "" : msg, e);
		}
	}

}
