/*
 * Wraps a list of City entries; the empty constructor serves deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

import java.util.List;

public class Cities extends BaseResponse.BaseData {

	public List<City> cities;

	public Cities(List<City> cities) {
		this.cities = cities;
	}

	public Cities() {
	}

}
