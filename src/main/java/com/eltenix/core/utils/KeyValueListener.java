/*
 * Callback that delivers a result string for a key.
 */
package com.eltenix.core.utils;

public interface KeyValueListener {
	void onKeyValue(String key,String result);
}
