/*
 * Returns a per-device identifier. It first reads its own store file; if that is missing, it looks
 * for a file at the same relative path in the data folders of installed apps, and otherwise falls
 * back to a random UUID. Whatever it finds or creates is saved to the own store, so later calls
 * read it directly.
 */
package com.eltenix.core.udid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eltenix.core.utils.PreferenceStorage;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

public class UdidStore {
    public static final String TAG = "a";

    public UdidStore() {
    }

    public static String getOrCreateUdid(Context context) {
        if(context == null) {
            // A null context yields null instead of an id, so callers must handle null.
            return null;
        } else {
            String defaultStoreName = "store_for_udid";
            String udid = readStoredUdid(context, defaultStoreName);
            if(udid == null) {
                String existingUdidOnStore = findUdidInOtherApps(context, defaultStoreName);
                if(existingUdidOnStore == null) {
                    udid = UUID.randomUUID().toString();
                } else {
                    udid = existingUdidOnStore;
                }

                // Saving happens only when nothing was stored yet; an existing stored value is
                // returned as it is.
                PreferenceStorage.saveString(context, defaultStoreName, udid);
            }

            return udid;
        }
    }

    private static String readStoredUdid(Context context, String storeName) {
        File file = context.getFileStreamPath(storeName);
        return file.exists()?PreferenceStorage.readString(file):null;
    }

    private static String findUdidInOtherApps(Context context, String storeName) {
        File udidFile = context.getFileStreamPath(storeName);

        try {
            PackageManager packageManager = context.getPackageManager();
            String currentDataDir = null;

            try {
                currentDataDir = packageManager.getApplicationInfo(context.getPackageName(), 0).dataDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String udidPath = udidFile.getCanonicalPath();
            // The own store path is made relative to this app's data folder, for example
            // D/files/store_for_udid with data folder D becomes /files/store_for_udid, and that
            // suffix is tried under each installed app's dataDir.
            if(currentDataDir != null && udidPath.startsWith(currentDataDir)) {
                String localizedPath = udidPath.substring(currentDataDir.length());
                Iterator iterator = packageManager.getInstalledApplications(0).iterator();

                while(iterator.hasNext()) {
                    ApplicationInfo applicationInfo = (ApplicationInfo)iterator.next();
                    File file = new File(applicationInfo.dataDir, localizedPath);
                    // The first app whose file exists wins, and the scanned list includes this app
                    // itself.
                    if(file.exists()) {
                        udidFile = file;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // reads the file found in another app, or the own store file if it exists
            if(udidFile.exists()) {
                return PreferenceStorage.readString(udidFile);
            }

        }

        return null;
    }
}
