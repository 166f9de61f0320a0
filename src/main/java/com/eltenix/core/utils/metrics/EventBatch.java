/*
 * Holds a named, grouped list of MetricsStorage snapshots for a NetworkSettings owner.
 * pollFirstEvent removes snapshots from the front. compactEvents gathers "pl" platform metrics
 * into the first snapshot. propagateState copies identity from the last snapshot. The events list
 * must be set before these methods are used.
 */
package com.eltenix.core.utils.metrics;

import com.eltenix.core.logic.MetricsStorage;
import com.eltenix.core.logic.NetworkSettings;

import java.util.ArrayList;

public class EventBatch {


	private String name;
	private String group;
	private NetworkSettings owner;

	private ArrayList<MetricsStorage> events;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public NetworkSettings getOwner() {
		return owner;
	}

	public void setOwner(NetworkSettings owner) {
		this.owner = owner;
	}

	public ArrayList<MetricsStorage> getEvents() {
		return events;
	}

	public void setEvents(ArrayList<MetricsStorage> events) {
		this.events = events;
	}

	public MetricsStorage pollFirstEvent() {
		if (events.size() > 0) {
			MetricsStorage result = events.get(0);
			events.remove(result);
			return result;
		} else
			return null;
	}

	/**
	 * For snapshots A, B and C, B and C each hand their "pl" metrics to A. Each one left with a
	 * totalCount of 0 is then removed; A is never removed.
	 */
	public void compactEvents() {
		if (events.size() > 1) {
			MetricsStorage f = events.get(0);
			ArrayList<MetricsStorage> toRemove = new ArrayList<MetricsStorage>();
			for (int i = 1; i < events.size(); i++) {
				MetricsStorage s = events.get(i);
				f.mergePlatformMetrics(s);
				if (s.totalCount() == 0)
					toRemove.add(s);
			}
			events.removeAll(toRemove);
		}
	}

	/**
	 * With three snapshots, the first two take the third's user id and device id, nulls included.
	 */
	public void propagateState() {
		if (events.size() > 1) {
			MetricsStorage l = events.get(events.size() - 1);
			for (int i = 0; i < events.size() - 1; i++) {
				MetricsStorage e = events.get(i);
				e.setUserId(l.getUserId());
				e.setDeviceId(l.getDeviceId());
			}
		}

	}
}
