package com.eltenix.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Radio details of the device. Values the app has no permission for, or the device lacks, come
 * back empty.
 */
public class PhoneInfo {

    /**
     * "" when Wi-Fi is unavailable; throws without the ACCESS_WIFI_STATE permission.
     */
    public static String getMacWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * null without the READ_PHONE_STATE permission or without a phone radio.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = getTelephony(context);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = getTelephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The MCC and MNC as one number, for example 25001; 0 when unknown.
     */
    public static int getNetworkOperator(Context context) {
        try {
            return Integer.parseInt(getTelephony(context).getNetworkOperator());
        } catch (Exception e) {
            return 0;
        }
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
