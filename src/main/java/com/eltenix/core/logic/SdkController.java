/*
 * Coordinates the SDK at runtime as a lazily created singleton. init validates its arguments,
 * builds the SdkConfig session and a Handler, then asks WorkerBalancer for network settings. The
 * result callback loads storage, installs the settings, runs the work held in PendingTaskQueue,
 * starts both timers, sends stored push metrics and registers the lifecycle tracker. Nearly every
 * public method wraps its work in taskQueue.runOrQueue, and the callback calls runPending on that
 * queue only after settings and storage are in place. Events reach UsersStorage through addEvent,
 * and flush passes them on through the session when it is ready.
 */
package com.eltenix.core.logic;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import com.eltenix.core.ElteNix;
import com.eltenix.core.metrics.type.ReferralType;
import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.metrics.event.ReferralMetric;
import com.eltenix.core.event.params.CustomEvent;
import com.eltenix.core.event.params.EventParams;
import com.eltenix.core.event.standard.AliveEvent;
import com.eltenix.core.logic.support.ActivityLifecycleTracker;
import com.eltenix.core.logic.support.InitValidator;
import com.eltenix.core.logic.support.PendingTaskQueue;
import com.eltenix.core.logic.support.SdkConfig;
import com.eltenix.core.logic.userdata.UserAttributes;
import com.eltenix.core.network.ResultCallback;
import com.eltenix.core.utils.TimeUtils;
import com.eltenix.core.utils.log.Logger;
import com.eltenix.push.PushManager;
import com.eltenix.push.delivery.MetricsQueue;

/**
 * Controller of API
 * 
 */
public final class SdkController {

    public static final String TAG = "c";
    private static SdkController instance;

    private SdkConfig session;
    private ActivityLifecycleTracker storage;
    private Handler handler;
    /**
     * Runs after getAliveTimeoutMs. It checks for waiting events, records an AliveEvent, checks
     * again, then reschedules itself so the cycle repeats.
     */
    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            checkSessionTimeout();
            AliveEvent aliveEvent = new AliveEvent();
            addEvent(aliveEvent);
            checkSessionTimeout();
            scheduleSendTimer();
        }
    };
    /**
     * Runs after getRequestTimeoutMs. It flushes only when the session is ready, but reschedules
     * itself either way.
     */
    private Runnable aliveTask = new Runnable() {
        @Override
        public void run() {
            if (session != null && session.isReady()) {
                flush();
            }
            scheduleAliveTimer();
        }
    };

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(NetworkSettings settings) {
            // Storage must be loaded and settings installed before runPending, because the queued
            // tasks read session.getUsersStorage() and session.getSettings().
            resetSession();
            session.setSettings(settings);
            session.initStorage();

            // baseTime is assigned only while it is unset, so later results keep the first value.
            if (TimeUtils.baseTime == null) {
                TimeUtils.baseTime = TimeUtils.splitFirstPair(session.getUsersStorage())[0];
            }

            taskQueue.runPending();
            scheduleAliveTimer();
            scheduleSendTimer();
            setupPushService();
            ((Application) session.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(storage);

            Logger.info("ElteNix", "Init sdk with key " + session.getAppKey() + " and version " + ElteNix.getSdkVersion());
        }
    };

    private PendingTaskQueue taskQueue;

    private UserAttributes eventStore;

    private SdkController() {
        taskQueue = new PendingTaskQueue();
        eventStore = new UserAttributes();
    }

    private void scheduleAliveTimer() {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                if (handler != null) {
                    // Removing the posted copy first keeps at most one aliveTask waiting. Repeated
                    // calls therefore restart the countdown instead of stacking runs.
                    handler.removeCallbacks(aliveTask);
                    handler.postDelayed(aliveTask, session.getSettings().getRequestTimeoutMs());
                }
            }
        });
    }

    private void scheduleSendTimer() {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                Log.d("DTD", "Reset alive timeout");
                if (handler != null) {
                    // Uses the same reset pattern for sendTask. Because flush calls this method,
                    // each flush with pending events postpones the next AliveEvent by another
                    // getAliveTimeoutMs.
                    handler.removeCallbacks(sendTask);
                    handler.postDelayed(sendTask, session.getSettings().getAliveTimeoutMs());
                }
            }
        });
    }

    public static SdkController getInstance() {
        // Not synchronized. The tracker is attached right after construction and reused by every
        // later call.
        if (instance == null) {
            instance = new SdkController();
            instance.storage = new ActivityLifecycleTracker();
        }
        return instance;
    }

    public void init(Context context, String appKey, String secretKey) {
        InitValidator validator = new InitValidator();
        // The validator also receives the current session. When it returns false, init returns
        // before changing any state.
        if (!validator.checkRequirements(context, appKey, secretKey, session)) {
            return;
        }
        session = new SdkConfig.SdkConfigBuilder(context).withAppKey(appKey).withSecretKey(secretKey).build();
        // new Handler() binds to the calling thread's Looper, so init needs a thread with a
        // Looper, and both timers run on it.
        handler = new Handler();
        WorkerBalancer.requestWorker(context, callback);
    }

    private synchronized void resetSession() {
        session.loadStorage();
    }

    synchronized void initPush() {
        // Saves session storage before initializing push. WorkerBalancer.restoreMetrics calls this
        // after returning batches to storage.
        session.saveStorage();
        PushManager.getInstance().initialize(session.getContext());
    }

    private void setupPushService() {
        try {
            MetricsQueue.sendPendingMetrics(session.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                session.getUsersStorage().trySendSessionEvent();
            }
        });
    }

    public void onResume() {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                session.getUsersStorage().trySendTimeEvent();
                SdkController.this.initPush();
            }
        });
    }

    public void sendEvent(final String name, final EventParams params) {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                if (name == null) {
                    return;
                }
                Metric customEvent = new CustomEvent(name, params);
                addEvent(customEvent);
            }
        });
    }

    public void sendReferral(final HashMap<ReferralType, String> referrals) {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                UserSession userSession = session.getUsersStorage().getActiveDataStorage();
                // Referral data goes out at most once per active user. The stored ReferralMetric
                // marks it as sent, and later calls only log.
                if (userSession.getReferralData() == null) {
                    ReferralMetric referral = new ReferralMetric(referrals);
                    addEvent(referral);
                    userSession.setReferralData(referral);
                } else {
                    Logger.info("ElteNix", "Referral data of the current user is already sent");
                }
            }
        });
    }

    public void checkSessionTimeout() {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                UsersStorage userStorage = session.getUsersStorage();
                if (userStorage != null) {
                    if (userStorage.getPendingEventCount() > 0) {
                        flush();
                    }
                }
            }
        });
    }

    public void setUserAttribute(final String oldId, final String newId) {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                // Rejects null or empty ids, and a rename to the same id.
                if (oldId == null || oldId.length() == 0 || newId == null || newId.length() == 0 || oldId.equals(newId)) {
                    Logger.info("ElteNix", "Parameters null or empty");
                    return;
                }

                // A new id that equals baseTime, ignoring case, is skipped without logging.
                if (TimeUtils.baseTime != null && newId.equalsIgnoreCase(TimeUtils.baseTime)) {
                    return;
                }

                session.getUsersStorage().renameUser(oldId, newId);
            }
        });
    }

    public UserAttributes getEventStore() {
        return eventStore;
    }

    public String getUserId() {
        return session == null ? null : session.getAppKey();
    }

    public String getDeviceId() {
        return session == null ? null : session.getSecretKey();
    }

    public Context getContext() {
        return session == null ? null : session.getContext();
    }

    public UsersStorage getUserMetrics() {
        return session == null ? null : session.getUsersStorage();
    }

    public NetworkSettings getNetworkSettings() {
        // Without a session, callers get a fresh default instance (120 s, count 10) rather than
        // null.
        return session == null ? new NetworkSettings() : session.getSettings();
    }

    public boolean useCustomUdid() {
        UsersStorage storage = session.getUsersStorage();
        return storage != null && storage.isInitialized();
    }

    public boolean isSessionActive() {
        return session != null && session.isReady();
    }

    public void setUserId(final String userId) {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
                // Applies the same baseTime check as setUserAttribute; a null id is ignored.
                if (userId != null && (TimeUtils.baseTime == null || !userId.equalsIgnoreCase(TimeUtils.baseTime))) {
                    changeUser(userId);
                }
            }
        });
    }

    private void changeUser(String uid) {
        // changeUser itself runs inside a queued task, and onResume and onPause also go through
        // runOrQueue around the switch of the active user id.
        onResume();
        session.getUsersStorage().setActiveUserId(uid);
        onPause();
    }

    public void addEvent(final Metric metric) {
        taskQueue.runOrQueue(new Runnable() {

            @Override
            public void run() {
            	session.getUsersStorage().sendEvent(metric);

                // Standard metrics flush at once. Others wait in sendIfFull until the batch limit
                // is reached.
                if (metric.isStandard()) {
                    flush();
                } else {
                    sendIfFull();
                }
            }
        });
    }

    private void sendIfFull() {
        if (!session.isReady()) {
            return;
        }

        // For example, with a limit of 10 and 9 pending events, the tenth makes 10 >= 10 and
        // triggers a flush. At 9 nothing is sent.
        int limit = session.getEventLimit();
        UsersStorage storage = session.getUsersStorage();
        if (storage.getPendingEventCount() >= limit) {
            flush();
        }
    }

    private void flush() {
        if (!session.isReady()) {
            return;
        }

        UsersStorage storage = session.getUsersStorage();
        if (storage.getPendingEventCount() > 0) {
            // Resetting the send timer here means the next AliveEvent comes a full
            // getAliveTimeoutMs after the last flush.
            scheduleSendTimer();
            session.flushIfReady();
        }
    }

    public void execute(Runnable runnable) {
        // Gives other code access to the same queue, so its work is ordered with the SDK's own
        // queued calls.
        taskQueue.runOrQueue(runnable);
    }
}
