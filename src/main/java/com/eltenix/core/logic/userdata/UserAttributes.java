/*
 * Hands user attributes to the SDK executor, where they end up in storeAttributes on the metrics
 * object of the active data storage. sendAttribute wraps one pair in a single-entry map. setGender
 * and setAge schedule a task that calls sendAttribute, which schedules another task, so their
 * values reach storage two executor hops after the call.
 */
package com.eltenix.core.logic.userdata;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.metrics.type.Gender;

import java.util.HashMap;
import java.util.Map;

public final class UserAttributes {

    public void sendAttribute(String key, Object value) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(key, value);
        sendAttributes(param);
    }

    public void sendAttributes(final Map<String, Object> attributes) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                SdkController.getInstance().getUserMetrics().getActiveDataStorage().getMetrics().storeAttributes(attributes);
            }
        });
    }

    public void setGender(final Gender gender) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                sendAttribute("gender", gender);
            }
        });
    }

    public void setAge(final int age) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                sendAttribute("age", age);
            }
        });
    }

    private void runInBackground(Runnable runnable) {
        SdkController.getInstance().execute(runnable);
    }
}
