/*
 * Wraps a single message string as a response payload.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class Text extends BaseResponse.BaseData {

	public String text;

	public Text(String message) {
		this.text = message;
	}

	public Text() {

	}
}
