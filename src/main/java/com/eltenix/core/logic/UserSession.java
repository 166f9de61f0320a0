/*
 * Holds the state of one user's session: ids and keys, timing marks, level, referral and payment
 * data, the queue of MetricsStorage batches waiting to be sent, and a store of progression events.
 * The methods that change the pending queue synchronize on the object. The queue is capped at 100
 * entries, restored batches go ahead of newer ones, and drainPendingEvents hands over the whole
 * list at once. Progression events go through storedEvents, which each accessor recreates first if
 * it is null.
 */
package com.eltenix.core.logic;

import java.io.Serializable;
import java.util.ArrayList;

import com.eltenix.core.metrics.event.ReferralMetric;
import com.eltenix.core.event.progression.ProgressionEvent;
import com.eltenix.core.logic.userdata.UserDataStore;

public class UserSession implements Serializable {

    public static final String TAG = "d";
    private long startTime;
    private long lastEventTime;
    private long sessionEnd;
    private long lastActive;
    private long pauseTime;

    private String userId = "";
    private boolean paused = false;
    private int level = 1;

    private String customId;
    private String secretKey;
    private String appKey;

    /**
     * The oldest entries sit at index 0. addPendingEvent appends at the end and evicts from the
     * front.
     */
    private ArrayList<MetricsStorage> pendingEvents = new ArrayList<MetricsStorage>();

    private UserDataStore metrics = new UserDataStore();
    private ReferralMetric referralData;

    private ProgressionEvent storedEvents = new ProgressionEvent();

    private ArrayList<String> pendingNames = new ArrayList<String>();
    private ArrayList<Integer> pendingLevels = new ArrayList<Integer>();

    /**
     * Restores metrics storage that was unprocessed
     *
     * @param storage
     *            pending metrics storages
     */
    void restoreEvents(ArrayList<MetricsStorage> storage) {
        ArrayList<MetricsStorage> restored = new ArrayList<MetricsStorage>();
        for (MetricsStorage swapDataStorage : storage) {
            // Batches tagged "al" are dropped rather than restored. The filtering touches only the
            // argument, so it runs outside the lock.
            if (!swapDataStorage.hasEventTag("al")) {
                restored.add(swapDataStorage);
            }
        }

        synchronized (this) {
            // Inserting at index 0 puts restored batches ahead of those added since. For example,
            // pending [C] plus restored [A, B] gives [A, B, C].
            pendingEvents.addAll(0, restored);
        }
    }

    synchronized void addPendingEvent(MetricsStorage storage) {
        // For example, with 100 waiting, the oldest is removed before the new one is appended, so
        // the size stays 100.
        if (pendingEvents.size() >= 100) {
            removeOldestEvent();
        }
        pendingEvents.add(storage);
    }

    private void removeOldestEvent() {
        // Called only from addPendingEvent, which already holds the lock.
        if (pendingEvents.size() == 0) {
            return;
        }

        pendingEvents.remove(0);
    }

    public int getLevel() {
        return level;
    }

    int getPaymentFlag() {
        // Returns 1 when the user data store holds pending data, otherwise 0, including when it is
        // null.
        return metrics != null && metrics.hasPendingData() ? 1 : 0;
    }

    long getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    String getCustomId() {
        return customId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getAppKey() {
        return appKey;
    }

    ReferralMetric getReferralData() {
        return referralData;
    }

    public UserDataStore getMetrics() {
        // Recreated on demand so callers never receive null.
        if (metrics == null) {
            metrics = new UserDataStore();
        }
        return metrics;
    }

    ArrayList<MetricsStorage> drainPendingEvents() {
        synchronized (this) {
            // Swapping in a fresh list gives the caller the old one, while events added later go
            // to the new list.
            ArrayList<MetricsStorage> pendingEvents = this.pendingEvents;
            this.pendingEvents = new ArrayList<MetricsStorage>();
            return pendingEvents;
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    void setUserId(String userId) {
        this.userId = userId;
        // The new user starts with no recorded event time.
        this.lastEventTime = 0;
    }

    void setCustomId(String uId) {
        this.customId = uId;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    void setReferralData(ReferralMetric referralData) {
        this.referralData = referralData;
    }

    @Override
    public String toString() {
        return "Level: " + level + " UserId: " + userId;
    }

    /**
     * Merges given progressionEvent with storage
     * 
     * @param progressionEvent
     *            progression event to merge
     * @return result of the merge
     */
    boolean saveEvent(ProgressionEvent progressionEvent) {
        checkStorage();
        // Returns the result of ProgressionEvent.merge.
        return storedEvents.merge(progressionEvent);
    }

    int getStoredCount() {
        checkStorage();
        return storedEvents.size();
    }

    void clearStorage() {
        checkStorage();
        // Calls removeOpened, while getStorage calls extractClosed.
        storedEvents.removeOpened();
    }

    ProgressionEvent getStorage() {
        checkStorage();
        return storedEvents.extractClosed();
    }

    ArrayList<String> getStoredItems() {
        checkStorage();
        return storedEvents.getOpenedNames();
    }

    private void checkStorage() {
        if (storedEvents == null) {
            storedEvents = new ProgressionEvent();
        }
    }

    void setSessionEnd(long time) {
        sessionEnd = time;
    }

    public long getSessionEnd() {
        return sessionEnd;
    }

    long getLastActive() {
        return lastActive;
    }

    void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    long getPauseTime() {
        return pauseTime;
    }

    void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }
}
