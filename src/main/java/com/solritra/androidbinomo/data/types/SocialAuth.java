/*
 * Response payload of a social sign-in: code, message, action and oauth token, plus the user's
 * email, names and an auth token.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class SocialAuth extends BaseResponse.BaseData {
	public String code;
	public String message;
	public String action;
	public String oauth_token;

	public String email;
	public String first_name;
	public String last_name;

	public String authtoken;
}
