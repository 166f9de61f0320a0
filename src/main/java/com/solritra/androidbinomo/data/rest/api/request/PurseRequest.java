/*
 * Serializable body that pairs an amount, kept as a string, with a purse id.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import java.io.Serializable;

public class PurseRequest implements Serializable {
    public String amount;
    public long purse_id;

	/**
	 * Leaves amount null and purse_id at 0.
	 */
	public PurseRequest() {}
	
    public PurseRequest(String amount, long purseId) {
        this.amount = amount;
        this.purse_id = purseId;
    }
}
