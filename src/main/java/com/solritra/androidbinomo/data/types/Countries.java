/*
 * Wraps a list of Country entries; the empty constructor serves deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

import java.util.List;

public class Countries extends BaseResponse.BaseData {

	public List<Country> countries;

	public Countries(List<Country> countries) {
		this.countries = countries;
	}

	public Countries() {
	}

}
