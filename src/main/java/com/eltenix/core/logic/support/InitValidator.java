/*
 * Decides whether SDK initialization may go ahead. It returns false when the given config is
 * already ready, the API level is below Ice Cream Sandwich, the context is null, or either key is
 * null or empty. Every rejection except the already-ready one is logged.
 */
package com.eltenix.core.logic.support;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class InitValidator {

    public boolean checkRequirements(Context context, String appId, String appSecret, SdkConfig currentConfig) {
        if (currentConfig != null && currentConfig.isReady()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.e("ElteNix", "Device api < ICE_CREAM_SANDWICH, sdk take off");
            return false;
        }
        if (context == null) {
            Log.e("ElteNix", "Context is null");
            return false;
        }
        if ((appId == null) || (appId.equals(""))) {
            Log.e("ElteNix", "Application key is null or empty");
            return false;
        }
        if ((appSecret == null) || (appSecret.equals(""))) {
            Log.e("ElteNix", "Secret key is null or empty");
            return false;
        }
        return true;
    }
}
