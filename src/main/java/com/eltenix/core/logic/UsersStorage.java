/*
 * Keeps per-user analytics state in two maps keyed by user id: one of UserSession objects and one
 * of MetricsStorage queues. The empty string is the anonymous user's key. activeUserId picks the
 * pair that every event dispatch, session-timing call and flush works on, so it must be set before
 * events are sent, either by setActiveUserId or by getStorageIndex defaulting it to "". Identity
 * changes move or relabel storages and then emit a UserInfoEvent; these are switching user,
 * renaming, and picking up a global custom UDID. A flush swaps in a fresh MetricsStorage and hands
 * the filled one, queued on the session, to WorkerBalancer.
 */
package com.eltenix.core.logic;

import android.content.Context;

import com.eltenix.core.ElteNix;
import com.eltenix.core.metrics.type.Gender;
import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.metrics.event.payload.PeopleMetric;
import com.eltenix.core.event.progression.ProgressionEvent;
import com.eltenix.core.event.standard.ApplicationInfoEvent;
import com.eltenix.core.event.standard.DeviceInfoEvent;
import com.eltenix.core.event.standard.SessionStartEvent;
import com.eltenix.core.event.standard.UserEngagementEvent;
import com.eltenix.core.event.standard.UserInfoEvent;
import com.eltenix.core.utils.TimeUtils;
import com.eltenix.core.utils.log.Logger;
import com.eltenix.core.utils.profile.AgeCalculator;
import com.eltenix.core.utils.profile.FacebookProfileLoader;
import com.eltenix.core.utils.profile.ProfileCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UsersStorage implements Serializable {

    /**
     * Key into both maps for the current user; "" means anonymous, and null means no user has been
     * chosen yet.
     */
    private String activeUserId;
    /**
     * Per-user session state (level, start and pause times, stored progression events, pending
     * batches), keyed the same way as metricsStorages.
     */
    private HashMap<String, UserSession> dataStorages;
    private HashMap<String, MetricsStorage> metricsStorages;
    /**
     * Transient, so it reads false whenever the object is deserialized, until SdkConfig sets it on
     * a first launch.
     */
    private transient boolean initialized;
    private String appKey;
    private String secretKey;

    public UsersStorage() {
        dataStorages = new HashMap<String, UserSession>();
        metricsStorages = new HashMap<String, MetricsStorage>();

        if (dataStorages == null) {
            dataStorages = new HashMap<String, UserSession>();
        }
        if (metricsStorages == null) {
            metricsStorages = new HashMap<String, MetricsStorage>();
        }
    }

    public void setActiveUserId(String userId) {
        // Re-selecting the current user (ignoring case), or passing null while a user is active,
        // only re-syncs the anonymous id and resends the initial events through start(); no
        // storage is created or moved.
        if (activeUserId != null && (activeUserId.equalsIgnoreCase(userId) || userId == null)) {
            syncUserIdWithGlobal();
            start();
            return;
        }

        activeUserId = userId;

        // The anonymous storage is taken over by the first named user
        if (dataStorages.get("") != null && dataStorages.get(userId) == null) {
            migrateDefaultStorage(userId);
        }

        ensureStorages(userId);
        Logger.info("ElteNix", "Set active userId to " + userId);

        UserSession session = dataStorages.get(activeUserId);
        // Named users get a start time on first activation only; the anonymous session keeps 0,
        // which sendInitialEvents also reports for it.
        if (session.getStartTime() == 0 && !activeUserId.equals("")) {
            session.setStartTime(TimeUtils.currentTimeSeconds());
        }

        syncUserIdWithGlobal();
        sendInitialEvents();
    }

    private void ensureStorages(String userId) {
        if (dataStorages.get(userId) == null) {
            createDataStorage(userId);
        }
        if (metricsStorages.get(userId) == null) {
            createMetricsStorage(userId);
        }
    }

    /**
     * Example: an anonymous session with resolved id "A1" becoming "bob" keeps "A1" as customId
     * and deviceId, takes "bob" as userId, and both objects move to key "bob". Removing the ""
     * entries makes a later anonymous activation start fresh storages.
     */
    private void migrateDefaultStorage(String userId) {
        UserSession session = dataStorages.get("");
        MetricsStorage metrics = metricsStorages.get("");

        session.setCustomId(session.getUserId());
        metrics.setDeviceId(session.getUserId());
        session.setUserId(userId);
        metrics.setUserId(userId);

        dataStorages.remove("");
        metricsStorages.remove("");
        dataStorages.put(userId, session);
        metricsStorages.put(userId, metrics);
    }

    /**
     * Copies gender and age from the loaded profile into ElteNix. "male" and "female" map to the
     * enum and any other string to Gender.Unknown; an age is set only when the calculator returns
     * a positive value.
     */
    private void registerProfileListener() {
        FacebookProfileLoader.getInstance().fetchProfile(new ProfileCallback() {
            @Override
            public void onProfile(JSONObject profile) {
                String gender = profile.optString("gender", null);
                String birthday = profile.optString("birthday", null);

                if (gender != null) {
                    Gender g = gender.equals("male") ? Gender.Male : gender.equals("female") ? Gender.Female : Gender.Unknown;
                    ElteNix.getInstance().setGender(g);
                }

                if (birthday != null) {
                    int age = new AgeCalculator().ageFromBirthDate(birthday);
                    if (age > 0) {
                        ElteNix.getInstance().setAge(age);
                    }
                }
            }
        });
    }

    /**
     * Runs when the active user is kept; it resends device, app and user info and requests the
     * profile again on every call.
     */
    public void start() {
        sendInitialEvents();
        registerProfileListener();
    }

    public void syncUserIdWithGlobal() {
        // Only the anonymous user is synced. When TimeUtils.customUdid is set and differs
        // (ignoring case) from the session's user id, it becomes the user id, the previous id is
        // kept as customId and deviceId, and a UserInfoEvent is sent at the session's level.
        if (!("".equals(activeUserId))) {
            return;
        }

        UserSession dataStorage = getActiveDataStorage();
        MetricsStorage metricsStorage = getActiveMetricsStorage();
        String currentUserId = dataStorage.getUserId();
        String globalUdid = TimeUtils.customUdid;

        if (globalUdid != null && currentUserId != null && !currentUserId.equalsIgnoreCase(globalUdid)) {
            dataStorage.setUserId(globalUdid);
            metricsStorage.setUserId(globalUdid);
            dataStorage.setCustomId(currentUserId);
            metricsStorage.setDeviceId(currentUserId);
            dispatchEvent(
                    new UserInfoEvent(SdkController.getInstance().getContext(), globalUdid, dataStorage.getStartTime()),
                    dataStorage.getLevel());
            SdkController.getInstance().checkSessionTimeout();
        }
    }

    /**
     * Returns the active session's level after defaulting a null active id to "" and creating its
     * storages, so calling it also selects the anonymous user when none was chosen.
     */
    public int getStorageIndex() {
        if (activeUserId == null) {
            activeUserId = "";
        }
        if (dataStorages.get(activeUserId) == null) {
            ensureStorages(activeUserId);
        }
        return dataStorages.get(activeUserId).getLevel();
    }

    /**
     * Puts a new MetricsStorage for the current level under the active key, carrying levels above
     * it over from the old one, and returns the old one for sending. The old one is relabelled
     * with the resolved id: old userId "u1" and resolved "u2" give userId "u2" and deviceId "u1",
     * while equal ids leave deviceId unchanged.
     */
    private MetricsStorage replaceMetricsStorage() {
        MetricsStorage old = metricsStorages.get(activeUserId);
        MetricsStorage replacement = new MetricsStorage(getStorageIndex());
        UserSession session = getActiveDataStorage();

        replacement.copyLevelsAbove(getStorageIndex(), old);
        replacement.setUserId(session.getUserId());
        replacement.setDeviceId(session.getCustomId());

        metricsStorages.put(activeUserId, replacement);

        String oldUserId = old.getUserId();
        String resolvedId = resolveUserId(activeUserId);
        old.setUserId(resolvedId);
        if (!oldUserId.equals(resolvedId)) {
            old.setDeviceId(oldUserId);
        }

        return old;
    }

    boolean sendEvent(Metric event) {
        return dispatchEvent(event, getStorageIndex());
    }

    /**
     * A progression event is first saved into the session, and then the session's whole stored
     * state is queued. Any other event is queued with the session's stored items as extra
     * parameters. The result is whatever the MetricsStorage add call returns.
     */
    private boolean dispatchEvent(Metric event, int level) {
        UserSession dataStorage = dataStorages.get(activeUserId);

        if (event instanceof ProgressionEvent) {
            dataStorage.saveEvent((ProgressionEvent) event);
            return metricsStorages.get(activeUserId).addEvent(level, dataStorage.getStorage());
        }

        ArrayList<String> extras = dataStorage.getStoredItems();
        return metricsStorages.get(activeUserId).addEventWithParams(level, event, extras);
    }

    /**
     * Sum of the session's payment flag, its stored progression count and the queued metric total;
     * it is 0 while no user has been activated.
     */
    int getPendingEventCount() {
        if (activeUserId == null) {
            return 0;
        }

        UserSession session = dataStorages.get(activeUserId);
        MetricsStorage metrics = metricsStorages.get(activeUserId);
        int paymentCount = session.getPaymentFlag();
        int progressionCount = session.getStoredCount();
        int metricCount = metrics.totalCount();
        return paymentCount + progressionCount + metricCount;
    }

    /**
     * Nothing is sent unless something is pending. The storage is swapped before the people
     * payload is added, so the payload lands in the batch being sent rather than in the fresh
     * storage. That batch joins the session's pending list, and all drained batches go to
     * WorkerBalancer together.
     */
    public void sendPendingEvents(Context context, NetworkSettings settings) {
        if (getPendingEventCount() > 0) {
            UserSession activeStorage = getActiveDataStorage();
            MetricsStorage old = replaceMetricsStorage();

            PeopleMetric peopleMetric = getActiveDataStorage().getMetrics().buildPayload();
            if (peopleMetric != null) {
                old.addEventWithParams(getStorageIndex(), peopleMetric, activeStorage.getStoredItems());
            }

            activeStorage.addPendingEvent(old);
            WorkerBalancer.sendMetrics(context, settings, activeStorage.drainPendingEvents());
        }
    }

    void addMetricsBatch(ArrayList<MetricsStorage> list) {
        getActiveDataStorage().restoreEvents(list);
    }

    /**
     * Moves both storages from oldId to newId, keeping each object's previous user id as customId
     * or deviceId, and gives the session a start time if it had none. A storage missing under
     * oldId is skipped.
     */
    void renameUser(String oldId, String newId) {
        UserSession session = dataStorages.get(oldId);
        MetricsStorage oldMetrics = metricsStorages.get(oldId);

        if (session != null) {
            dataStorages.remove(oldId);
            dataStorages.put(newId, session);

            session.setCustomId(session.getUserId());
            session.setUserId(newId);
            if (session.getStartTime() == 0) {
                session.setStartTime(TimeUtils.currentTimeSeconds());
            }
        }

        if (oldMetrics != null) {
            metricsStorages.remove(oldId);
            metricsStorages.put(newId, oldMetrics);
            oldMetrics.setDeviceId(oldMetrics.getUserId());
            oldMetrics.setUserId(newId);
        }

        if (oldId.equals(activeUserId)) {
            activeUserId = newId;
        }

        if (session != null) {
            SdkController sdk = SdkController.getInstance();
            // dispatchEvent always writes to the active user's storages, so the active id is
            // switched to newId just for this event and restored afterwards.
            String current = activeUserId;
            activeUserId = newId;
            dispatchEvent(
                    new UserInfoEvent(sdk.getContext(), newId, session.getStartTime()),
                    dataStorages.get(newId).getLevel());
            activeUserId = current;
            sdk.checkSessionTimeout();
            Logger.info("ElteNix", "User '" + oldId + "' renamed to '" + newId + "'");
        }
    }

    /**
     * True when there was no previous activity (0) or at least interval seconds have passed.
     * Example: last 1000, now 1600, interval 600 gives true; now 1599 gives false.
     */
    private boolean isTimeToSend(long currentTime, long lastActivity, long interval) {
        return lastActivity == 0 || currentTime - lastActivity >= interval;
    }

    /**
     * A new session starts only once the timeout since last activity has passed, and it is flushed
     * at once. The pause time is stamped on every call, and trySendTimeEvent measures engagement
     * from it.
     */
    void trySendSessionEvent() {
        UserSession session = getActiveDataStorage();
        NetworkSettings networkSettings = SdkController.getInstance().getNetworkSettings();
        long currentTime = TimeUtils.currentTimeSeconds();
        boolean shouldSend = isTimeToSend(currentTime, session.getLastActive(), networkSettings.getSessionTimeout());

        if (shouldSend) {
            sendEvent(new SessionStartEvent(currentTime));
            ElteNix.flush();
            session.setSessionEnd(currentTime);
        }

        session.setPauseTime(currentTime);
    }

    /**
     * Reports the seconds since the pause time as engagement: pause 100 and now 130 give a
     * 30-second event. A zero or negative gap sends nothing and leaves lastActive unchanged.
     */
    void trySendTimeEvent() {
        UserSession session = getActiveDataStorage();
        long currentTime = TimeUtils.currentTimeSeconds();
        long duration = currentTime - session.getPauseTime();

        if (duration > 0) {
            sendEvent(new UserEngagementEvent(duration));
            ElteNix.flush();
            session.setLastActive(currentTime);
        }
    }

    private void sendInitialEvents() {
        Context context = SdkController.getInstance().getContext();
        dispatchEvent(new DeviceInfoEvent(context), getStorageIndex());
        dispatchEvent(new ApplicationInfoEvent(context), getStorageIndex());
        if ("".equals(activeUserId)) {
            // The anonymous user is reported by the global custom UDID when set, otherwise by the
            // Android id, with start time 0.
            String udid = TimeUtils.customUdid == null ? TimeUtils.getDeviceAndroidId(context)
                    : TimeUtils.customUdid;
            dispatchEvent(new UserInfoEvent(context, udid, 0L), getStorageIndex());
        } else {
            long startTime = dataStorages.get(activeUserId).getStartTime();
            dispatchEvent(new UserInfoEvent(context, activeUserId, startTime), getStorageIndex());
        }
        SdkController.getInstance().checkSessionTimeout();
    }

    /**
     * The map key stays the raw id while the stored user id is resolved, so the "" entry carries a
     * device identifier.
     */
    private void createDataStorage(String userId) {
        UserSession session = new UserSession();
        session.setUserId(resolveUserId(userId));
        dataStorages.put(userId, session);
    }

    private void createMetricsStorage(String userId) {
        MetricsStorage metrics = new MetricsStorage();
        metrics.setUserId(resolveUserId(userId));
        metricsStorages.put(userId, metrics);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAppKey(String value) {
        appKey = value;
    }

    public void setSecretKey(String value) {
        secretKey = value;
    }

    /**
     * Falls back from the given id to the advertising id and then to the Android id; for example,
     * "" with no advertising id yields the Android id.
     */
    private String resolveUserId(String userId) {
        String result = userId;
        if (result == null || result.length() == 0) {
            result = TimeUtils.getAdvertisingId();
        }
        if (result == null || result.length() == 0) {
            result = TimeUtils.getDeviceAndroidId(SdkController.getInstance().getContext());
        }
        return result;
    }

    /**
     * Used when restoring saved storages. A null key becomes "", a blank user id is resolved from
     * the key, and for named users a blank customId is filled with the advertising or Android id.
     */
    public void putDataStorage(String userId, UserSession storage) {
        if (userId == null) {
            userId = "";
        }
        if (storage.getUserId() == null || storage.getUserId().length() == 0) {
            storage.setUserId(resolveUserId(userId));
        }
        String c = storage.getCustomId();
        if (userId.length() > 0 && (c == null || c.length() == 0)) {
            storage.setCustomId(resolveUserId(null));
        }
        dataStorages.put(userId, storage);
    }

    /**
     * Applies the same rules as putDataStorage to the metrics storage's user and device ids.
     */
    public void putMetricsStorage(String userId, MetricsStorage metricsStorage) {
        if (userId == null) {
            userId = "";
        }
        if (metricsStorage.getUserId() == null || metricsStorage.getUserId().length() == 0) {
            metricsStorage.setUserId(resolveUserId(userId));
        }
        String id = metricsStorage.getDeviceId();
        if (userId.length() > 0 && (id == null || id.length() == 0)) {
            metricsStorage.setDeviceId(resolveUserId(null));
        }
        metricsStorages.put(userId, metricsStorage);
    }

    /**
     * Creates a bare UserSession when the active key has none; unlike createDataStorage, it sets
     * no user id.
     */
    public UserSession getActiveDataStorage() {
        UserSession dataStorage = dataStorages.get(activeUserId);
        if (dataStorage == null) {
            dataStorage = new UserSession();
            dataStorages.put(activeUserId, dataStorage);
        }
        return dataStorage;
    }

    private MetricsStorage getActiveMetricsStorage() {
        MetricsStorage metricsStorage = metricsStorages.get(activeUserId);
        if (metricsStorage == null) {
            metricsStorage = new MetricsStorage();
            metricsStorages.put(activeUserId, metricsStorage);
        }
        return metricsStorage;
    }

    public void clearActiveStorage() {
        // Unlike the getters above, this creates no session when the active key has none.
        dataStorages.get(activeUserId).clearStorage();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("ActiveUserId: ");
        builder.append(activeUserId);
        for (Map.Entry<String, UserSession> entry : dataStorages.entrySet()) {
            builder.append("\n\tDataStorage: ");
            builder.append("\n\t\t");
            builder.append(entry.getValue().toString());
        }
        return builder.toString();
    }

    /**
     * Reports 0 while no user is active, even if sessions are stored; SdkConfig.initStorage relies
     * on this to pick the anonymous user.
     */
    public int getUserCount() {
        if (activeUserId == null) {
            return 0;
        }

        return dataStorages.size();
    }
}
