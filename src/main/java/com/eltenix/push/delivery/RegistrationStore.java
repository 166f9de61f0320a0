/*
 * Keeps the push registration id in private preferences named after the package, together with the
 * app version code it was saved under. saveRegistrationId writes both. getRegistrationId returns
 * an empty string when no id is stored or when the versions differ.
 */
package com.eltenix.push.delivery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class RegistrationStore {

    public static final String TAG = "c";

    public static void saveRegistrationId(Context context, String registrationId) {
        final SharedPreferences preferences = getPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Surrounding whitespace is trimmed before saving, and apply() writes the edit
        // asynchronously.
        editor.putString("registration_id", registrationId.trim());
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    // A stored id is treated as missing once the app version has changed
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        // A missing id and a stored empty id both yield "" before the version is read.
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            return "";
        }
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown unchecked, so both save and get can throw
            // RuntimeException.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
