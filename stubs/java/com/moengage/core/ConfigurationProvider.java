// Stand-in for the MoEngage SDK's configuration (not served here): its one setting, messaging, is on.
package com.moengage.core;

import android.content.Context;

public final class ConfigurationProvider {

    private static ConfigurationProvider instance;

    public static synchronized ConfigurationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigurationProvider();
        }
        return instance;
    }

    public boolean isMessagingEnabled() {
        return true;
    }
}
