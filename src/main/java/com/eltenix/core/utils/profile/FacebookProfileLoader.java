/*
 * Loads the current Facebook user's profile from the Graph API and passes the parsed JSON to a
 * callback. The SDK's AccessToken is reached by reflection, so the code builds without that
 * library. A missing class, token or method ends in the empty catch, and the callback is not
 * called. The request runs through AsyncRequestTask.
 */
package com.eltenix.core.utils.profile;

import com.eltenix.core.network.AsyncRequestTask;
import com.eltenix.core.network.HttpRequest;
import com.eltenix.core.network.HttpResponse;
import com.eltenix.core.network.ResponseListener;
import com.eltenix.core.utils.log.Logger;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class FacebookProfileLoader {
	private static FacebookProfileLoader instance;
	/**
	 * The instance is created lazily on the first call.
	 */
	public static FacebookProfileLoader getInstance() {
		if (instance == null) instance = new FacebookProfileLoader();
		return instance;
	}

	public void fetchProfile(final ProfileCallback callback) { 
        try { 
            Class <?> cls = Class.forName("com.facebook.AccessToken"); 
            Method m1 = cls.getMethod("getCurrentAccessToken"); 
            // getCurrentAccessToken is static, hence the null receiver. A null token makes the
            // next line throw, and that exception is swallowed.
            Object token = m1.invoke(null); 
            Method m2 = token.getClass().getMethod("getUserId"); 
            String userId = (String) m2.invoke(token); 
            Method m3 = token.getClass().getMethod("getToken"); 
            String accessToken = (String) m3.invoke(token); 
			HttpRequest request = new HttpRequest("https://graph.facebook.com/v2.7/"+userId+"/?access_token="+accessToken); 
			AsyncRequestTask requestTask = new AsyncRequestTask(new ResponseListener() {
				@Override
				public void onResponse(HttpResponse response) {

					// A body that does not parse as a JSON object is logged as an error, and the
					// callback is skipped.
					try {
						JSONObject res = new JSONObject(response.getBody());
						callback.onProfile(res);
					} catch (Exception e) {
						Logger.error("ElteNix", e.toString());
					}
				}

			}); 
			requestTask.execute(request); 
        } catch (Exception e) { 
        } 
    } 
}
