package com.solritra.androidbinomo.data.websockets.phoenix;

/**
 * Possible values for the status field in the phoenix response event.
 */
public enum EventStatus {

	/**
	 * The constant names are the status values themselves, so keep them lowercase.
	 */
	ok,
	error
}
