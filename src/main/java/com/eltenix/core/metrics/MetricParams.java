/*
 * Collects the app version, SDK version and an optional config version into a map once, at
 * construction, then copies that map into a new JSON object each time toJson is called.
 */
package com.eltenix.core.metrics;

import android.content.Context;

import com.eltenix.core.ElteNix;
import com.eltenix.core.utils.AppInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MetricParams {

    private HashMap<String, Object> params = new HashMap<String, Object>();


    public MetricParams(Context context, String configVersion) {
        params.put("appVersion",    AppInfo.getVersionName(context));
        params.put("sdkVersion",    ElteNix.getSdkVersion());

        // A null or empty config version leaves the key out of the map entirely, instead of
        // sending an empty value.
        if (configVersion != null && !configVersion.equals("")) {
            params.put("configVersion", configVersion);
        }

    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

}
