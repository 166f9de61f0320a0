/*
 * Wraps one Long time value as a response payload.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class Time extends BaseResponse.BaseData {

	public Long time;

	public Time() {}

	public Time(Long time) {
		this.time = time;
	}
}
