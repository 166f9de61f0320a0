/*
 * Accumulates people-data payloads so that repeated updates are sent as a single event with code
 * pl. merge folds another metric's payloads into the last entry here, except that a payload with
 * null data replaces the whole list, keeping at most a cheater-only payload, and a payload
 * arriving after a null one starts its own entry. toJson writes each payload with its timestamp,
 * URL-encoded keys and string values, and its extras.
 */
package com.eltenix.core.metrics.event.payload;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.data.metrics.event.ListMetric;
import com.eltenix.core.utils.encoding.UrlEncoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleMetric extends ListMetric {

    /**
     * The constructor adds one entry, and merging never empties the list, which mergeEntries
     * relies on when it reads the last element; the copy-on-write list lets toJson and
     * putAttribute iterate over a snapshot.
     */
    private CopyOnWriteArrayList<MetricPayload> entries = new CopyOnWriteArrayList<>();

    @Override
    public boolean merge(Metric metric) {
        // The cast is unchecked, so passing any other Metric type throws ClassCastException.
        return mergeEntries((PeopleMetric) metric);
    }

    public PeopleMetric(HashMap<String, Object> data) {
        super("People", "pl");
        entries.add(new MetricPayload(data));
    }

    @Override
    public int size() {
        return entries.size();
    }

    public boolean mergeEntries(PeopleMetric metrics) {
        if (metrics != null) {
            for (MetricPayload metric : metrics.entries) {
                // Re-read on each pass because the previous iteration may have replaced or
                // appended the last entry.
                MetricPayload lastPayloadInTheQueue = entries.get(entries.size() - 1);
                if (metric.getData() == null) {
                    //Нельзя собирать такие метрики, т.к они перетирают все предыдущие
                    //В этом случае читерные метрики не мержатся, а остаются в списке,
                    //а не клинтских нет.
                    MetricPayload cheaterOnlyPayload = null;
                    // Each assignment overwrites the previous one, so only the last payload's copy
                    // survives. Example: with entries A{cheater=true} and B{level=5}, the result
                    // comes from B and holds an empty data map.
                    for (MetricPayload metricPayload : entries) {
                        cheaterOnlyPayload = metricPayload.withCheaterOnly();
                    }
                    entries.clear();
                    entries.add(metric);
                    // The reset payload goes first and the cheater-only one after it, so later
                    // non-null payloads merge into the cheater-only entry, which is now the last
                    // element.
                    if (cheaterOnlyPayload != null) {
                        entries.add(cheaterOnlyPayload);
                    }
                } else if(lastPayloadInTheQueue.getData() == null){
                    // After a reset, new data is kept as a separate entry, because mergeData
                    // cannot add to a payload whose data is null.
                    entries.add(metric);
                } else {
                    // Keys are added to the last payload in place, so that entry keeps its older
                    // timestamp.
                    lastPayloadInTheQueue.mergeData(metric.getData());
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public void putAttribute(String key, Object value) {
        // Only the current payloads receive the extra; payloads merged in later do not.
        for (MetricPayload metric : entries) {
            metric.putExtra(key, value);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            for (MetricPayload payload : entries) {
                JSONObject object = new JSONObject();
                if (payload.getData() == null) {
                    object.put("data", JSONObject.NULL);
                } else {

                    HashMap<String, Object> dataEncoded = payload.getData();
                    HashMap<String, Object> urlEncoded = new HashMap<>();
                    for (Map.Entry<String, Object> entry : dataEncoded.entrySet()) {
                        String key = UrlEncoder.encodeUrlSafe(entry.getKey(), "UTF-8");
                        // set null for backend
                        if (entry.getValue().equals("[eltenix_null]")) {
                            urlEncoded.put(key, JSONObject.NULL);
                            continue;
                        }
                        if (entry.getValue() instanceof String) {
                            String value = UrlEncoder.encodeUrlSafe((String) entry.getValue(), "UTF-8");
                            urlEncoded.put(key, value);
                        } else if (entry.getValue() instanceof Collection) {
                            // Only strings directly inside a collection are encoded; nested maps
                            // or collections pass through unchanged.
                            ArrayList innerArray = new ArrayList<>();
                            for (Object object1 : (Collection) entry.getValue()) {
                                if (object1 instanceof String) {
                                    String value = UrlEncoder.encodeUrlSafe((String)object1, "UTF-8");
                                    innerArray.add(value);
                                } else {
                                    innerArray.add(object1);
                                }
                            }

                            urlEncoded.put(key, innerArray);
                        } else {
                            urlEncoded.put(key, entry.getValue());
                        }

                    }
                    JSONObject dataObject = new JSONObject(urlEncoded);
                    object.put("data", dataObject);
                }
                object.put("timestamp", payload.getTimestamp());
                HashMap<String, Object> extras = payload.getExtras();
                putAttributes(object, extras);
                array.put(object);
            }

            result.put("entries", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
