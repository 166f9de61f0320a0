/*
 * Data holder for one purchase: id, type, amount, price and its currency, a timestamp, and custom
 * attributes. PurchaseEvent reads the getters to build each JSON entry.
 */
package com.eltenix.core.event.purchase;

import java.io.Serializable;
import java.util.HashMap;

public final class PurchaseRecord implements Serializable {

    private float price;

    private int amount;

    private String purchaseType;

    private String priceCurrency;

    private String purchaseId;

    private long timestamp;

    private HashMap<String, Object> attributes;

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public int getAmount() {
        return amount;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Add a custom attribute (e.g "sessionId") to the purchase events
     * @param key Attribute name
     * @param value Attribute value
     */
    public void putAttribute(String key, Object value){
        // The map is created on first use; getAttributes does the same, so it never returns null.
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        attributes.put(key, value);
    }
    
    public HashMap<String, Object> getAttributes() {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        return attributes;
    }
}
