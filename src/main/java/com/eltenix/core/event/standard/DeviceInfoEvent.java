/*
 * Gathers hardware, screen, OS and identifier values for the device into a Metric. The constructor
 * first registers a listener for the advertising identifier and then collects the other values
 * directly through collectDeviceInfo. Optional values are skipped when missing instead of being
 * stored empty.
 */
package com.eltenix.core.event.standard;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.device.udid.OdinStore;
import com.eltenix.core.udid.UdidStore;
import com.eltenix.core.utils.FlagListener;
import com.eltenix.core.utils.PhoneInfo;
import com.eltenix.core.utils.TimeUtils;

public final class DeviceInfoEvent extends Metric {

    public DeviceInfoEvent(final Context context) {
        super("Device Info", "di");
        TimeUtils.requestAdvertisingId(context, new FlagListener() {
            @Override
            public void onFlag(String flag, boolean value) {
                // A null or empty identifier is left out, but the limit-tracking flag is always
                // stored.
                if (flag != null && !flag.equals("")) {
                    put("advertisingId", flag);
                }
                put("isLimitAdTrackingEnabled", value);
            }
        });
        collectDeviceInfo(context);
    }

    private void collectDeviceInfo(Context context) {
        String serial = TimeUtils.getSerial();
        if (serial != null) {
            put("serialId", serial);
        }
        put("deviceVersion", Build.VERSION.RELEASE);

        Point screen = TimeUtils.getScreenSize(context);
        // Stored as width x height text, so a 1080 by 1920 screen gives "1080x1920".
        put("screenResolution", screen.x + "x" + screen.y);

        put("screenDpi", TimeUtils.getDensityDpi(context));
        put("inch", TimeUtils.getScreenDiagonal(context));
        put("deviceOS", "Android");
        // Any exception from the MAC lookup is swallowed and the key is omitted, including a null
        // result reaching equals.
        try {
            String macWifi = PhoneInfo.getMacWifi(context);
            if (!macWifi.equals(""))
                put("macWifi", macWifi);
        } catch (Exception e) {
        }

        String imei = PhoneInfo.getImei(context);
        // The IMEI is stored only when it is non-null and non-empty.
        if (imei != null && !imei.equals("")) {
            put("imei", imei);
        }

        put("androidId", TimeUtils.getAndroidId(context));
        put("odin", OdinStore.getOdin(context));
        put("d2dUdid", UdidStore.getOrCreateUdid(context));
        put("manufacturer", TimeUtils.getManufacturer());
        put("model", TimeUtils.getModel());
        put("timeZoneOffset", TimeUtils.getTimeZoneOffset());
    }
}
