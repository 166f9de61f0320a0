/*
 * Serializable country with a string code and localized name; the empty constructor serves
 * deserialization.
 */
package com.solritra.androidbinomo.data.types;

import java.io.Serializable;

public class Country implements Serializable {

	public String code;

	public String localized_name;

	public Country(String code, String localized_name) {
		this.code = code;
		this.localized_name = localized_name;
	}

	public Country() {
	}

}
