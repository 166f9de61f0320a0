/*
 * Gathers purchase records into one metric and serializes them. merge appends another event's
 * records, putAttribute tags every record held at call time, and toJson writes one entry per
 * record with its purchase fields, timestamp and attributes under "entries". Unlike progression
 * events, serializing leaves the records in place.
 */
package com.eltenix.core.event.purchase;

import com.eltenix.core.data.metrics.event.ListMetric;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseEvent extends ListMetric<PurchaseEvent>{
    private CopyOnWriteArrayList<PurchaseRecord> purchases;
    private String eventName;

    @Override
    public int size() {
        // Every record counts, with no state filtering.
        return purchases.size();
    }

    @Override
    public boolean merge(PurchaseEvent other) {
        if (other == null) return false;
        // Records are appended in order with no duplicate check, so merging the same event twice
        // lists its records twice.
        purchases.addAll(other.purchases);
        return true;
    }


    @Override
    public void putAttribute(String key, Object value) {
        for (PurchaseRecord r : purchases) {
            r.putAttribute(key, value);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonTransactions = new JSONObject();
        try {
            JSONArray result = new JSONArray();
            for (PurchaseRecord t : purchases) {
                JSONObject jsonTransaction = new JSONObject();
                // These keys form each entry's layout; attributes are added after them.
                jsonTransaction.put("purchaseId", t.getPurchaseId());
                jsonTransaction.put("purchaseAmount", t.getAmount());
                jsonTransaction.put("purchasePriceCurrency", t.getPriceCurrency());
                jsonTransaction.put("purchasePrice", t.getPrice());
                jsonTransaction.put("purchaseType", t.getPurchaseType());
                jsonTransaction.put("timestamp", t.getTimestamp());
                putAttributes(jsonTransaction, t.getAttributes());
                result.put(jsonTransaction);
            }
            jsonTransactions.put("entries", result);
        } catch (JSONException e) {
            // A JSON failure is printed and the result may lack "entries".
            e.printStackTrace();
        }
        return jsonTransactions;
    }

    public String getEventName() {
        return eventName;
    }

    protected PurchaseEvent() {
        super(null, null);
    }
}
