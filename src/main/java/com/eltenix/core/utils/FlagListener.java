/*
 * Callback that delivers a string result along with a success flag.
 */
package com.eltenix.core.utils;

public interface FlagListener {
	void onFlag(String result, boolean success);
}
