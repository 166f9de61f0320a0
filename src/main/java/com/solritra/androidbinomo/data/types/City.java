/*
 * A city with a numeric code and localized name; the empty constructor serves deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class City extends BaseResponse.BaseData {

	public Long code;

	public String localized_name;

	public City(Long code, String localized_name) {
		this.code = code;
		this.localized_name = localized_name;
	}

	public City() {
	}

}
