/*
 * Serializable currency that defaults to USD and "$" unless a parser or the Config constructor
 * sets other values.
 */
package com.solritra.androidbinomo.data.types;

import java.io.Serializable;

public class Currency implements Serializable {

	/**
	 * Package-private min and max are read directly by Config in the same package.
	 */
	public class Limits implements Serializable {
		Long min;
		Long max;
	}

	public String iso = "USD";

	public String unit = "$";

	public Long[] summs;

	public Limits limits;

	public Currency(Config config, String iso) {
		this.iso = iso;
		// Becomes an empty string when config has no entry for iso.
		this.unit = config.getCurrencySymbol(iso);
	}

	public Currency() {

	}
}
