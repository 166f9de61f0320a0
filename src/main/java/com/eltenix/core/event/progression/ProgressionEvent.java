/*
 * Tracks progression records grouped by description, each moving from Opened to Closed, and
 * serializes only the finished ones. A record is filed under its description at construction;
 * merge hands both maps to ProgressionMerger, which closes an Opened record when a Closing one
 * arrives for the same name. toJson, extractClosed and removeOpened each remove the records they
 * handle, so they change this event, and groups left empty are dropped from the map. The
 * concurrent map and copy-on-write lists let these passes remove entries while iterating.
 */
package com.eltenix.core.event.progression;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.data.metrics.event.ListMetric;
import com.eltenix.core.event.progression2.ProgressionEventParams;
import com.eltenix.core.logic.SdkController;
import com.eltenix.core.utils.encoding.UrlEncoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressionEvent extends ListMetric {

    /**
     * Key is the event description; each list holds that description's records in their current
     * states.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>> records;

    // Raw supertype method; delegates to the typed merge
    @Override
    public boolean merge(Metric metric) {
        // The cast throws ClassCastException for any other Metric type.
        return merge((ProgressionEvent) metric);
    }

    public ProgressionEvent() {
        // With no params the map starts empty; extractClosed uses this to build the event it
        // returns.
        this(null, null, null);
    }

    public ProgressionEvent(String description, ProgressionEventParams params, ProgressionState state) {
        super("Progression Event", "pe");
        records = new ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>>();

        // ConcurrentHashMap rejects null keys, so a non-null params needs a non-null description.
        if (params != null) {
            ProgressionRecord localRecord = new ProgressionRecord(params, state);
            localRecord.putAttribute("sessionId", Long.valueOf(SdkController.getInstance().getUserMetrics().getActiveDataStorage().getSessionEnd()));

            CopyOnWriteArrayList<ProgressionRecord> list = new CopyOnWriteArrayList<ProgressionRecord>();
            list.add(localRecord);
            records.put(description, list);
        }
    }

    public boolean merge(ProgressionEvent progressionEvent) {
        ProgressionMerger merger = new ProgressionMerger(records, progressionEvent.records);
        // The merger edits and returns this same map, and may remove handled records from the
        // incoming event's lists. If the incoming event holds any Opened record, every Opened
        // record here is dropped first, whatever its name.
        records = merger.merge();
        return true;
    }

    @Override
    public int size() {
        int result = 0;
        for (CopyOnWriteArrayList<ProgressionRecord> list : records.values()) {
            for (ProgressionRecord event : list) {
                // Only Closed records count, matching what toJson emits; Opened and Closing ones
                // are left out.
                if (event.isClosed()) {
                    result++;
                }
            }
        }
        return result;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            JSONArray result = new JSONArray();

            Iterator<Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>>> iterator = records.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> entry = iterator.next();
                CopyOnWriteArrayList<ProgressionRecord> event = entry.getValue();
                // Emitting removes the records, so a second toJson right after returns an empty
                // "entries" array.
                appendEntries(result, entry.getKey(), event);
                // Example: a group [Closed, Opened] emits one entry and keeps [Opened]; a group
                // [Closed] emits one and is then removed.
                if (event.size() == 0) {
                    iterator.remove();
                }
            }
            json.put("entries", result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    private void appendEntries(JSONArray result, String eventName, CopyOnWriteArrayList<ProgressionRecord> event) throws JSONException {
        ArrayList<ProgressionRecord> deletedRecords = new ArrayList<ProgressionRecord>();

        for (ProgressionRecord record : event) {
            if (record.isClosed()) {
                JSONObject jsonObject = record.toJson();
                // Each entry carries the group name, URL-safe encoded as UTF-8, as "id" and the
                // record's start time as "timestamp".
                jsonObject.put("id", UrlEncoder.encodeUrlSafe(eventName, "UTF-8"));
                jsonObject.put("timestamp", record.getStartTime());
                putAttributes(jsonObject, record.getAttributes());

                result.put(jsonObject);
                deletedRecords.add(record);
            }
        }

        // Records are removed after the loop, which iterates over the list's snapshot either way.
        event.removeAll(deletedRecords);
    }

    public ArrayList<String> getOpenedNames() {
        ArrayList<String> result = new ArrayList<String>();

        for (Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> entry : records.entrySet()) {
            for (ProgressionRecord event : entry.getValue()) {
                if (event.getState() == ProgressionState.Opened) {
                    result.add(entry.getKey());
                    // The break lists each name at most once, however many Opened records it has.
                    break;
                }
            }
        }

        return result;
    }

    public void removeOpened() {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>>> iterator = records.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> entry = iterator.next();
            ArrayList<ProgressionRecord> opened = new ArrayList<ProgressionRecord>();

            for (ProgressionRecord event : entry.getValue()) {
                if (event.getState() == ProgressionState.Opened) {
                    opened.add(event);
                }
            }

            // Closing and Closed records stay.
            entry.getValue().removeAll(opened);
            if (entry.getValue().size() == 0) {
                iterator.remove();
            }
        }
    }

    public ProgressionEvent extractClosed() {
        ProgressionEvent result = new ProgressionEvent();

        try {
            Iterator<Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>>> iterator = records.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> entry = iterator.next();

                CopyOnWriteArrayList<ProgressionRecord> sourceEvent = entry.getValue();
                String eventName = entry.getKey();
                ArrayList<ProgressionRecord> closedEventRecords = new ArrayList<ProgressionRecord>();

                for (ProgressionRecord record : sourceEvent) {
                    if (record.isClosed()) {
                        if (result.records.get(eventName) == null) {
                            result.records.put(eventName, new CopyOnWriteArrayList<ProgressionRecord>());
                        }
                        // Closed records are moved, not copied: added to the result here, then
                        // removed from this event below.
                        result.records.get(eventName).add(record);
                        closedEventRecords.add(record);
                    }
                }

                sourceEvent.removeAll(closedEventRecords);
                if (sourceEvent.size() == 0) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            // On failure, records moved so far stay in the result and are already gone from this
            // event.
            e.printStackTrace();
        }

        // Returns null rather than an empty event when nothing was closed, so callers must check
        // for null.
        return result.records.size() > 0 ? result : null;
    }
}
