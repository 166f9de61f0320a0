/*
 * Pairs a purse id with its display string as a response payload; the empty constructor leaves
 * both null.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class Purse extends BaseResponse.BaseData {

	public Long purse_id;
	public String display_purse;

	public Purse(Long purseId, String displayPurse) {
		this.purse_id = purseId;
		this.display_purse = displayPurse;
	}

	public Purse() {
	}
}
