/*
 * Persists metrics in a list saved under "MetricsSender" and later replays them into the SDK.
 * queueMetric loads the list, appends to it and saves it. sendPendingMetrics adds each stored
 * metric as an event and then saves an empty list, but leaves the queue untouched while user
 * metrics are unavailable.
 */
package com.eltenix.push.delivery;

import android.content.Context;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.utils.PreferenceStorage;

import java.util.ArrayList;

public class MetricsQueue {
    public static void sendPendingMetrics(Context context) {
        SdkController sdk = SdkController.getInstance();
        if (sdk.getUserMetrics() == null) return;
        ArrayList<Metric> metrics = PreferenceStorage.load(context, ArrayList.class, "MetricsSender", false);
        if (metrics.size() > 0) {
            for (Metric m : metrics) {
                sdk.addEvent(m);
            }
            metrics.clear();
            PreferenceStorage.save(context, metrics, "MetricsSender", false);
        }

    }

    public static void queueMetric(Context context, Metric m) {
        ArrayList<Metric> metrics = PreferenceStorage.load(context, ArrayList.class, "MetricsSender", false);
        // only the most recent "pt" metric is kept in the queue
        if (m.getCode().equals("pt")) {
            // Matches are gathered first and removed afterward, because removing them inside the
            // for-each loop would throw ConcurrentModificationException.
            ArrayList<Metric> ptToRemove = new ArrayList<>();
            for (Metric pt : metrics) {
                if (pt.getCode().equals("pt")) {
                    ptToRemove.add(pt);
                }
            }
            metrics.removeAll(ptToRemove);
        }
        metrics.add(m);
        PreferenceStorage.save(context, metrics, "MetricsSender", false);
    }
}
