/*
 * Callback that receives a profile as a parsed JSON object.
 */
package com.eltenix.core.utils.profile;

import org.json.JSONObject;

public interface ProfileCallback {
	void onProfile(JSONObject profile);
}
