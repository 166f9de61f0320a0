/*
 * Lists available locale codes alongside the default locale.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class Locales extends BaseResponse.BaseData {

	public String[] available_locales;

	public String default_locale;

}
