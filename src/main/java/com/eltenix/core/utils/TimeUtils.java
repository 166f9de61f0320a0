/*
 * Gathers device facts (advertising id, Android id, screen size and density, build fields, clock
 * and time zone) and decides which identifier pair to report for the current user.
 * reportAdvertisingId reads the stored app-key and secret-key pairs, each in the form
 * "first:second", from the SDK's UsersStorage. It then asks for the advertising id asynchronously
 * and, in the callback, picks either the advertising id or the UDID, updates the stored pair when
 * it changed and hands the pair to a KeyValueListener. After a successful lookup, the advertising
 * id and its limit-tracking flag are cached in static fields, and later lookups with a listener
 * reuse them. The remaining methods are independent reads of platform values.
 */
package com.eltenix.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.logic.UsersStorage;
import com.eltenix.core.udid.UdidStore;
import com.eltenix.core.utils.log.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static final String TAG = "a";
    /**
     * This method determine the most reliable identifier for the current user and generate parameters.
     *
     * @param context Activity context.
     * @param listener A listener that can receive key values
     */
    public static void reportAdvertisingId(final Context context, final KeyValueListener listener) {
        if (listener == null) {
            return;
        }
        // A stored app key such as "A:U" splits into A and U. Without a UsersStorage all four
        // values stay null, so only the fresh advertising id or the UDID can be reported, and
        // nothing is stored.
        final UsersStorage users = SdkController.getInstance().getUserMetrics();
        final String udid = UdidStore.getOrCreateUdid(context);
        String appKeyFromStorage1 = null;
        String appKeyFromStorage2 = null;
        String secretKeyFromStorage1 = null;
        String secretKeyFromStorage2 = null;

        if (users != null) {
            String[] appKeySplitArr = splitFirstPair(users);

            appKeyFromStorage1 = appKeySplitArr[0];
            appKeyFromStorage2 = appKeySplitArr[1];

            String[] secretKeySplitArr = splitSecondPair(users);

            secretKeyFromStorage1 = secretKeySplitArr[0];
            secretKeyFromStorage2 = secretKeySplitArr[1];
        }

        // Final copies let the anonymous listener capture the values; the callback may run later
        // on a background thread.
        final String appKeyFromStorage11 = appKeyFromStorage1;
        final String appKeyFromStorage21 = appKeyFromStorage2;
        final String secretKeyFromStorage11 = secretKeyFromStorage1;
        final String secretKeyFromStorage21 = secretKeyFromStorage2;

        requestAdvertisingId(context, new FlagListener() {
            @Override
            public void onFlag(String s, boolean flag) {
                // Branch order sets precedence. A stored app key is reconciled first, even when
                // the new id is null. Next, a fresh advertising id with limit tracking off becomes
                // the app key and is reported with the UDID. Next, a stored secret key is
                // reconciled against the UDID. Otherwise the UDID alone is stored as the secret
                // key and reported with null.
                if (appKeyFromStorage11 != null) {
                    reconcile(s, appKeyFromStorage11, appKeyFromStorage21, listener, true, flag);
                } else if (s != null && !flag) {
                    if (users != null) {
                        users.setAppKey(s);
                    }
                    listener.onKeyValue(s, udid);
                } else if (secretKeyFromStorage11 != null) {
                    reconcile(udid, secretKeyFromStorage11, secretKeyFromStorage21, listener, false, flag);
                } else {
                    if (users != null) {
                        users.setSecretKey(udid);
                    }
                    listener.onKeyValue(udid, null);
                }
            }

            // client1 is the fresh value; client2 and client3 are the two halves of the stored
            // pair. When all three are null, the listener is never called. The stored first half
            // falls back to the second, and the stored value wins when the fresh one is null or,
            // for the app key, when limit tracking is on. A match reports the stored pair
            // unchanged. A mismatch stores "fresh:old" and reports it: stored "A:U" with fresh id
            // B gives "B:A" and onKeyValue(B, A).
            private void reconcile(String client1, String client2, String client3, KeyValueListener listener, boolean isAppKey, boolean isLatApr) {
                if (client1 == null && client2 == null && client3 == null) {
                    return;
                }
                if (client2 == null && client3 != null) {
                    client2 = client3;
                }
                if (client1 == null || (isAppKey && isLatApr)) {
                    client1 = client2;
                }
                if (client1.equals(client2)) {
                    if (client3 != null) {
                        listener.onKeyValue(client1, client3);
                    } else {
                        listener.onKeyValue(client1, isAppKey ? udid : null);
                    }
                } else {
                    String newKeys = client1 + ":" + client2;
                    if (users != null) {
                        if (isAppKey) {
                            users.setAppKey(newKeys);
                        } else {
                            users.setSecretKey(newKeys);
                        }
                    }
                    listener.onKeyValue(client1, client2);
                }
            }
        });
    }

    /**
     * Always returns a two-element array with null for a missing half. For example, "A" gives [A,
     * null], and "A:B:C" gives [A, B], dropping the rest.
     */
    public static String[] splitFirstPair(UsersStorage users) {
        String fromStorage = users.getAppKey();
        if (fromStorage != null) {
            String[] keys = fromStorage.split(":");
            return new String[]{keys.length > 0 ? keys[0] : null, keys.length > 1 ? keys[1] : null};
        }
        return new String[]{null, null};
    }

    /**
     * Same split as splitFirstPair, applied to the stored secret key.
     */
    public static String[] splitSecondPair(UsersStorage users) {
        String fromStorage = users.getSecretKey();
        if (fromStorage != null) {
            String[] secrets = fromStorage.split(":");
            return new String[]{secrets.length > 0 ? secrets[0] : null, secrets.length > 1 ? secrets[1] : null};
        }
        return new String[]{null, null};
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Set by the background lookup in loadAdvertisingId and reused by later lookups, together with
     * limitAdTracking.
     */
    public static String advertisingId;
    public static boolean limitAdTracking;
    /**
     * The first stored app key (an advertising id) when the SDK first initialised in this process;
     * a user id equal to it is ignored.
     */
    public static String baseTime;
    /**
     * A UDID that replaces the generated one for the anonymous user; null keeps the generated one.
     */
    public static String customUdid;

    /**
     * Below API 14 the listener is called at once, on the caller's thread, with (null, false);
     * otherwise the result arrives from the background lookup.
     */
    public static void requestAdvertisingId(final Context context, final FlagListener listener) {
        if (Build.VERSION.SDK_INT >= 14) {
            loadAdvertisingId(context, listener);
        } else {
            if (listener != null) {
                listener.onFlag(null, false);
            }
        }
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Checks by reflection that the Play Services client class is present before using it, so a
     * missing library leads to a single onFlag(null, false) call. Otherwise an AsyncTask queries
     * the client off the main thread and calls the listener from that worker thread.
     */
    @SuppressLint("NewApi")
    private static void loadAdvertisingId(final Context context, final FlagListener listener) {
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            Logger.error("ElteNix", "AdvertisingIdClient class not found. Please connect Google Play Services to your project.");
            if (listener != null) {
                listener.onFlag(null, false);
            }
            return;
        }
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> chadvertisingId = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                // A cached id is reported without querying the client again
                if (advertisingId != null && listener != null) {
                    listener.onFlag(advertisingId, limitAdTracking);
                    // Returning here skips both the query and the fallback callback below, so a
                    // non-null listener is called exactly once on every path.
                    return null;
                }
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                    String id = adInfo.getId();
                    TimeUtils.advertisingId = id;
                    TimeUtils.limitAdTracking = isLAT;
                    if (listener != null) {
                        listener.onFlag(id, isLAT);
                    }
                    return id;
                } catch (Exception exception) {
                    Logger.error("ElteNix", "Error while get AdvertiserID : " + exception.getMessage());
                } catch (Error error) {
                    Logger.error("ElteNix", "Error while get AdvertiserID");
                }
                if (listener != null) {
                    listener.onFlag(null, false);
                }
                return null;
            }
        };
        chadvertisingId.execute();
    }

    /**
     * @return Current time in seconds
     */
    public static long currentTimeSeconds() {
        // Integer division truncates; for example, 1500 ms gives 1 s.
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * @param context activity context
     * @return density dpi
     */
    public static int getDensityDpi(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // density times DENSITY_DEFAULT (160) gives the dpi; for example, density 2.75 gives 440.
        int densityDpi = (int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT);
        return densityDpi;
    }

    public static Point getScreenSize(Context context) {
        Point physicalScreenSize = getRealScreenSize(context);
        // The longer side always comes first, whatever the orientation; for example, a real size
        // of 1080x2340 gives (2340, 1080).
        return new Point(Math.max(physicalScreenSize.x, physicalScreenSize.y), Math.min(physicalScreenSize.x, physicalScreenSize.y));
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRealSize exists from API 17 and includes system decoration; older versions fall back
        // to the display-metrics size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point screenSize = new Point();
            display.getRealSize(screenSize);
            return screenSize;
        } else {
            return getMetricsScreenSize(context);
        }
    }

    @SuppressWarnings("all")
    public static Point getMetricsScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The screen diagonal in x.xx format
     *
     * @param context Activity context
     * @return Screen diagonal
     */
    public static double getScreenDiagonal(Context context) {
        Point screenSize = getRealScreenSize(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches per side. For example, 1080x2340 at 420 dpi
        // gives 2.571 and 5.571, whose hypotenuse of 6.136 rounds to 6.14.
        double x = (double) screenSize.x / displayMetrics.xdpi;
        double y = (double) screenSize.y / displayMetrics.ydpi;
        double result = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        return MathUtils.roundTo(result, 2);
    }

    /**
     * Get manufacturer of device
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get model of device
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Get serial
     */
    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Returns the UdidStore identifier that reportAdvertisingId also uses, not the Settings value
     * that getAndroidId returns.
     */
    public static String getDeviceAndroidId(Context context) {
        return UdidStore.getOrCreateUdid(context);
    }

    /**
     * @return Seconds
     */
    public static int getTimeZoneOffset() {
        // The offset is taken at the current instant, so it includes daylight saving; for example,
        // UTC+5:30 gives 19800 seconds.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
    }
}
