/*
 * Holds the tuning values and event exclusions that the balancer sends, and decides for each
 * metric whether it may be sent. An instance comes from one of two constructors. The no-argument
 * constructor keeps the field defaults. The JSON constructor reads a balancer response, after
 * which WorkerBalancer overwrites the worker and batching fields through the package setters.
 * SdkController reads the timeouts to schedule its timers, and isEventAllowed checks a metric
 * against excludedEvents. The class is Serializable, and WorkerBalancer loads a cached copy
 * through PreferenceStorage.
 */
package com.eltenix.core.logic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.event.params.CustomEvent;
import com.eltenix.core.event.purchase.PurchaseEvent;
import com.eltenix.core.event.standard.CounterEvent;
import com.eltenix.core.event.standard.SocialPostEvent;
import com.eltenix.core.event.standard.ValueEvent;

/**
 * Network settings received from the balancer
 */
public class NetworkSettings implements Serializable {

    public static final String TAG = "e";
    private String worker = "";
    /**
     * Seconds between runs of SdkController's aliveTask. For example, getRequestTimeoutMs turns
     * the default 120 into 120000 ms.
     */
    private long timeForRequest = 120; // seconds
    private int countForRequest = 10;
    private int eventParamsCount = 10;
    private long sessionDelay = 10;
    private long sessionTimeout = 600;
    private long aliveTimeout = 300;
    private boolean excludeAll;
    private long serverTime;
    /**
     * Maps an event code to its excluded values. A code mapped to an empty list blocks every event
     * with that code. The entry under "pl" is read by isPluginEnabled instead.
     */
    private HashMap<String, ArrayList<Object>> excludedEvents = new HashMap<String, ArrayList<Object>>();
    private String configVersion;
    private boolean useCustomUdid;

    public NetworkSettings() {
        excludedEvents = new HashMap<String, ArrayList<Object>>();
    }

    /**
     * A null object leaves every field default in place.
     */
    public NetworkSettings(JSONObject networkConnection) {
        if (networkConnection != null) {
            worker = networkConnection.optString("worker");
            // optInt and optLong return 0 for a missing key. So an absent countForRequest,
            // timeForRequest, eventParamsCount or sessionDelay becomes 0 rather than keeping the
            // field default.
            countForRequest = networkConnection.optInt("countForRequest");
            timeForRequest = networkConnection.optLong("timeForRequest");
            eventParamsCount = networkConnection.optInt("eventParamsCount");
            sessionDelay = networkConnection.optLong("sessionDelay");
            serverTime = networkConnection.optLong("serverTime");

            Object exclude = networkConnection.opt("exclude");
            if (exclude != null) {
                // The string "all" blocks every event. Any other string leaves the exclusion map
                // as the empty map from the field initializer.
                if (exclude instanceof String && exclude.equals("all")) {
                    excludeAll = true;
                } else if (exclude instanceof JSONObject) {
                    excludedEvents = new HashMap<String, ArrayList<Object>>();
                    JSONObject jsonObject = (JSONObject) exclude;
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String type = iterator.next();
                        // Each key's array is copied element by element, keeping the types
                        // org.json returns, so the equals comparisons in isEventAllowed depend on
                        // those types.
                        JSONArray value_list = jsonObject.optJSONArray(type);
                        ArrayList<Object> list = new ArrayList<Object>();
                        for (int i = 0; i < value_list.length(); i++) {
                            list.add(value_list.opt(i));
                        }
                        excludedEvents.put(type, list);
                    }
                }
            } else {
                excludedEvents = new HashMap<String, ArrayList<Object>>();
            }
            configVersion = networkConnection.optString("configVersion");
            useCustomUdid = networkConnection.optBoolean("useCustomUDID");
            // These two keys carry explicit defaults, so they keep 600 and 300 seconds when
            // absent, unlike the fields read above.
            sessionTimeout = networkConnection.optLong("sessionTimeout", 600);
            aliveTimeout = networkConnection.optLong("aliveTimeout", 300);
        }
    }

    /**
     * Checks if event should be send to server depends on exclusions list
     * 
     * @param event
     *            metrics
     * @return true if event is allowed
     */
    boolean isEventAllowed(Metric event) {
        // Checks run in order: first the global exclusion, then the lookup by the metric's code. A
        // missing list allows the event, and an empty list blocks the whole code.
        if (excludeAll) {
            return false;
        }
        String type = event.getCode();
        ArrayList<Object> exclusion_list = excludedEvents.get(type);
        if (exclusion_list == null) {
            return true;
        }
        if (exclusion_list.size() == 0) {
            return false;
        }
        // Only the event classes below compare a field against the list; an event of any other
        // class passes even when its code is listed. For example, a list ["x"] under a
        // CustomEvent's code blocks a CustomEvent named "x" and allows one named "y".
        try {
            if (event instanceof CustomEvent) {
                String value = ((CustomEvent) event).getEventName();
                Iterator<Object> items = exclusion_list.iterator();
                while (items.hasNext()) {
                    if (items.next().equals(value)) {
                        return false;
                    }
                }
                return true;
            }

            if (event instanceof CounterEvent) {
                int value = ((CounterEvent) event).getCount();
                // The raw cast reads every list element as an Integer. A non-Integer element
                // throws ClassCastException, which the catch below turns into allowing the event.
                Iterator<Integer> items = ((ArrayList) exclusion_list).iterator();
                while (items.hasNext()) {
                    if (items.next().intValue() == value) {
                        return false;
                    }
                }
                return true;
            }

            if (event instanceof PurchaseEvent) {
                String value = ((PurchaseEvent) event).getEventName();
                Iterator<Object> items = exclusion_list.iterator();
                while (items.hasNext()) {
                    if (items.next().equals(value)) {
                        return false;
                    }
                }
                return true;
            }

            if (event instanceof ValueEvent) {
                String value = ((ValueEvent) event).getValue();
                // A null value can't match any entry, so such an event is allowed.
                if (value != null) {
                    Iterator<Object> items = exclusion_list.iterator();
                    while (items.hasNext()) {
                        if (items.next().equals(value)) {
                            return false;
                        }
                    }
                }
                return true;
            }

            if (event instanceof SocialPostEvent) {
                String value = ((SocialPostEvent) event).getMessage();
                // A null message is allowed for the same reason.
                if (value != null) {
                    Iterator<Object> items = exclusion_list.iterator();
                    while (items.hasNext()) {
                        if (items.next().equals(value)) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns timeForRequest value in ms
     * 
     * @return count in milliseconds
     */
    long getRequestTimeoutMs() {
        // Converts seconds to milliseconds for Handler.postDelayed in SdkController.
        return timeForRequest * 1000;
    }

    public int getCountForRequest() {
        return countForRequest;
    }

    public int getEventParamsCount() {
        return eventParamsCount;
    }

    String getWorker() {
        return worker;
    }

    String getConfigVersion() {
        return configVersion;
    }

    /**
     * Empties the map in place and leaves excludeAll unchanged.
     */
    void clearExcluded() {
        if (excludedEvents != null) {
            excludedEvents.clear();
        }
    }

    void setWorker(String worker) {
        this.worker = worker;
    }

    void setTimeForRequest(int time) {
        timeForRequest = time;
    }

    void setCountForRequest(int count) {
        countForRequest = count;
    }

    void setEventParamsCount(int count) {
        eventParamsCount = count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nNetworkStorage:");
        sb.append("\nWorker: ").append(worker);
        return sb.toString();
    }

    void clearConfigVersion() {
        // A null version stays null; any other value becomes the empty string.
        if (configVersion != null) {
            configVersion = "";
        }
    }

    boolean isUseCustomUdid() {
        return useCustomUdid;
    }

    void setUseCustomUdid(boolean useCustomUdid) {
        this.useCustomUdid = useCustomUdid;
    }

    long getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Returns true only when plugin_name is one of the values listed under the "pl" key. Without
     * that key, every name gives false.
     */
    public boolean isPluginEnabled(String plugin_name) {
        ArrayList<Object> exclusion_list = excludedEvents.get("pl");
        if (exclusion_list != null && exclusion_list.contains(plugin_name)) {
            return true;
        }
        return false;
    }

    public long getAliveTimeoutMs() {
        // For example, the default 300 gives 300000 ms. SdkController uses this as the delay
        // before its AliveEvent task.
        return aliveTimeout * 1000;
    }
}
