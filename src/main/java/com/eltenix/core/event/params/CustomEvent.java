/*
 * Collects occurrences of a custom event as EventRecords grouped by event name, and turns them
 * into JSON. The constructor builds one record from the given params, stamps it with a sessionId
 * attribute and files it under the name. merge folds in another CustomEvent's groups, putAttribute
 * tags every record held at call time, and toJson emits one object per name holding that name's
 * records.
 */
package com.eltenix.core.event.params;

import com.eltenix.core.data.metrics.event.ListMetric;
import com.eltenix.core.logic.SdkController;
import com.eltenix.core.utils.encoding.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A high-level custom event object.
 */
public final class CustomEvent extends ListMetric<CustomEvent> {

	/**
	 * entriesByName[i] stores entries with name {i}
	 */
	private HashMap<String, ArrayList<EventRecord>> entriesByName;

	/**
	 * Name given at construction; merge adds other names to entriesByName but never changes this
	 * field.
	 */
	private String eventName;

	public CustomEvent(String eventName, EventParams params) {
		// The public constructor always passes timed=false, so records made through it get no
		// template params in their JSON.
		this(eventName, params, false);
	}

	private CustomEvent(String name, EventParams params, boolean timed) {
		super("Custom Event", "ce");

		eventName = name;
		EventRecord entry = new EventRecord(params, timed);
		// The sessionId attribute holds whatever getSessionEnd returns on the active data storage
		// at construction time.
		entry.putAttribute("sessionId", Long.valueOf(SdkController.getInstance().getUserMetrics().getActiveDataStorage().getSessionEnd()));
		entriesByName = new HashMap<String, ArrayList<EventRecord>>();
		entriesByName.put(name, new ArrayList<EventRecord>());
		entriesByName.get(name).add(entry);
	}

	/**
	 * @return Event name of this object.
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 *
	 * @param other The CustomEvent to merge with {this}.
	 * @return TRUE if the call succeeded.
     */
	@Override
	public boolean merge(CustomEvent other) {
		if (other == null) return false;

		for (Map.Entry<String, ArrayList<EventRecord>> entry : other.entriesByName.entrySet()) {
			if (entriesByName.get(entry.getKey()) == null) {
				// The other event's list object is stored itself, not copied, so both events then
				// share it and later additions through either appear in both.
				entriesByName.put(entry.getKey(), entry.getValue());
			} else {
				entriesByName.get(entry.getKey()).addAll(entry.getValue());
			}
		}
		return true;
	}

	@Override
	public void putAttribute(String key, Object value) {
		for (ArrayList<EventRecord> records : entriesByName.values()) {
			for (EventRecord record : records) {
				// Only records present now are tagged; records merged in later keep only the
				// attributes they already had.
				record.putAttribute(key, value);
			}
		}
	}

	@Override
	public int size() {
		int size = 0;
		for (ArrayList<EventRecord> records : entriesByName.values()) {
			size += records.size();
		}
		return size;
	}

	@Override
	public JSONObject toJson() {
		JSONObject wrapper = new JSONObject();
		try {
			JSONArray result = new JSONArray();

			for (Map.Entry<String, ArrayList<EventRecord>> entry : entriesByName.entrySet()) {
				JSONObject obj = new JSONObject();
				// Group names are URL-safe encoded as UTF-8; if encoding or any put throws, the
				// exception is printed and the wrapper may come back without "entries".
				obj.put("name", UrlEncoder.encodeUrlSafe(entry.getKey(), "UTF-8"));
				JSONArray arr = new JSONArray();
				for (EventRecord r : entry.getValue()) {
					JSONObject json = r.toJson();
					putAttributes(json, r.getAttributes());
					arr.put(json);
				}
				obj.put("entries", arr);
				result.put(obj);
			}
			wrapper.put("entries", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wrapper;
	}
}
