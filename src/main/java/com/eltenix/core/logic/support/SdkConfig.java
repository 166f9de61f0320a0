/*
 * Holds the context, app keys, network settings and persisted UsersStorage for the SDK, built
 * through SdkConfigBuilder. loadStorage must run before initStorage or flushIfReady: it reads the
 * UsersStorage from preferences and folds in data left in the older single-user files. initStorage
 * then activates a user, clears the active session's stored data and syncs the anonymous id.
 * saveStorage writes the settings and users back.
 */
package com.eltenix.core.logic.support;

import android.content.Context;

import com.eltenix.core.logic.MetricsStorage;
import com.eltenix.core.logic.NetworkSettings;
import com.eltenix.core.logic.UserSession;
import com.eltenix.core.logic.UsersStorage;
import com.eltenix.core.utils.InstallMarker;
import com.eltenix.core.utils.PreferenceStorage;
import com.eltenix.core.utils.log.Logger;

public class SdkConfig {
    private final Context context;
    private UsersStorage usersStorage;
    private NetworkSettings settings;
    private String appKey;
    private String secretKey;

    private SdkConfig(Context context) {
        this.context = context;
    }

    public void setSettings(NetworkSettings settings) {
        this.settings = settings;
    }

    /**
     * Ready only after loadStorage and setSettings have both supplied their objects; InitValidator
     * treats a ready config as already initialized.
     */
    public boolean isReady() {
        return usersStorage != null && settings != null;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public Context getContext() {
        return context;
    }

    public UsersStorage getUsersStorage() {
        return usersStorage;
    }

    public NetworkSettings getSettings() {
        return settings;
    }

    public void flushIfReady() {
        if (isReady()) {
            usersStorage.sendPendingEvents(context, settings);
        }
    }

    public int getEventLimit() {
        // Falls back to 10 events per request until settings are set.
        return settings != null ? settings.getCountForRequest() : 10;
    }

    public void initStorage() {
        // With no active user, the anonymous "" user is activated; otherwise start() resends the
        // initial events for the user already active.
        if (usersStorage.getUserCount() == 0) {
            usersStorage.setActiveUserId("");
        } else {
            usersStorage.start();
        }

        usersStorage.clearActiveStorage();
        usersStorage.syncUserIdWithGlobal();

        // The initialized flag is set only here, on a first launch as reported by InstallMarker.
        if (InstallMarker.isFirstLaunch(context)) {
            usersStorage.setInitialized(true);
        }
    }

    public void loadStorage() {
        usersStorage = PreferenceStorage.load(context, UsersStorage.class, "UsersStorages", true);
        restoreMetrics();
    }

    public void saveStorage() {
        try {
            PreferenceStorage.save(context, settings, NetworkSettings.TAG, true);
            PreferenceStorage.save(context, usersStorage, "UsersStorages", true);
        } catch (Exception e) {
            // A failed save is logged at debug level and otherwise ignored.
            Logger.debug("ElteNix", e.getMessage());
        }
    }

    // Moves data saved in the older single-user format into the users storage
    private void restoreMetrics() {
        // The legacy session is stored under its own user id, and its metrics get that id and the
        // session's level. Both old files are then deleted, so later loads skip this step.
        if (PreferenceStorage.fileExists(context, UserSession.TAG)) {
            UserSession storage = PreferenceStorage.loadState(context);
            MetricsStorage metricsStorage = PreferenceStorage.load(context, MetricsStorage.class, "MetricsStorage", true);
            String customId = storage.getUserId();

            metricsStorage.setUserId(customId);
            metricsStorage.ensureLevel(storage.getLevel(), null, false);
            usersStorage.putDataStorage(customId, storage);
            usersStorage.putMetricsStorage(customId, metricsStorage);
            usersStorage.setAppKey(storage.getAppKey());
            usersStorage.setSecretKey(storage.getSecretKey());

            PreferenceStorage.deleteFile(context, UserSession.TAG);
            PreferenceStorage.deleteFile(context, "MetricsStorage");
        }
    }

    /**
     * The builder sets only the context and the two keys; settings and storage arrive later
     * through setSettings and loadStorage.
     */
    public static class SdkConfigBuilder {
        private SdkConfig config;

        public SdkConfigBuilder(Context context) {
            config = new SdkConfig(context);
        }

        public SdkConfigBuilder withAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public SdkConfigBuilder withSecretKey(String secretKey) {
            config.secretKey = secretKey;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
