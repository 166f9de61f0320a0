/*
 * One quote for a ric: a rate, optional bid, ask and precision, and a creation time, with equality
 * and text form built from ric, rate and created_at.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.solritra.androidbinomo.ui.TimeUtils;

public class QuoteNetwork extends BaseResponse.BaseData {

	public QuoteNetwork(String ric, Double rate, RbExtDate createdAt) {
		this.ric = ric;
		this.rate = rate;
		this.created_at = createdAt;
	}

	public QuoteNetwork() {
	}

	/**
	 * Builds a quote with no price: the time is rounded down to the whole second and rate is NaN.
	 */
	public QuoteNetwork(long timestamp) {
		created_at = new RbExtDate(TimeUtils.roundDownToSecond(timestamp));
		rate = Double.NaN;
	}

	public String ric;
	public Double rate;
	public Double bid;
	public Double ask;
	public RbExtDate created_at;
	public Integer precision;

	@Override
	public boolean equals(Object o) {
		// Every compared field of the other quote must be non-null, so a quote lacking ric, rate
		// or created_at never equals anything, itself included.
		if (o != null && o instanceof QuoteNetwork) {
			QuoteNetwork other = (QuoteNetwork) o;
			return other.ric != null && other.ric.equals(ric) &&
					other.rate != null && other.rate.equals(rate) &&
					other.created_at != null && other.created_at.equals(created_at);
		}
		return false;
	}

	@Override
	public String toString() {
		// created_at must be set, since toString is called on it.
		return created_at.toString() + ": " + rate;
	}

	public String fullPrint() {
		return toString();
	}
}
