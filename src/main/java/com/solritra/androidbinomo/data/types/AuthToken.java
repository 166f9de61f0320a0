/*
 * Carries a single authtoken string; the empty constructor serves reflective deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class AuthToken extends BaseResponse.BaseData {

	public String authtoken;

	public AuthToken(String authtoken) {
		this.authtoken = authtoken;
	}

	public AuthToken() {
	}

}
