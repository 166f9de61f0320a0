/*
 * Detects first launch from a marker file in the app's files directory. The first call that finds
 * no file writes one and returns true. Later calls read the file into a static cache or skip the
 * check, and return false. Class-level synchronization serializes callers.
 */
package com.eltenix.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class InstallMarker {


	private static String installState = null;

	/**
	 * IOException is rethrown as RuntimeException. After the file is written, installState stays
	 * null, so the next call in the same process sees the file and returns false.
	 */
	public synchronized static boolean isFirstLaunch(Context context) {
		if (installState == null) {
			File installationFile = new File(context.getFilesDir(), "eltenix_android");
			try {
				if (!installationFile.exists()) {
					writeInstallFile(installationFile);
					return true;
				} else {
					installState = readInstallFile(installationFile);

				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	private static String readInstallFile(File installationFile) throws IOException {
		RandomAccessFile f = null;
		try {
			f = new RandomAccessFile(installationFile, "r");
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			return new String(bytes);
		} finally {
			if (f != null) {
				f.close();
			}
		}
	}

	private static void writeInstallFile(File installationFile) throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(installationFile);
			out.write("install".getBytes());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
