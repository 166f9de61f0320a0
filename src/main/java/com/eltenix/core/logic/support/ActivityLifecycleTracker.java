/*
 * Uses activity lifecycle callbacks to call SdkController hooks when the app comes to the
 * foreground and when it goes to the background. Each activity's started state is kept in a map
 * keyed by its hash code. The background hook runs once every tracked entry is false, and the
 * foreground hook runs when an activity starts while the paused flag is set. The constructor runs
 * the foreground hook immediately.
 */
package com.eltenix.core.logic.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.eltenix.core.logic.SdkController;

import java.util.HashMap;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private HashMap<Integer, Boolean> activityStates;
    /**
     * Set by the background hook; cleared by the foreground hook and by onActivityPaused.
     */
    private boolean paused;

    public ActivityLifecycleTracker() {
        activityStates = new HashMap<Integer, Boolean>();
        paused = true;
        onAppForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStates.put(activity.hashCode(), true);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStates.put(activity.hashCode(), true);

        if (paused) {
            onAppForeground();
        }

        activityStates.put(activity.hashCode(), true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStates.put(activity.hashCode(), false);

        if (allActivitiesStopped()) {
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropping the entry keeps destroyed activities out of the all-stopped check.
        activityStates.remove(activity.hashCode());
    }

    private void onAppForeground() {
        SdkController.getInstance().onPause();
        paused = false;
    }

    private void onAppBackground() {
        SdkController.getInstance().onResume();
        paused = true;
    }

    private boolean allActivitiesStopped() {
        for (boolean active : activityStates.values()) {
            if (active) {
                return false;
            }
        }
        return true;
    }
}
