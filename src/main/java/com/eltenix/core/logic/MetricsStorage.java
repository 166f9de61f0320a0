/*
 * Keeps metrics per level in a map keyed by the level number as a decimal string, each entry a
 * UserMetrics, along with a user id and a device id. Events enter through addEventWithParams,
 * which asks SdkController's NetworkSettings whether to accept them. toJson turns each level that
 * holds metrics into its level state plus its events grouped by code. ensureLevel keeps the
 * current level and the next one present. mergePlatformMetrics moves "pl" aggregated metrics from
 * another storage into this one.
 */
package com.eltenix.core.logic;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.data.metrics.event.ListMetric;
import com.eltenix.core.event.params.CustomEvent;
import com.eltenix.core.metrics.event.payload.PeopleMetric;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricsStorage implements Serializable {

	private HashMap<String, UserMetrics> userMetrics;
	private String userId;
	private String deviceId;

	/**
	 * ensureLevel(1, ...) creates keys "1" and "2".
	 */
	public MetricsStorage() {
		userMetrics = new HashMap<String, UserMetrics>();
		ensureLevel(1, null, false);
	}

	/**
	 * this() has already created "1" and "2". For currentLevel 5 this adds "5" and "6", giving
	 * four entries.
	 */
	public MetricsStorage(int currentLevel) {
		this();
		ensureLevel(currentLevel, null, false);
	}


	synchronized boolean addEvent(int level, Metric event) {
        return addEventWithParams(level,event,null);
    }

    /**
     * Parameters are percent-encoded and attached under "inProgress" before the allowance check,
     * so the event is changed even if it is then refused. Returns false for a null event, a null
     * NetworkSettings or a refused event.
     */
    synchronized boolean addEventWithParams(int level, Metric event, ArrayList<String> parameters) {
		if (event == null)
			return false;

        if (parameters != null && parameters.size() > 0){
            ArrayList<String> inProgress = new ArrayList<String>();
            for (String p : parameters){
                inProgress.add(UrlEncoder.encodeUrlSafe(p,"UTF-8"));
            }
            if (event instanceof  ListMetric){
                ((ListMetric)event).putAttribute("inProgress",inProgress);
            } else {
                event.put("inProgress",inProgress);
            }


        }

		NetworkSettings ns = SdkController.getInstance().getNetworkSettings();

		if (ns != null && ns.isEventAllowed(event)) {

			// A level with no entry is created on demand, unactivated and with no balance.
			String levelKey = String.valueOf(level);
			if (userMetrics.get(levelKey) == null)
				userMetrics.put(String.valueOf(level), new UserMetrics(level,
						false, null));
			boolean res = userMetrics.get(levelKey).addMetric(event);

			boolean c = event instanceof CustomEvent;
			if (res)
				Logger.info("ElteNix", "Event Add: "
						+ event.getName()
						+ (c ? " '" + ((CustomEvent) event).getEventName()
								+ "'" : ""));
			else
				Logger.info("ElteNix",
						"Failed add " + event.getName() + " event");

			return res;
		} else
			return false;
	}

	/**
	 * True if any level's UserMetrics reports the tag.
	 */
	boolean hasEventTag(String tag) {

		for (Map.Entry<String, UserMetrics> une : userMetrics.entrySet()) {
			if (une.getValue().hasMetric(tag))
				return true;
		}

		return false;
	}

	/**
	 * Levels with a metric count of 0 are skipped, even if they have level state. An exception is
	 * logged, and the partly filled object is returned.
	 */
	public JSONObject toJson() {
		JSONObject j = new JSONObject();

		try {
			for (Map.Entry<String, UserMetrics> pair : userMetrics.entrySet()) {
				LevelMetrics data = pair.getValue().getLevelData();
				ArrayList<Metric> simpleMetrics = pair.getValue()
						.getSimpleMetrics();
				HashMap<String, ListMetric> aggregatedMetrics = pair.getValue()
						.getAggregatedMetrics();
				if (pair.getValue().getMetricCount() == 0)
					continue;
				JSONObject level = new JSONObject();

				// Приводим к JSON уровеные метрики
				writeLevelState(level, data);

				// Приводим все метрики в один формат эвентов и только после
				// этого
				// отправляем в JSON
				JSONObject allEvents = new JSONObject();

				if (simpleMetrics.size() > 0) {
					for (Metric event : simpleMetrics) {
						// Simple metrics that share a code are gathered into one array under that
						// code.
						if (!allEvents.has(event.getCode()))
							allEvents
									.put(event.getCode(), new JSONArray());

						allEvents.getJSONArray(event.getCode())
								.put(event.toJson());
					}
				}
				if (aggregatedMetrics.size() > 0) {
					for (Map.Entry<String, ListMetric> le : aggregatedMetrics
							.entrySet()) {
						ListMetric la = le.getValue();
						// An aggregated metric writes its "entries" only when no simple metric
						// already used its code, so simple metrics win a clash.
						if (!allEvents.has(la.getCode()))
							allEvents.put(la.getCode(), la.toJson().get(
									"entries"));
					}
				}

				if (allEvents.length() > 0) {
					level.put("events", allEvents);
				}

				// level stays empty when the timestamp is 0 and there are no events; that level
				// key is then left out.
				if (level.length() > 0) {
					j.put(String.valueOf(pair.getKey()), level);
				}
			}

		} catch (Exception e) {
			Logger.errorWithTrace("MetricsStorage", "", e);
		}
		return j;
	}

    /**
     * Nothing is written unless the level has been activated, meaning its timestamp is non-zero.
     * sessionId is written only when non-zero. Each map is written only when non-empty, with its
     * keys percent-encoded.
     */
    private void writeLevelState(JSONObject level, LevelMetrics data) throws Exception {

        if (data.getTimestamp() != 0) {
            level.put("timestamp", data.getTimestamp());
            if (data.getSessionId() != 0L)
                level.put("sessionId", data.getSessionId());


            if (data.getBalance().size() > 0) {
                JSONObject balance = new JSONObject();
                for (Map.Entry<String, Integer> pair : data.getBalance().entrySet()) {
                    balance.put(UrlEncoder.encodeUrlSafe(pair.getKey(), "UTF-8"), pair.getValue());
                }
                level.put("balance", balance);
            }
            if (data.getEarned().size() > 0) {

                JSONObject earned = new JSONObject();
                for (Map.Entry<String, Integer> pair : data.getEarned().entrySet()) {
                    earned.put(UrlEncoder.encodeUrlSafe(pair.getKey(), "UTF-8"), pair.getValue());
                }

                level.put("earned", earned);
            }

            if (data.getSpent().size() > 0) {
                JSONObject spent = new JSONObject();
                for (Map.Entry<String, Integer> pair : data.getSpent().entrySet()) {
                    spent.put(UrlEncoder.encodeUrlSafe(pair.getKey(), "UTF-8"), pair.getValue());
                }
                level.put("spent", spent);
            }

            if (data.getBought().size() > 0) {
                JSONObject bought = new JSONObject();
                for (Map.Entry<String, Integer> pair : data.getBought().entrySet()) {
                    bought.put(UrlEncoder.encodeUrlSafe(pair.getKey(), "UTF-8"), pair.getValue());
                }
                level.put("bought", bought);
            }
        }
    }

	/**
	 * Sums getMetricCount over all levels. If an exception occurs mid-scan, it is logged and the
	 * partial sum is returned.
	 */
	public synchronized int totalCount() {
		int af = 0;

		try {
			for (Map.Entry<String, UserMetrics> une : userMetrics.entrySet()) {
				af = af + une.getValue().getMetricCount();
			}
		} catch (Exception e) {
			Logger.errorWithTrace("ElteNix", "", e);
		}

		return af;
	}


	/**
	 * For currentLevel 3, key "3" is created with the given isNew and balance. If "3" already
	 * exists, it is activated and given the balance, and a null balance keeps the old one. Key "4"
	 * is then added, unactivated, if it is absent.
	 */
	public void ensureLevel(int currentLevel,
			HashMap<String, Integer> balance,
			boolean isNew) {

        String key = String.valueOf(currentLevel);
        String nextKey = String.valueOf(currentLevel+1);

		if (!userMetrics.containsKey(key)) {
			userMetrics.put(key, new UserMetrics(
					currentLevel, isNew, balance));
		} else {
			userMetrics.get(key).getLevelData().activate(isNew);
			userMetrics.get(key).getLevelData().setBalance(balance);
		}
		if (!userMetrics.containsKey(nextKey)) {
			userMetrics.put(nextKey, new UserMetrics(currentLevel + 1, false, null));
		}
	}

	/**
	 * Entries of source whose level number is above targetLevel are put here as empty copies. Each
	 * copy overwrites any entry with the same key; lower levels stay as they are.
	 */
	void copyLevelsAbove(int targetLevel, MetricsStorage source) {
		for (Map.Entry<String, UserMetrics> ume : source.userMetrics
				.entrySet()) {
			if (ume.getValue().getLevelData().getLevel() > targetLevel) {
				UserMetrics copy = ume.getValue().createEmptyCopy();
				userMetrics.put(ume.getKey(), copy);
			}
		}
	}

	@Override
	public String toString() {
		return "MetricsStorage{" +
				"userMetrics=" + userMetrics +
				'}';
	}

	public void setUserId(String id) {
        userId = id;

	}

    public String getUserId() {
        return userId;
    }

    public void setDeviceId(String id) {
		deviceId = id;
	}

	public String getDeviceId() {
		return deviceId;
	}


	/**
	 * Returns at once unless some level of sm has a "pl" tag. Each "pl" aggregated metric is
	 * removed from sm. It is then either added to the matching level here, which is created if
	 * needed, or merged into the existing "pl" there. The cast requires the "pl" entry to be a
	 * PeopleMetric.
	 */
	public void mergePlatformMetrics(MetricsStorage sm) {
		if (!sm.hasEventTag("pl")) return;

		for (Map.Entry<String, UserMetrics> pair : sm.userMetrics.entrySet()) {
			String key = pair.getKey();
			UserMetrics um = pair.getValue();
			PeopleMetric value = (PeopleMetric) um
					.getAggregatedMetrics().get("pl");
			if (value != null) {
				um.getAggregatedMetrics().remove("pl");
				UserMetrics target = userMetrics.get(key);
				if (target == null) {
					target = new UserMetrics(um
							.getLevelData().getLevel(), false, null);
					userMetrics.put(key, target);
				}
				if (!target.getAggregatedMetrics().containsKey(
						"pl"))  {
					target.addMetric(value);
				}else {
					((PeopleMetric) target
						.getAggregatedMetrics().get("pl"))
						.merge(value);
				}
			}

		}

	}

}
